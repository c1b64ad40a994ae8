/*
 * Starts each download on a new thread and holds the cancelled flag and the resumed length that
 * its DownloadTask reads and writes.
 */
package app.update;

public class Downloader {
    boolean cancelled;
    int resumedLen=0;
    /**
     * 在新线程中下载
     * @param info  下载信息(属性参考{@link DownloadInfo})
     */
    public void downLoad(DownloadInfo info,boolean resume, DownloadCallback listener){
        new Thread(new DownloadTask(this,info,resume,listener)).start();
    }
}
