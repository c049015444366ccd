/*
 * Holds one cached message: its id, sku, title, image address and publish time.
 */
package duia.com.ssx.bean;

public class MessageCache {
    private int messageid;
    private int sku;
    private String title;
    private String imgurl;
    /**
     * Kept as a long, unlike the int fields, so large time values do not overflow.
     */
    private long publishtime;

    public int getMessageid() {
        return messageid;
    }

    public void setMessageid(int messageid) {
        this.messageid = messageid;
    }

    public int getSku() {
        return sku;
    }

    public void setSku(int sku) {
        this.sku = sku;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getImgurl() {
        return imgurl;
    }

    public void setImgurl(String imgurl) {
        this.imgurl = imgurl;
    }

    public long getPublishtime() {
        return publishtime;
    }

    public void setPublishtime(long publishtime) {
        this.publishtime = publishtime;
    }
}
