/*
 * Declares one request builder per server call. Each takes an endpoint URL and returns the
 * ApiParams to send, and the interface extends SdkBase.
 */
package com.dornebex.sdk;

import com.dornebex.base.SdkBase;

import lib.sdk.http.ApiParams;

public interface SdkApi extends SdkBase{
    ApiParams sdkInit(String url);
    ApiParams requestCheckUserInfo(String url);
    ApiParams requestCreaterRole(String url);
    ApiParams requestEnterGame(String url);
    ApiParams requestRoleUpgrade(String url);
    ApiParams sdkUploadAppList(String url);
    ApiParams requestInitPay(String url);
    ApiParams requestShowFloatView(String url);
    ApiParams requestThirdLogin(String url);

}
