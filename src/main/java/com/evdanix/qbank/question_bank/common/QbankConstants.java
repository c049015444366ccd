package com.evdanix.qbank.question_bank.common;

/** Title type codes and user-paper states. */
public class QbankConstants {

    public static final int TYPE_SINGLE_CHOICE = 1;
    public static final int TYPE_MULTI_CHOICE = 2;
    public static final int TYPE_JUDGE = 3;
    public static final int TYPE_INDEFINITE_CHOICE = 7;
    /** Several sub-answers, graded by position. */
    public static final int TYPE_MULTI_ITEM = 6;
    /** Account entries: direction, subject name and amount. */
    public static final int TYPE_FIELD_ENTRY = 8;

    public static final int STATUS_DOING = 1;
    public static final int STATUS_END = 2;
}
