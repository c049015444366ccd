package duia.living.sdk.core.model;

/** Whether quizzes are on ("1.0") per class type, and the seconds a quiz runs. */
public class LivingQuizConfigEntity {

    private String publicClassSwitch;
    private String systemClassSwitch;
    private String specialClassSwitch;
    private int quizzTime;

    public String getPublicClassSwitch() {
        return publicClassSwitch;
    }

    public String getSystemClassSwitch() {
        return systemClassSwitch;
    }

    public String getSpecialClassSwitch() {
        return specialClassSwitch;
    }

    public int getQuizzTime() {
        return quizzTime;
    }
}
