package duia.living.sdk.core.model;

import java.util.List;

/** A group of a paper's questions. */
public class LivingTitleGroup {

    private List<LivingTitle> titles;

    public List<LivingTitle> getTitles() {
        return titles;
    }
}
