package duia.living.sdk.living.play.bean;

/** A public message of the live room: its text and when it was sent (ms). */
public class DuiaBroadCastMsg {

    public String content;
    public long time;

    public DuiaBroadCastMsg(String content, long time) {
        this.content = content;
        this.time = time;
    }
}
