package app.hotfix;

/**
 * 热修复包下载结果（在下载线程回调）
 */
public interface DownloadListener {
    void onDownloadResult(boolean isSuccess);
}
