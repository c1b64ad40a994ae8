/*
 * Connects a game page in a WebView with the Sdk singleton. Page JavaScript calls the
 * @JavascriptInterface methods, which forward to Sdk on the UI thread. Sdk reports back through
 * the SdkCallback methods, which call same-named page functions through javascript: URLs. The one
 * shared instance keeps the Activity given to init and the WebView given to setWebView, so init
 * must come first and setWebView must come before results reach the page. Activity lifecycle
 * events pass straight through to Sdk.
 */
package com.client.sdk;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.Toast;

import com.client.Sdk;
import com.client.SdkCallback;
import com.dornebex.sdk.callback.InitCallback;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

public class GameClientSDK implements SdkCallback {
	private static String TAG = "GameClientSDK"; 
	private Sdk sdk = null;
	
	private static GameClientSDK gameClientSDK = null;
	
	private WebView web = null;
	private Activity activity = null;
	
	private GameClientSDK(){
		sdk = Sdk.getInstance();
	}
	/**
	 * Creates the shared instance on first use. The class lock stops two threads from each
	 * building one.
	 */
	public static GameClientSDK getIntance(){
		synchronized (GameClientSDK.class) {
			if(gameClientSDK == null){
				gameClientSDK = new GameClientSDK();
			}
		}
		return gameClientSDK;
	}
	
	@JavascriptInterface
	public void exit(){
		// Methods called from page JavaScript run off the main thread, so each one hands its Sdk
		// call to the UI thread of the activity saved by init.
		activity.runOnUiThread(new Runnable() {
			public void run() {
				sdk.exit();
			}
		});
	}

	public void exitCallback(final String info){
		// The result reaches the page as one string, not an object. For info "bye" the page gets
		// exitCallback("{\"ret\":\"success\",\"info\":\"bye\"}").
		final String json = String.format("{\"ret\":\"success\",\"info\":%s}", JSONObject.quote(info));
        activity.runOnUiThread(new Runnable() {
			public void run() {
				web.loadUrl("javascript:exitCallback(" + toJsString(json) + ")");
			}
		});	
	}
	
	@JavascriptInterface
	public void init(Activity activity, InitCallback initCallback)
	{
		// This instance is passed as the SdkCallback that will receive the init, login, logout,
		// payment and exit results.
		sdk.init(activity, this, initCallback);
		this.activity = activity;
	}
	
	public void initCallback(final String info) {
		activity.runOnUiThread(new Runnable() {
			public void run() {
				// GameActivity creates the web view only after init answers, so then there is no page yet.
				if (web != null) {
					web.loadUrl("javascript:initCallback(" + toJsString(String.valueOf(info)) + ")");
				}
			}
		});
	}
	
	@JavascriptInterface
	public void login()
	{
		Log.d(TAG, "login");
		activity.runOnUiThread(new Runnable() {
			public void run() {
				sdk.login();
			}
		});
	}
	
	/**
	 * @param info 登录结果，作为 JS 对象直接传给 loginCallback
	 */
	public void loginCallback(final String info) {
		Log.i("SHLog", "info = "+info);
		activity.runOnUiThread(new Runnable() {
			public void run() {
				// Login info is sent as a JavaScript object when it parses as a JSON object.
				// Non-JSON text is sent as a quoted string and null as JS null. For example
				// {"uid":"7"} gives loginCallback({"uid":"7"}), while abc gives
				// loginCallback("abc").
				String arg;
				if (info == null) {
					arg = "null";
				} else {
					try {
						arg = escapeLineSeparators(new JSONObject(info).toString());
					} catch (JSONException e) {
						arg = toJsString(info);
					}
				}
				web.loadUrl("javascript:loginCallback(" + arg + ")");
			}
		});
	}
	
	@JavascriptInterface
	public void logout()
	{
		Log.d(TAG, "logout");
		activity.runOnUiThread(new Runnable() {
			public void run() {
				sdk.logout();
			}
		});
	}
	
	public void logoutCallback(final String info) {
		final String json = String.format("{\"ret\":\"success\",\"info\":%s}", JSONObject.quote(info));
		activity.runOnUiThread(new Runnable() {
			public void run() {
				Log.i("SHLog","回调url = javascript:logoutCallback(" + toJsString(json) + ")");
				web.loadUrl("javascript:logoutCallback(" + toJsString(json) + ")");
				// The reload follows the queued logoutCallback call, so the page starts again from
				// its current URL.
				web.reload();
			}
		});
	}
	
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		sdk.onActivityResult(requestCode, resultCode, data);
	}
	
	public void onConfigurationChanged(Configuration newConfig) {
		sdk.onConfigurationChanged(newConfig);
	}

	public void onDesotry(Activity activity) {
		sdk.onDesotry(activity);
	}

	public void onNewIntent(Activity activity, Intent intent) {
		sdk.onNewIntent(activity, intent);
	}

	public void onPause(Activity activity) {
		sdk.onPause(activity);
	}

	public void onRequestPermissionsResult(Activity activity, int requestCode,
			String[] permissions, int[] grantResults) {
		sdk.onRequestPermissionsResult(activity, requestCode, permissions,
				grantResults);
	}

	public void onRestart(Activity activity) {
		sdk.onRestart(activity);
	}

	public void onResume(Activity activity) {
		sdk.onResume(activity);
	}

	/**
	 * Only a successful exit ends the process. A failed one leaves the game running.
	 */
	public void onSdkExitCallback(boolean success, String info) {
		if (success) {
			System.exit(0);
		}
	}
	
	/**
	 * The init, login and logout results reach the page only on success, while payment results are
	 * forwarded either way.
	 */
	public void onSdkInitCallback(boolean success, String info) {
		if (success) {
			initCallback(info);
		}
	}

	public void onSdkLoginCallback(boolean success, String info) {
		if (success) {
			loginCallback(info);
		}
	}

	public void onSdkLogoutCallback(boolean success, String info) {
		if (success) {
			logoutCallback(info);
		}
	}

	public void onSdkPaymentCallback(boolean success, String info) {
		paymentCallback(success, info);
	}

	public void onStart(Activity activity) {
		sdk.onStart(activity);
	}

	public void onStop(Activity activity) {
		sdk.onStop(activity);
	}

	@JavascriptInterface
	public void pay(final String payInfo)
	{
		Log.d(TAG, "pay " + payInfo);
		activity.runOnUiThread(new Runnable() {
			public void run() {
				sdk.pay(payInfo);
			}
		});
	}
	
	/**
	 * @param flag
	 *            true：支付成功 false：支付失败
	 */
	public void paymentCallback(boolean flag, final String info) {
		
		// For example, flag false with info "cancel" gives {"ret":"fail","info":"cancel"}.
		final String json = String.format("{\"ret\":\"%s\",\"info\":%s}", flag ? "success" : "fail", JSONObject.quote(info));
		activity.runOnUiThread(new Runnable() {
			public void run() {
				web.loadUrl("javascript:paymentCallback(" + toJsString(json) + ")");
			}
		});
	}

	public void setWebView(WebView view) {
		web = view;
	}

	@JavascriptInterface
	public void share(final String shareInfo) {
		Log.d(TAG, "share " + shareInfo);
		// android6.0 起需检查外部存储写入权限
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			if (activity
					.checkSelfPermission(android.Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
				// A missing permission only shows a toast, and the share still goes ahead.
				Toast.makeText(activity, "请打开设置-应用程序-打开读写权限", Toast.LENGTH_LONG).show();
			}
		}
		activity.runOnUiThread(new Runnable() {
			public void run() {
				File dir = new File(Environment.getExternalStorageDirectory(),
						"Boohee");
				if (!dir.exists()) {
					dir.mkdir();
				}
				sdk.share(shareInfo);

				final JSONObject json = new JSONObject();
				try {
					json.put("timeline", "朋友圈");
					json.put("friend", "微信好友");
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// The share result does not come from Sdk. Six seconds after starting, a fixed
				// object of two channel labels is reported as success. The Handler is built inside
				// the UI-thread runnable, so it posts to the main looper.
				new Handler().postDelayed(new Runnable() {
					public void run() {
						shareCallback(json.toString());
					}
				}, 6000);
			}
		});
	}
	
	public void shareCallback(final String info)
	{
		// info is inserted without quoting, so it must already be JSON. The object from share ends
		// up nested under info before the whole text is quoted.
		final String json = String.format("{\"ret\":\"success\",\"info\":%s}", info);
        activity.runOnUiThread(new Runnable() {
			public void run() {
				web.loadUrl("javascript:shareCallback(" + toJsString(json) + ")");
			}
		});	
	}	

	private static String toJsString(String value) {
		return escapeLineSeparators(JSONObject.quote(value));
	}

	private static String escapeLineSeparators(String literal) {
		return literal.replace(String.valueOf((char) 0x2028), "\\u2028")
				.replace(String.valueOf((char) 0x2029), "\\u2029");
	}
	
	@JavascriptInterface
	public void showCustomerService(){
		activity.runOnUiThread(new Runnable() {
			public void run() {
				sdk.showCustomerService();
			}
		});
	}
	
	@JavascriptInterface
	public void uploadInfo(final String roleInfo){
		Log.d(TAG, "uploadInfo");
		activity.runOnUiThread(new Runnable() {
			public void run() {
				sdk.uploadInfo(roleInfo);
			}
		});
	}
}
