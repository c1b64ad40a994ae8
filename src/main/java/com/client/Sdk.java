package com.client;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;

import com.dornebex.bean.GameRoleBean;
import com.dornebex.bean.PayInfo;
import com.dornebex.login.LoginResult;
import com.dornebex.sdk.SDKEntry;
import com.dornebex.sdk.callback.ExitCallback;
import com.dornebex.sdk.callback.InitCallback;
import com.dornebex.sdk.callback.LoginCallback;
import com.dornebex.sdk.callback.LogoutCallback;
import com.dornebex.sdk.callback.PayCallback;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 网页游戏与 SDKEntry 之间的桥：调用 SDK，并把结果交给 SdkCallback
 */
public class Sdk {
	private static Sdk instance = null;
	private Activity activity = null;
	private SdkCallback callback = null;

	/**
	 * Synchronized so all callers share one bridge.
	 */
	public static synchronized Sdk getInstance() {
		if (instance == null) {
			instance = new Sdk();
		}
		return instance;
	}

	/**
	 * Must run before any other method, because the activity and callback stored here are used by
	 * all of them.
	 */
	public void init(Activity activity, final SdkCallback callback, final InitCallback initCallback) {
		this.activity = activity;
		this.callback = callback;
		SDKEntry.getSdkInstance().initSdk(activity, new InitCallback() {
			@Override
			public void onInitSuccess(int code, String msg) {
				// The caller's initCallback is told first, then the web game.
				initCallback.onInitSuccess(code, msg);
				callback.onSdkInitCallback(true, msg);
			}

			@Override
			public void onInitFailed(int code, String msg) {
				initCallback.onInitFailed(code, msg);
				callback.onSdkInitCallback(false, msg);
			}

			@Override
			public void onInitError(String msg) {
				initCallback.onInitError(msg);
				callback.onSdkInitCallback(false, msg);
			}
		}, true);
		// Runs right after initSdk starts, without waiting for its result.
		SDKEntry.getSdkInstance().sdkOnCreate(activity);
		// 注销结果经此监听回到网页
		SDKEntry.getSdkInstance().setSDKLogoutListener(activity, new LogoutCallback() {
			@Override
			public void onLogoutSuccess() {
				callback.onSdkLogoutCallback(true, "");
			}

			@Override
			public void onLogoutFailed() {
				callback.onSdkLogoutCallback(false, "");
			}
		});
	}

	public void login() {
		// Uses the activity stored by init.
		SDKEntry.getSdkInstance().login(activity, new LoginCallback() {
			@Override
			public void onLoginSuccess(int code, LoginResult result) {
				// On success, info is {"uid":…,"token":…}. Failures pass the SDK message.
				JSONObject json = new JSONObject();
				try {
					json.put("uid", result.getUid());
					json.put("token", result.getToken());
				} catch (JSONException e) {
					e.printStackTrace();
				}
				callback.onSdkLoginCallback(true, json.toString());
			}

			@Override
			public void onLoginFailed(int code, String msg) {
				callback.onSdkLoginCallback(false, msg);
			}

			@Override
			public void onLoginError(String msg) {
				callback.onSdkLoginCallback(false, msg);
			}
		});
	}

	public void logout() {
		// The result comes back through the logout listener set in init, not here.
		SDKEntry.getSdkInstance().logOut();
	}

	/**
	 * @param orderJson 订单 JSON，字段名同 PayInfo
	 */
	public void pay(String orderJson) {
		// Missing fields become empty strings through optString. Only invalid JSON stops the
		// payment, and that is reported as a failure with the parse message.
		PayInfo payInfo = new PayInfo();
		try {
			JSONObject order = new JSONObject(orderJson);
			payInfo.setUid(order.optString("uid"));
			payInfo.setRole_id(order.optString("role_id"));
			payInfo.setRole_name(order.optString("role_name"));
			payInfo.setRole_level(order.optString("role_level"));
			payInfo.setServer_id(order.optString("server_id"));
			payInfo.setServer_name(order.optString("server_name"));
			payInfo.setGame_no(order.optString("game_no"));
			payInfo.setPay_money(order.optString("pay_money"));
			payInfo.setOrder_desc(order.optString("order_desc"));
			payInfo.setOrder_name(order.optString("order_name"));
			payInfo.setProduct_name(order.optString("product_name"));
			payInfo.setExt(order.optString("ext"));
		} catch (JSONException e) {
			callback.onSdkPaymentCallback(false, e.getMessage());
			return;
		}
		SDKEntry.getSdkInstance().pay(payInfo, new PayCallback() {
			@Override
			public void onPaySuccess(int code, String msg) {
				callback.onSdkPaymentCallback(true, msg);
			}

			@Override
			public void onPayFailed(int code, String msg) {
				callback.onSdkPaymentCallback(false, msg);
			}

			@Override
			public void onPayError(String msg) {
				callback.onSdkPaymentCallback(false, msg);
			}
		}, activity);
	}

	/**
	 * 把分享文字交给系统分享面板
	 */
	public void share(String shareInfo) {
		// Plain text goes to the system chooser under a fixed title.
		Intent send = new Intent(Intent.ACTION_SEND);
		send.setType("text/plain");
		send.putExtra(Intent.EXTRA_TEXT, shareInfo);
		activity.startActivity(Intent.createChooser(send, "分享"));
	}

	public void showCustomerService() {
		SDKEntry.getSdkInstance().showUserCenter(activity);
	}

	/**
	 * @param roleJson 角色 JSON，字段名同 GameRoleBean
	 */
	public void uploadInfo(String roleJson) {
		try {
			// Invalid role JSON is only logged; nothing reaches the SDK or the callback.
			JSONObject role = new JSONObject(roleJson);
			GameRoleBean roleBean = new GameRoleBean();
			roleBean.setType(role.optString("type"));
			roleBean.setRoleid(role.optString("roleid"));
			roleBean.setRolename(role.optString("rolename"));
			roleBean.setLevel(role.optString("level"));
			roleBean.setServer_id(role.optString("server_id"));
			roleBean.setServer_name(role.optString("server_name"));
			roleBean.setHasGold(role.optString("hasGold"));
			roleBean.setVip(role.optString("vip"));
			roleBean.setRoleCreateTime(role.optString("roleCreateTime"));
			roleBean.setSword(role.optString("sword"));
			roleBean.setExt(role.optString("ext"));
			SDKEntry.getSdkInstance().uploadUserInfo(activity, roleBean);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public void exit() {
		SDKEntry.getSdkInstance().exitGame(activity, new ExitCallback() {
			@Override
			public void onExit(boolean isExit) {
				// isExit is passed on as success, with empty info.
				callback.onSdkExitCallback(isExit, "");
			}
		});
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Every result is forwarded; the SDK picks out its own request codes.
		SDKEntry.getSdkInstance().handleResult(requestCode, resultCode, data);
	}

	// SDKEntry 没有对应的配置变化、新 Intent、onResume 与 onRestart 入口，这几个调用不做事
	public void onConfigurationChanged(Configuration newConfig) {
	}

	public void onNewIntent(Activity activity, Intent intent) {
	}

	public void onResume(Activity activity) {
	}

	public void onRestart(Activity activity) {
	}

	public void onDesotry(Activity activity) {
		// Called from the activity's onDestroy.
		SDKEntry.getSdkInstance().sdkOnDestroy(activity);
	}

	public void onPause(Activity activity) {
		SDKEntry.getSdkInstance().sdkOnPause(activity);
	}

	public void onStart(Activity activity) {
		SDKEntry.getSdkInstance().sdkOnStart(activity);
	}

	public void onStop(Activity activity) {
		SDKEntry.getSdkInstance().sdkOnStop(activity);
	}

	public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
		// All permission results are forwarded, including those from PermissionUtil.REQUEST_CODE.
		SDKEntry.getSdkInstance().onRequestPermissionsResult(activity, requestCode, permissions, grantResults);
	}
}
