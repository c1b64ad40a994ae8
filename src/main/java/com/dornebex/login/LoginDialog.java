package com.dornebex.login;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.EditText;

import com.dornebex.base.BaseDialogView;
import com.dornebex.sdk.SDKEntry;
import com.dornebex.util.ResourceUtil;
import com.dornebex.util.SDKSettings;
import com.dornebex.util.widget.ViewHolder;

import org.json.JSONException;
import org.json.JSONObject;

import app.account.LoginRegistView;
import app.account.PhoneRegistPresenter;
import app.account.RegistDialog;
import app.zenverio.DialogViewStack;
import underage.LoginLimitCallback;
import underage.UnderAgeChecker;

/**
 * 账号密码登录界面
 */
public class LoginDialog extends BaseDialogView<LoginRegistView, PhoneRegistPresenter>
		implements LoginRegistView, View.OnClickListener {

	private EditText accountEdit;
	private EditText pwdEdit;
	/**
	 * Held from login() until success, so that exact password is saved for quick login.
	 */
	private String password;

	public LoginDialog(Context context) {
		super(context, ResourceUtil.getStyleId(context, "sh_dialog"));
	}

	@Override
	protected PhoneRegistPresenter createPresenter() {
		return new PhoneRegistPresenter();
	}

	@Override
	protected void initViews(ViewHolder holder) {
		accountEdit = (EditText) holder.getView(ResourceUtil.getId(getViewContext(), "login_account_edit"));
		pwdEdit = (EditText) holder.getView(ResourceUtil.getId(getViewContext(), "login_pwd_edit"));
		holder.setOnClickListener(ResourceUtil.getId(getViewContext(), "login_enter_btn"), this);
		holder.setOnClickListener(ResourceUtil.getId(getViewContext(), "login_regist_btn"), this);
		setCancelable(false);
	}

	@Override
	protected int getLayoutId() {
		return ResourceUtil.getLayoutId(getViewContext(), "sh_login_dialog");
	}

	@Override
	public void onClick(View v) {
		// Any other click, including login_enter_btn, is treated as a login attempt.
		if (v.getId() == ResourceUtil.getId(getViewContext(), "login_regist_btn")) {
			/** 转到注册页面 */
			DialogViewStack.getInstance().startDialogView(getViewContext(), RegistDialog.class);
			dismissDiglogView();
		} else {
			login(accountEdit.getEditableText().toString(), pwdEdit.getEditableText().toString());
		}
	}

	void login(String name, String pwd) {
		password = pwd;
		presenter.receiveUserLogin(getViewContext(), name, pwd);
	}

	@Override
	public void receiveUserLogin(int code, String content) {
		if (code != 0) {
			// On failure the game is told through the SDK callback, and the dialog stays open for
			// another try.
			SDKEntry.getSdkInstance().isLoggedIn = false;
			SDKEntry.getSdkInstance().getCallBack().onLoginCallback(false, content);
			return;
		}
		try {
			JSONObject jo = new JSONObject(content);
			final String uname = jo.getString("uname");
			// The result handed to the game is JSON of the form {"uid":"123","token":"abc"}; the
			// server's tokenid becomes token.
			final String result = new JSONObject().put("uid", jo.getString("uid"))
					.put("token", jo.getString("tokenid")).toString();
			// All three keys have already been read above, so the JSON reads before this point are
			// the only place a JSONException can occur.
			SDKSettings.uid = jo.getString("uid");
			SDKSettings.token = jo.getString("tokenid");
			SDKSettings.uname = uname;
			UnderAgeChecker.getInstance((Activity) getViewContext()).requestShowUnderAgeView(SDKSettings.uid,
					new LoginLimitCallback() {
						@Override
						public void isLoginLimit(boolean isLoginLimit) {
							// Login completes whatever value isLoginLimit has; the flag is not
							// checked here.
							SDKEntry.getSdkInstance().isLoggedIn = true;
							SharedPreferences.Editor editor = getViewContext()
									.getSharedPreferences("deepsea", Context.MODE_PRIVATE).edit();
							editor.putString("username", uname);
							editor.putString("password", password);
							editor.putString("isPush", "true");
							// commit writes synchronously, so the saved account is on disk before
							// the game is told about the login.
							editor.commit();
							dismissDiglogView();
							SDKEntry.getSdkInstance().getCallBack().onLoginCallback(true, result);
						}
					}, true);
		} catch (JSONException e) {
			// A JSON error leaves SDKSettings unchanged and the dialog open, and the game receives
			// no callback.
			e.printStackTrace();
		}
	}

	/**
	 * Phone-registration replies are not used by this view.
	 */
	@Override
	public void receiveUserGetRegistCode(int code, String content) {
	}

	@Override
	public void receiveUserPhoneRegist(int code, String content) {
	}

	@Override
	public void receiveUserPhoneSetPwd(int code, String content) {
	}
}
