/*
 * Carries only the numeric id of a push message.
 */
package duia.com.ssx.bean;

public class PushMessageInfo {
    private int id;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }
}
