package com.dornebex.sdk.callback;

/**
 * 注销回调
 */
public interface LogoutCallback {
    /**
     * Neither method carries a code or a reason.
     */
    void onLogoutSuccess();

    void onLogoutFailed();
}
