/*
 * Holds one entry linked to its title by titlesId, with a name, an answer string, a loanType and a
 * price. It is filled through setters after the no-arg constructor.
 */
package com.evdanix.qbank.question_bank.bean;

/** An entry of a title: an option of a choice title, a sub-answer or an account entry. */
public class Item {

    private int id;
    /**
     * titlesId holds the id of the title this entry belongs to.
     */
    private int titlesId;
    private String itemName;
    /**
     * answer is a plain string and stays null until set.
     */
    private String answer;
    private String loanType;
    /**
     * price is a double and is 0.0 until set.
     */
    private double price;

    public Item() {
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getTitlesId() {
        return titlesId;
    }

    public void setTitlesId(int titlesId) {
        this.titlesId = titlesId;
    }

    public String getItemName() {
        return itemName;
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }

    public String getAnswer() {
        return answer;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }

    public String getLoanType() {
        return loanType;
    }

    public void setLoanType(String loanType) {
        this.loanType = loanType;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }
}
