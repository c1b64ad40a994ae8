package app.update;

/**
 * 下载进度与结果（在下载线程回调）
 */
public interface DownloadCallback {
    /**
     * Called off the UI thread, so views must be updated through the UI thread.
     */
    void onProgress(int progress);

    void onDownloadResult(boolean isSuccess);
}
