package com.braritra;

/**
 * 网页加载状态回调，由 MessageHandler 分发
 */
public interface MessageCallback {
    /**
     * loadingFinished may still follow loadingError, since the WebView reports both for a failed
     * page.
     */
    void loadingStart();

    void loadingFinished();

    void loadingError();
}
