/*
 * Holds an id and a dicName; the no-arg constructor and the setters let it be filled field by
 * field.
 */
package com.evdanix.qbank.question_bank.bean;

/** A dictionary row: a subject's name. */
public class Childs {

    private int id;
    private String dicName;

    public Childs() {
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getDicName() {
        return dicName;
    }

    public void setDicName(String dicName) {
        this.dicName = dicName;
    }
}
