/*
 * Hosts the game in a web view and forwards the activity lifecycle to a shared GameClientSDK
 * instance. onCreate sets up a full-screen window, shows a splash dialog, starts SDK
 * initialization, builds the game URL and posts a delayed message that shows a progress dialog. A
 * failed or successful init posts another delayed message that makes loadUrl create the web view,
 * attach it to the SDK and load the URL. The web view reports back through MessageCallback, whose
 * finished and error hooks dismiss both dialogs.
 */
package com.braritra;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.awp.webkit.AwpEnvironment;
import com.client.X5client.X5WebView;
import com.client.sdk.GameClientSDK;
import com.client.util.GameClientUtil;
import com.client.util.Utils;
import com.dornebex.sdk.callback.InitCallback;
import com.dornebex.util.ResourceUtil;

import java.lang.ref.WeakReference;

public class GameActivity extends Activity implements MessageCallback {
	private static String TAG = "SHLog";
	private GameClientSDK sdk = null;
	/**
	 * Checked in onResume; while it is true the reload branch there is skipped.
	 */
	private boolean firstRun = true;
	private X5WebView web;
	private String url;
	private ViewGroup mViewParent;
	/**
	 * Splash dialog shown in onCreate and closed by loadingFinished or loadingError.
	 */
	private GameSplashDialog dialog;
	private MyHandler handler;
	private MessageHandler messageHandler = null;
	/**
	 * Created only when the what 1 message arrives, so it is null until about 500 ms after
	 * onCreate.
	 */
	private Dialog progressDialog;
	/**
	 * Read from param.cnf and appended to the game URL as the package_code parameter.
	 */
	private String packageCode;
	/**
	 * Holds the activity through a weak reference so delayed messages do not keep it reachable; a
	 * message that arrives after the activity is gone is dropped by the null check.
	 */
	private static class MyHandler extends Handler {
		private final WeakReference<GameActivity> mActivity;

		public MyHandler(GameActivity activity) {
			mActivity = new WeakReference<GameActivity>(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			System.out.println(msg);
			if (mActivity.get() == null) {
				return;
			}
			// What 0 comes from either init callback and loads the game; what 1 comes from the end
			// of onCreate and shows the progress dialog; other codes are ignored.
			switch (msg.what) {
				case 0: {
					mActivity.get().loadUrl();
					break;
				}
				case 1: {
					mActivity.get().loadProgress(mActivity.get());
					break;
				}

			}
		}
	};

	/**
	 * Builds a dialog from named style and layout resources with a transparent window background,
	 * sets its loading text and shows it; touches outside do not close it.
	 */
	private void loadProgress(Activity activity) {
		progressDialog = new Dialog(activity, ResourceUtil.getStyleId(activity, "sh_progress_dialog"));
		progressDialog.setContentView(ResourceUtil.getLayoutId(activity, "sh_dialog_progress"));
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
		TextView tv_loadingmsg = (TextView) progressDialog.findViewById(ResourceUtil.getId(activity, "id_tv_loadingmsg"));
		tv_loadingmsg.setText("正在加载");
		progressDialog.show();
	}

	/**
	 * Runs only after sdk.init has reported back, and relies on sdk, messageHandler and url, which
	 * onCreate sets. The message handler is attached before the page loads so the loading
	 * callbacks reach this activity.
	 */
	public void loadUrl(){
		mViewParent = (ViewGroup) findViewById(ResourceUtil.getId(GameActivity.this, "gameclientview"));
		web = new X5WebView(this, null);
		web.setMessageHandler(messageHandler);
		sdk.setWebView(web);
		// Page scripts reach the SDK object under the name GameClientSDK.
		web.addJavascriptInterface(sdk, "GameClientSDK");
		mViewParent.addView(web, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		Log.d(TAG, "game-url:" + url);
		web.loadUrl(url);
	}
	@Override
	public void loadingError() {
		// An error closes the same two dialogs as a finished load, so the user is not left on the
		// splash.
		dialog.dissDiaLog();
		progressDialog.dismiss();
	}

	@Override
	public void loadingFinished() {
		dialog.dissDiaLog();
		progressDialog.dismiss();
	}

	@Override
	public void loadingStart() {
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Log.i(TAG, "onActivityResult" + requestCode + resultCode);
		sdk.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onBackPressed() {
		// Back is handed to the SDK exit flow instead of the default finish.
		sdk.exit();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		sdk.onConfigurationChanged(newConfig);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Zero animations, so the game screen appears without an enter transition.
		overridePendingTransition(0, 0);
		messageHandler = new MessageHandler(this);
		Log.i(TAG, "内核加载" + AwpEnvironment.getInstance().getAwpEnabled());
		// On API 28 and later the window extends into the display cutout and hides the status and
		// navigation bars. Older versions use the fullscreen flag, a translucent format and
		// keep-screen-on. In both branches requestWindowFeature comes before setContentView, as
		// Android requires.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			WindowManager.LayoutParams lp = getWindow().getAttributes();
			lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
			getWindow().setAttributes(lp);
			int uiOptions = getWindow().getDecorView().getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
			getWindow().getDecorView().setSystemUiVisibility(uiOptions);
		} else {
			getWindow().setFormat(PixelFormat.TRANSLUCENT);
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
			requestWindowFeature(Window.FEATURE_NO_TITLE);
		}

		try {
			// Build.VERSION.SDK is a string, so it is parsed; a parse failure is caught and logged
			// and onCreate goes on.
			if (Integer.parseInt(Build.VERSION.SDK) >= Build.VERSION_CODES.HONEYCOMB) {
				getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED, WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		setContentView(ResourceUtil.getLayoutId(this, "main_activity"));
		// 初始化启动页loading页面
		dialog = new GameSplashDialog(GameActivity.this, ResourceUtil.getStyleId(this, "welcome_dialog"));
		dialog.show();

		sdk = GameClientSDK.getIntance();
		handler = new MyHandler(GameActivity.this);
		// Success and failure both load the game after 500 ms; onInitError is empty, so that
		// outcome posts no load message from here.
		sdk.init(this, new InitCallback() {
			@Override
			public void onInitError(String error) {
			}

			@Override
			public void onInitFailed(int code, String message) {
				Log.i(TAG, "初始化失败");
				handler.sendEmptyMessageDelayed(0, 500);
			}

			@Override
			public void onInitSuccess(int code, String message) {
				Log.i(TAG, "初始化成功");
				handler.sendEmptyMessageDelayed(0, 500);
			}
		});
		packageCode = Utils.getParamCnfValuebyKey(GameActivity.this, "param.cnf", "PACKAGE_CODE");
		// For example, a client path of base?x=1 and a package code of 7 give
		// base?x=1&package_code=7.
		url = GameClientUtil.GetGameClientPath(GameActivity.this) + "&package_code=" + packageCode;
		// The progress dialog appears 500 ms after onCreate, independent of how long SDK init
		// takes.
		handler.sendEmptyMessageDelayed(1, 500);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		sdk.onDesotry(this);
		dialog.dismiss();
		// progressDialog and web stay null if the delayed messages never ran, hence the checks.
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
		if (web != null) {
			web.destroy();
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		sdk.onNewIntent(this, intent);
	}

	@Override
	protected void onPause() {
		super.onPause();
		sdk.onPause(this);
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		sdk.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		sdk.onRestart(this);
	}

	@Override
	public void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
	}

	@Override
	protected void onResume() {
		super.onResume();
		sdk.onResume(this);
		if (web != null) {
			web.onResume();
		}
		if (firstRun) {
			firstRun = true;
		} else {
			// This branch reloads the bare client path, without package_code, and makes the web
			// view visible again.
			if (web.getVisibility() == View.INVISIBLE) {
				web.loadUrl(GameClientUtil.GetGameClientPath(this));
				web.setVisibility(View.VISIBLE);
			}
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	@Override
	protected void onStart() {
		super.onStart();
		sdk.onStart(this);
		// onStart resumes the web view and onStop pauses it, so the page is paused while the
		// activity is not visible.
		if (web != null) {
			web.onResume();
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		sdk.onStop(this);
		if (web != null) {
			web.onPause();
		}
	}
}
