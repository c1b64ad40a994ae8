package com.third.base;

/*
 * Stand-in for the third-party channel layer's callback interface: the channel reports its
 * results to the SDK through these methods.
 */
public interface SdkCallback {

    void onExiGameCallback(boolean success, String msg);

    void onInitCallback(boolean success, String msg);

    void onLogOutCallback(boolean success, String msg);

    void onLoginCallback(boolean success, String msg);

    void onPayExtParamCallback(boolean success, Object obj, String url);

    void onPayFinishCallback(boolean success, String msg);

    void onPayInitCallback(boolean success, String msg);

    void onUploadInfoCallback(boolean success, String msg);

    void onUserCenterCallback(boolean success, String msg);
}
