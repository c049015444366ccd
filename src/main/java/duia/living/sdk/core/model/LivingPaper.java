package duia.living.sdk.core.model;

import java.util.List;

/** A quiz paper: its id and its groups of questions. */
public class LivingPaper<T> {

    private String paperId;
    private List<T> titleGroups;

    public String getPaperId() {
        return paperId;
    }

    public List<T> getTitleGroups() {
        return titleGroups;
    }
}
