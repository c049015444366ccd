package duia.living.sdk.living.play.bean;

/** A teacher's quiz call ("CS<n>") kept until the viewer can answer it, with its time. */
public class LivingInstructMsg {

    public String content;
    public long time;

    public LivingInstructMsg(String content, long time) {
        this.content = content;
        this.time = time;
    }
}
