package com.evdanix.qbankbase.bean;

/** The years a list (exam points, papers) can be filtered by. */
public class ListYearVo {

    /** One year; -1 stands for all years. */
    public static class Year {
        private int year;

        public Year(int year) {
            this.year = year;
        }

        public int getYear() {
            return year;
        }
    }
}
