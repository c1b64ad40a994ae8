/*
 * Receives the result of the under-age check made after login, then reports login success with the
 * saved code and result. Success is reported for either flag value.
 */
package com.dornebex.sdk;

import com.dornebex.login.LoginResult;
import com.dornebex.sdk.callback.LoginCallback;

import underage.LoginLimitCallback;

class LoginLimitListener implements LoginLimitCallback{

    final LoginResponseHandler handler;
    final int code;
    final LoginResult loginResult;

    LoginLimitListener( LoginResponseHandler handler, int code, LoginResult loginResult)
    {
        super();
        this.handler = handler;
        this.code = code;
        this.loginResult = loginResult;
    }

    @Override
    public void isLoginLimit(boolean flag)
    {
        LoginCallback callback = handler.callback;
        if(callback != null)
            callback.onLoginSuccess(code, loginResult);
    }


}
