package duia.living.sdk.core.model;

/** The quiz paper of a class. */
public class QuizzesEntity {

    private int paperId;

    public int getPaperId() {
        return paperId;
    }
}
