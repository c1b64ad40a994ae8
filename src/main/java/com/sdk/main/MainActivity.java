/*
 * An Android activity that wires seven buttons to the SDK singleton obtained from SDKEntry: login,
 * role-info upload with three type codes, payment, logout and user center. onCreate builds the
 * full-screen UI, attaches this activity as the shared click listener, then initializes the SDK,
 * calls sdkOnCreate and registers a logout listener. The later lifecycle overrides and the
 * activity-result and permission-result overrides pass their events to the same instance. The
 * click handlers share two pieces of state: uid, which a successful login writes and payment
 * reads, and one reused roleBean that every upload overwrites.
 */
package com.sdk.main;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.Toast;

import com.czy.rh.R;
import com.dornebex.bean.GameRoleBean;
import com.dornebex.bean.PayInfo;
import com.dornebex.login.LoginResult;
import com.dornebex.sdk.SDKEntry;
import com.dornebex.sdk.callback.ExitCallback;
import com.dornebex.sdk.callback.InitCallback;
import com.dornebex.sdk.callback.LoginCallback;
import com.dornebex.sdk.callback.LogoutCallback;
import com.dornebex.sdk.callback.PayCallback;

/**
 * demo
 */
public class MainActivity extends Activity implements View.OnClickListener {

	private Button login_btn;
	private Button upload_btn;
	private Button pay_btn;
	private Button logOut, userCenter, enter_game;
	private Button upgrade_btn;
	private SDKEntry sdk;
	/**
	 * Only a login reporting code 0 replaces this initial value, so a payment made before logging
	 * in sends "10086" as the uid.
	 */
	private String uid = "10086";
	private String uname = "";
	/**
	 * One bean is created in onCreate and shared by all three upload branches; each branch resets
	 * the same eleven fields before uploading.
	 */
	private GameRoleBean roleBean;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Every result is passed on without checking requestCode, so the SDK also sees results for
		// requests it did not start.
		sdk.handleResult(requestCode, resultCode, data);
	}

	@Override
	public void onBackPressed() {
		// Back does not finish the activity itself; only an exit callback with result true ends
		// the process through System.exit(0), and false leaves the activity running.
		sdk.exitGame(this, new ExitCallback() {

			@Override
			public void onExit(boolean result) {
				if(result){
					System.exit(0);
				}
			}

		});
	}

	@Override
	public void onClick(View v){

		switch (v.getId()) {
		case R.id.login_btn:
			sdk.login(this, new LoginCallback() {

				@Override
				public void onLoginSuccess(int code, LoginResult result) {
					// A nonzero code delivered to onLoginSuccess is ignored, with no toast and no
					// change to uid.
					if (code == 0) {
						uid = result.getUid();
						Toast.makeText(MainActivity.this,
								"LoginSuccessed:uid=" + uid, Toast.LENGTH_LONG)
								.show();

					}
				}

				@Override
				public void onLoginError(String msg) {
					Toast.makeText(MainActivity.this, "LoginError:msg=" + msg,
							Toast.LENGTH_LONG).show();
				}

				@Override
				public void onLoginFailed(int code, String msg) {
					Toast.makeText(MainActivity.this, "LoginFailed:msg=" + msg,
							Toast.LENGTH_LONG).show();
				}
			});
			break;
		case R.id.upload_btn:
			// 上传角色信息接口
			// 数据为测试数据，请替换成各游戏自己的数据
			roleBean.setType("1");
			// Apart from the type, the three upload branches send identical values, so type "1"
			// here marks role creation under the type key in the enter-game branch.
			roleBean.setRoleid("11");
			roleBean.setRolename("测试");
			roleBean.setLevel("1");
			roleBean.setServer_id("1");
			roleBean.setServer_name("1");
			roleBean.setHasGold("10");
			roleBean.setVip("1");
			// The creation time is recomputed as current epoch milliseconds on every press, so the
			// same role reports a new creation time with each upload.
			roleBean.setRoleCreateTime(System.currentTimeMillis() + "");
			roleBean.setSword("1000");
			roleBean.setExt("ext");
			sdk.uploadUserInfo(this, roleBean);
			break;
		case R.id.pay_btn:
			// Unlike roleBean, a fresh PayInfo is built for each payment.
			PayInfo payInfo = new PayInfo();
			payInfo.setUid(uid);
			payInfo.setRole_id("11");
			payInfo.setRole_name("测试");
			payInfo.setRole_level("1");
			payInfo.setServer_id("1");
			payInfo.setServer_name("1");
			// The order number is the current millisecond count, so two presses in the same
			// millisecond would produce the same game_no.
			payInfo.setGame_no(System.currentTimeMillis() + "");
			payInfo.setPay_money("64800");
			payInfo.setOrder_desc("1000钻石");
			payInfo.setOrder_name("钻石");
			payInfo.setProduct_name("钻石");
			payInfo.setExt("2222");

			// onPayFailed and onPayError have empty bodies, so only a success shows a toast.
			sdk.pay(payInfo, new PayCallback() {

				@Override
				public void onPaySuccess(int code, String msg) {

					Toast.makeText(MainActivity.this,
							"code=" + code + ",msg=" + msg, Toast.LENGTH_LONG)
							.show();
				}

				@Override
				public void onPayFailed(int code, String msg) {

				}

				@Override
				public void onPayError(String msg) {

				}
			}, this);
			break;
		case R.id.logout_btn:
			// The logout listener registered in onCreate does nothing, so uid keeps the last
			// logged-in value and a later payment still sends it.
			sdk.logOut();
			break;
		case R.id.user_btn:
			sdk.showUserCenter(this);

			break;
		case R.id.enter_game:
			// 上传角色信息接口
			// 数据为测试数据，请替换成各游戏自己的数据
			// type: 1-创建角色 2-角色升级 3-进入游戏
			roleBean.setType("3");
			roleBean.setRoleid("11");
			roleBean.setRolename("测试");
			roleBean.setLevel("1");
			roleBean.setServer_id("1");
			roleBean.setServer_name("1");
			roleBean.setHasGold("10");
			roleBean.setVip("1");
			roleBean.setRoleCreateTime(System.currentTimeMillis() + "");
			roleBean.setSword("1000");
			roleBean.setExt("ext");
			sdk.uploadUserInfo(this, roleBean);
			break;
		case R.id.upgrade_btn:
			// 上传角色信息接口
			// 数据为测试数据，请替换成各游戏自己的数据
			roleBean.setType("2");
			roleBean.setRoleid("11");
			roleBean.setRolename("测试");
			roleBean.setLevel("1");
			roleBean.setServer_id("1");
			roleBean.setServer_name("1");
			roleBean.setHasGold("10");
			roleBean.setVip("1");
			roleBean.setRoleCreateTime(System.currentTimeMillis() + "");
			roleBean.setSword("1000");
			roleBean.setExt("ext");
			sdk.uploadUserInfo(this, roleBean);
			break;
		default:
			break;
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 保持屏幕常亮，不休眠
		this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		// Window flags and requestWindowFeature come before setContentView, because Android throws
		// if a window feature is requested after content is set.
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_main);
		login_btn = (Button) findViewById(R.id.login_btn);
		upload_btn = (Button) findViewById(R.id.upload_btn);
		pay_btn = (Button) findViewById(R.id.pay_btn);
		logOut = (Button) findViewById(R.id.logout_btn);
		userCenter = (Button) findViewById(R.id.user_btn);
		enter_game = (Button) findViewById(R.id.enter_game);
		upgrade_btn = (Button)findViewById(R.id.upgrade_btn);
		upgrade_btn.setOnClickListener(this);
		enter_game.setOnClickListener(this);
		login_btn.setOnClickListener(this);
		upload_btn.setOnClickListener(this);
		pay_btn.setOnClickListener(this);
		logOut.setOnClickListener(this);
		userCenter.setOnClickListener(this);

		sdk = SDKEntry.getSdkInstance();
		roleBean = new GameRoleBean();


		// All three init callbacks are empty, so an initialization failure produces no visible
		// sign in this activity.
		sdk.initSdk(this, new InitCallback() {
			@Override
			public void onInitSuccess(int code, String msg) {
			}

			@Override
			public void onInitFailed(int code, String msg) {
			}

			@Override
			public void onInitError(String msg) {
			}

		},true);

		// sdkOnCreate runs only after initSdk has been called and before the logout listener is
		// set.
		sdk.sdkOnCreate(this);

		sdk.setSDKLogoutListener(this, new LogoutCallback(){

			@Override
			public void onLogoutSuccess() {


			}

			@Override
			public void onLogoutFailed() {


			}
		});
	}


	@Override
	protected void onDestroy() {

		// The SDK is notified before super.onDestroy, as in onStart and onStop, whereas onPause
		// calls super first.
		sdk.sdkOnDestroy(this);
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
		sdk.sdkOnPause(this);
	}


	@Override
	public void onRequestPermissionsResult(int requestCode,
			@NonNull String[] permissions, @NonNull int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// The SDK receives the same permission arrays after the framework's handler has run.
		sdk.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
	}

	@Override
	protected void onStart() {
		sdk.sdkOnStart(this);
		super.onStart();
	}

	@Override
	protected void onStop() {
		sdk.sdkOnStop(this);
		super.onStop();
	}

}
