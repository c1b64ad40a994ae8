package com.dornebex.login;

import com.dornebex.base.SdkBase;

import lib.sdk.http.ApiParams;

/**
 * Each method takes the raw request string and returns the params for one account endpoint.
 */
public interface LoginApi extends SdkBase {
    ApiParams userLogin(String param);
    ApiParams userGetRegistCode(String param);
    ApiParams userPhoneRegist(String param);
    ApiParams userPhoneSetPwd(String param);
    ApiParams userGetRandomRegistAccount(String param);
    ApiParams userRegist(String param);
}
