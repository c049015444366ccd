/*
 * Pairs a numeric typeCode with its typeName alongside a row id; all three keep their defaults
 * until set.
 */
package com.evdanix.qbank.question_bank.bean;

/** The name of a title type. */
public class ItemConfig {

    private int id;
    private int typeCode;
    private String typeName;

    public ItemConfig() {
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getTypeCode() {
        return typeCode;
    }

    public void setTypeCode(int typeCode) {
        this.typeCode = typeCode;
    }

    public String getTypeName() {
        return typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }
}
