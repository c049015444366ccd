package com.evdanix.qbankbase.bean;

import java.util.List;

/** The AI class's report: the attempt's report and, for each knowledge point, its questions right. */
public class TitlesReportAI extends TitlesReport {
    public List<PointReport> points;

    public static class PointReport {
        public int pointId;
        public String pointName;
        public int titleNumber;
        public int rightNumber;
    }
}
