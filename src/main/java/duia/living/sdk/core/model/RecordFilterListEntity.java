package duia.living.sdk.core.model;

/** A replay's quiz message ("CS<n>") with the question it asks and when it was sent. */
public class RecordFilterListEntity {

    private LivingTitle livingTitle;
    private long recordStartTime;
    private String content;

    public LivingTitle getLivingTitle() {
        return livingTitle;
    }

    public void setLivingTitle(LivingTitle livingTitle) {
        this.livingTitle = livingTitle;
    }

    public void setRecordStartTime(long recordStartTime) {
        this.recordStartTime = recordStartTime;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
