package com.dornebex.sdk;

import com.dornebex.util.Utils;

import lib.sdk.http.ApiParams;

/**
 * 访问API 的底层实现封装
 */
public class SdkApiImpl implements SdkApi {
	public SdkApiImpl() {
	}

	/**
	 * sdk初始化
	 */
	@Override
	public ApiParams sdkInit(String str) {
		ApiParams apiParams = new ApiParams();
		// The request ID always equals the API path. SdkCore.onApiResponse dispatches on this
		// string, so both must change together.
		apiParams.setAPIPath("index/activate");
		apiParams.setRequestID("index/activate");
		// Base64-encodes here, so the caller passes the signed string unencoded.
		apiParams.addRequestFormParam("param", Utils.getBase64(str));
		return apiParams;
	}
	
	/**
	 * 支付初始化
	 */
	@Override
	public ApiParams requestInitPay(String str) {
		ApiParams apiParams = new ApiParams();
		apiParams.setAPIPath("pay/ini");
		apiParams.setRequestID("pay/ini");
		// Passed unchanged: SdkCore.requestInitPay already Base64-encodes the signed string before
		// calling this.
		apiParams.addRequestFormParam("param", str);
		return apiParams;
	}
	
	/**
	 * 登录
	 */
	@Override
	public ApiParams requestThirdLogin(String str) {
		ApiParams apiParams = new ApiParams();
		apiParams.setAPIPath("package/login");
		apiParams.setRequestID("package/login");
		apiParams.addRequestFormParam("param", Utils.getBase64(str));
		return apiParams;
	}
	
	
	/**
	 * 显示浮层
	 */
	@Override
	public ApiParams requestShowFloatView(String str) {
		ApiParams apiParams = new ApiParams();
		apiParams.setAPIPath("nav/lists");
		apiParams.setRequestID("nav/lists");
		apiParams.addRequestFormParam("param", Utils.getBase64(str));
		return apiParams;
	}

	/**
	 * 查询用户信息
	 */
	@Override
	public ApiParams requestCheckUserInfo(String str) {
		ApiParams apiParams = new ApiParams();
		apiParams.setAPIPath("userExt/info");
		apiParams.setRequestID("userExt/info");
		apiParams.addRequestFormParam("param", Utils.getBase64(str));
		return apiParams;
	}

	/**
	 * 上传进入游戏
	 */
	@Override
	public ApiParams requestEnterGame(String str) {
		ApiParams apiParams = new ApiParams();
		// Not encoded here; rhUploadUserInfo Base64-encodes the param first. The same applies to
		// create role and level up.
		apiParams.addRequestFormParam("param", str);
		apiParams.setAPIPath("game/entergame");
		apiParams.setRequestID("game/entergame");
		return apiParams;
	}

	/**
	 * 上传创建角色
	 */
	@Override
	public ApiParams requestCreaterRole(String str) {
		ApiParams apiParams = new ApiParams();
		apiParams.addRequestFormParam("param", str);
		apiParams.setAPIPath("game/createrole");
		apiParams.setRequestID("game/createrole");
		return apiParams;
	}

	/**
	 * 上传角色升级
	 */
	@Override
	public ApiParams requestRoleUpgrade(String str) {
		ApiParams apiParams = new ApiParams();
		apiParams.addRequestFormParam("param", str);
		apiParams.setAPIPath("game/roleuplevel");
		apiParams.setRequestID("game/roleuplevel");
		return apiParams;
	}
	
	
	/**
	 * 上传Applist
	 */
	@Override
	public ApiParams sdkUploadAppList(String str) {
		ApiParams apiParams = new ApiParams();
		apiParams.setAPIPath("index/inapp");
		apiParams.setRequestID("index/inapp");
		// The app list is Base64-encoded after signing, like init and login.
		apiParams.addRequestFormParam("param", Utils.getBase64(str));
		return apiParams;
	}
}
