/*
 * Holds one download's file name, directory, URL and byte counts, and is shared between
 * UpdateManager and the download threads. DownloadTask treats a contentLen of zero as a fresh
 * download and any other value as a resume, and it advances completedLen after each write.
 * completedLen is volatile because one download thread writes it and a later retry thread reads it
 * again.
 */
package app.update;

public class DownloadInfo {
    /**
     * 文件名
     */
    private String name;
    /**
     * 文件路径
     */
    private String path;
    /**
     * 已下载文件的长度
     */
    private volatile long completedLen;
    /**
     * 要下载的文件长度 （下载过程中此参数保持不变）
     */
    private long contentLen;
    /**
     * 文件url
     */
    private String url;

    /**
     * contentLen and completedLen start at zero, which DownloadTask reads as a new download
     * beginning at offset zero.
     */
    public DownloadInfo(String name, String path, String url) {
        this.name = name;
        this.path = path;
        this.url = url;
    }

    public long getCompletedLen() {
        return completedLen;
    }

    public long getContentLen() {
        return contentLen;
    }

    public String getName() {
        return name;
    }

    public String getPath() {
        return path;
    }

    public String getUrl() {
        return url;
    }

    public void setCompletedLen(long completedLen) {
        this.completedLen = completedLen;
    }

    public void setContentLen(long contentLen) {
        this.contentLen = contentLen;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
