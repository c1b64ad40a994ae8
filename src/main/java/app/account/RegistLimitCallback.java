/*
 * Finishes a registration once the under-age check lets it through. It saves the credentials to
 * shared preferences and the local user table, closes the dialog, registers with the advertising
 * manager, reports uid and token to the game's login callback and shows a success toast.
 */
package app.account;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.NXBAdvertise.AdvertiseManager;
import com.dornebex.sdk.SDKEntry;
import com.dornebex.util.ResourceUtil;
import com.dornebex.util.ScreenShotUtil;
import com.dornebex.util.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;

import underage.LoginLimitCallback;

class RegistLimitCallback implements LoginLimitCallback {
	
	final String username;
	final String loginTime;
	final String uid;
	final String token;
	final RegistDialog dialog;
	
	RegistLimitCallback(RegistDialog dialog, String username,String loginTime,String uid,String token) {
		this.dialog = dialog;
		this.username = username;
		this.loginTime = loginTime;
		this.uid = uid;
		this.token = token;
	}

	@Override
	public void isLoginLimit(boolean isLimit) {
		SharedPreferences preferences;
		
		/** 自动登陆 */
		SDKEntry.getSdkInstance().autoLogin = true;
		// The deepsea preferences keep the last account for automatic login; commit writes them
		// synchronously before the table save.
		preferences = dialog.getViewContext().getSharedPreferences("deepsea",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();// 获取编辑器
		editor.putString("username", username);
		editor.putString("password", dialog.password);
		editor.putString("isPush", "true");
		editor.commit();// 提交修改
		// Stores the password read from the dialog field, with "1" in the realname column.
		this.dialog.saveUser(username, dialog.password, loginTime, "1");
		this.dialog.dismissDiglogView();
		AdvertiseManager.defaultManager(this.dialog.getViewContext()).registration((Activity) dialog.getViewContext());
		// The login callback receives JSON like {"uid":"123","token":"abc"}; if a put fails, only
		// the trace is printed.
		JSONObject jo = new JSONObject();
		try {
			jo.put("uid", uid);
			jo.put("token", token);
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		SDKEntry.getSdkInstance().getCallBack().onLoginCallback(true, jo.toString());
		// When the dialog view is captured as a screenshot, the toast uses the variant that
		// mentions it; otherwise it uses the plain success text.
		if(ScreenShotUtil.shotByDialog(dialog.getViewContext(), dialog.getDialogView())){
			// 注册成功
			ToastUtil.show(dialog.getViewContext(), dialog.getViewContext().getString(
					ResourceUtil.getStringId(dialog
					.getViewContext(), "shsdk_regist_suc_screen")));
		}else{
			// 注册成功
			ToastUtil.show(dialog.getViewContext(), dialog.getViewContext().getString(
					ResourceUtil.getStringId(dialog
					.getViewContext(), "shsdk_regist_suc")));
		}
		this.dialog.dismissDiglogView();
	}
}
