package com.dornebex.sdk.callback;

/**
 * 支付回调
 */
public interface PayCallback {
    void onPaySuccess(int code, String msg);

    void onPayFailed(int code, String msg);

    /**
     * The error case carries only a message, with no code.
     */
    void onPayError(String msg);
}
