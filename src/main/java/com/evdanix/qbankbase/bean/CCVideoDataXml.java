package com.evdanix.qbankbase.bean;

import java.util.ArrayList;
import java.util.List;

/** The CC video lookup's answer: the video's playable copies. */
public class CCVideoDataXml {

    private final List<Copy> list = new ArrayList<>();

    public List<Copy> getList() {
        return list;
    }

    /** One playable copy of the video: its address. */
    public static class Copy {

        private final String copy;

        public Copy(String copy) {
            this.copy = copy;
        }

        public String getCopy() {
            return copy;
        }
    }
}
