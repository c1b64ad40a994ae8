package com.dornebex.sdk;

import com.dornebex.base.SdkBase;

import app.core.net.ApiRequest;

public interface SdkApi extends SdkBase{
    ApiRequest sdkInit(String url);
    ApiRequest requestCheckUserInfo(String url);
    ApiRequest requestCreaterRole(String url);
    ApiRequest requestEnterGame(String url);
    ApiRequest requestRoleUpgrade(String url);
    ApiRequest sdkUploadAppList(String url);
    ApiRequest requestInitPay(String url);
    ApiRequest requestShowFloatView(String url);
    ApiRequest requestThirdLogin(String url);

}
