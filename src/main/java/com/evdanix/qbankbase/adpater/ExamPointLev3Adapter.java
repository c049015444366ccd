package com.evdanix.qbankbase.adpater;

/** The level-3 points on a level-2 exam-point card, as the top-level rows show them. */
public class ExamPointLev3Adapter extends QbankExamPointAdapter {
}
