package com.evdanix.qbankbase.bean;

/** One question; its options and answers. */
public class Title {

    /** An option of a choice question. */
    public static class Option {

        private String optionDes;

        public String getOptionDes() {
            return optionDes;
        }

        public void setOptionDes(String optionDes) {
            this.optionDes = optionDes;
        }
    }

    /** One answer: the letter of an option ("A", "B"...) or a written answer. */
    public static class Answer {

        private String answer;

        public String getAnswer() {
            return answer;
        }

        public void setAnswer(String answer) {
            this.answer = answer;
        }
    }
}
