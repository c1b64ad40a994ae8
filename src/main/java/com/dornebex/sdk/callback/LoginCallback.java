package com.dornebex.sdk.callback;

import com.dornebex.login.LoginResult;

/**
 * 登录回调
 */
public interface LoginCallback {
    void onLoginSuccess(int code, LoginResult result);

    void onLoginFailed(int code, String msg);

    /**
     * The error case carries only a message, with no code.
     */
    void onLoginError(String msg);
}
