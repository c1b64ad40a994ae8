package com.client;

/**
 * SDK 结果回调，由 Sdk 交给网页桥 GameClientSDK
 */
public interface SdkCallback {
	/**
	 * info is a message, or on login success a JSON with uid and token.
	 */
	void onSdkInitCallback(boolean success, String info);

	void onSdkLoginCallback(boolean success, String info);

	void onSdkLogoutCallback(boolean success, String info);

	void onSdkPaymentCallback(boolean success, String info);

	void onSdkExitCallback(boolean success, String info);
}
