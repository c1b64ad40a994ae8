package com.dornebex.sdk.callback;

/**
 * 初始化回调
 */
public interface InitCallback {
    void onInitSuccess(int code, String msg);

    void onInitFailed(int code, String msg);

    /**
     * The error case carries only a message, with no code.
     */
    void onInitError(String msg);
}
