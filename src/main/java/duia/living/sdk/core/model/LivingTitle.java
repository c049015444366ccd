package duia.living.sdk.core.model;

import java.util.List;

/**
 * One quiz question (type 1 single choice, 3 true/false) with its options, the right answer, the
 * viewer's answer if any, and how many answered it right and wrong.
 */
public class LivingTitle {

    private int titleId;
    private String titleDes;
    private int questionType;
    private int truePeople;
    private int falsePeople;
    private List<Option> options;
    private List<Answer> rightAnswers;
    private List<Answer> userAnswers;

    public int getTitleId() {
        return titleId;
    }

    public String getTitleDes() {
        return titleDes;
    }

    public int getQuestionType() {
        return questionType;
    }

    public int getTruePeople() {
        return truePeople;
    }

    public int getFalsePeople() {
        return falsePeople;
    }

    public List<Option> getOptions() {
        return options;
    }

    public List<Answer> getRightAnswers() {
        return rightAnswers;
    }

    public List<Answer> getUserAnswers() {
        return userAnswers;
    }

    /** An option: its id (1 is A), its text and how many chose it. */
    public static class Option {
        private int optionId;
        private String optionDes;
        private int fallibility;

        public int getOptionId() {
            return optionId;
        }

        public String getOptionDes() {
            return optionDes;
        }

        public int getFallibility() {
            return fallibility;
        }
    }

    public static class Answer {
        private String answer;

        public String getAnswer() {
            return answer;
        }
    }
}
