package com.dornebex.login;

import com.dornebex.util.Utils;

import lib.sdk.http.ApiParams;

/**
 * 账号相关 API 的底层实现封装
 */
public class LoginApiImpl implements LoginApi {

	/**
	 * The path is also used as the request ID. The payload goes through Utils.getBase64 into a
	 * single form field named param; for example, userLogin(s) targets user/login with param set
	 * to the encoded s.
	 */
	private ApiParams create(String path, String str) {
		ApiParams apiParams = new ApiParams();
		apiParams.setAPIPath(path);
		apiParams.setRequestID(path);
		apiParams.addRequestFormParam("param", Utils.getBase64(str));
		return apiParams;
	}

	/** 账号密码登录 */
	@Override
	public ApiParams userLogin(String str) {
		return create("user/login", str);
	}

	/** 获取手机验证码 */
	@Override
	public ApiParams userGetRegistCode(String str) {
		return create("user/get_pin2", str);
	}

	/** 校验手机验证码 */
	@Override
	public ApiParams userPhoneRegist(String str) {
		return create("user/verify_pin", str);
	}

	/** 手机注册设置密码 */
	@Override
	public ApiParams userPhoneSetPwd(String str) {
		return create("user/phone_register", str);
	}

	/** 获取随机账号 */
	@Override
	public ApiParams userGetRandomRegistAccount(String str) {
		return create("userExt/new_uname", str);
	}

	/** 账号注册 */
	@Override
	public ApiParams userRegist(String str) {
		return create("user/register", str);
	}
}
