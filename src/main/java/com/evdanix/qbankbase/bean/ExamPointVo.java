package com.evdanix.qbankbase.bean;

import java.util.List;

/**
 * An exam point of the subject's tree (three levels): its id and name, importance e (stars),
 * h the user's share right in %, and the user's paper on it: i its id, k its state (0 none, 2 saved,
 * 100 submitted); as the points one level below.
 */
public class ExamPointVo {

    private int id;
    private String name;
    private int e;
    private int h;
    private String i;
    private int k;
    private List<ExamPointVo> as;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getE() {
        return e;
    }

    public int getH() {
        return h;
    }

    public String getI() {
        return i;
    }

    public int getK() {
        return k;
    }

    public List<ExamPointVo> getAs() {
        return as;
    }
}
