/*
 * Plain data holder for one row of LeDownloadHelper's table, with one field per column except the
 * autoincrement id. LeDownloadDao writes every field in addOneToLeDB, fills only fileName,
 * fileSavePath, uu and vu in findAllLeTV, and sets all of them in createLeDownloadInfo.
 */
package duia.com.ssx.db;

public class LeDownloadInfo {

    /**
     * Fields are package-private, so code in duia.com.ssx.db can reach them without the accessors.
     * Int fields default to 0 and String fields to null when never set.
     */
    int retryCount;

    int autoResume;

    String fileName;

    /**
     * vu and uu together identify a record in LeDownloadDao.isExits, while updatepath matches on
     * vu alone.
     */
    String vu;

    String fileSavePath;

    int progress;

    int autoRename;

    String downloadUrl;

    int state;

    int downloadState;

    String uu;

    /**
     * addSSXDownloadDBToLeTVDownload passes 100 here, and createLeDownloadInfo copies the same
     * value into progress.
     */
    int fileLength;

    public int getRetryCount() {
        return retryCount;
    }

    public void setRetryCount(int retryCount) {
        this.retryCount = retryCount;
    }

    public int getAutoResume() {
        return autoResume;
    }

    public void setAutoResume(int autoResume) {
        this.autoResume = autoResume;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getVu() {
        return vu;
    }

    public void setVu(String vu) {
        this.vu = vu;
    }

    public String getFileSavePath() {
        return fileSavePath;
    }

    public void setFileSavePath(String fileSavePath) {
        this.fileSavePath = fileSavePath;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public int getAutoRename() {
        return autoRename;
    }

    public void setAutoRename(int autoRename) {
        this.autoRename = autoRename;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public int getDownloadState() {
        return downloadState;
    }

    public void setDownloadState(int downloadState) {
        this.downloadState = downloadState;
    }

    public String getUu() {
        return uu;
    }

    public void setUu(String uu) {
        this.uu = uu;
    }

    public int getFileLength() {
        return fileLength;
    }

    public void setFileLength(int fileLength) {
        this.fileLength = fileLength;
    }

    @Override
    public String toString() {
        // Lists all twelve fields and quotes the strings, so a null string prints as null inside
        // quotes.
        return "LeDownloadInfo{" +
                "retryCount=" + retryCount +
                ", autoResume=" + autoResume +
                ", fileName='" + fileName + '\'' +
                ", vu='" + vu + '\'' +
                ", fileSavePath='" + fileSavePath + '\'' +
                ", progress=" + progress +
                ", autoRename=" + autoRename +
                ", downloadUrl='" + downloadUrl + '\'' +
                ", state=" + state +
                ", downloadState=" + downloadState +
                ", uu='" + uu + '\'' +
                ", fileLength=" + fileLength +
                '}';
    }
}
