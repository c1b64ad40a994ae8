package app.account;

import android.content.SharedPreferences;

import com.dornebex.sdk.SDKEntry;

import org.json.JSONException;
import org.json.JSONObject;

class LoginLimitCallback implements underage.LoginLimitCallback {

    final PhoneRegistDialog dialog;
    final String username;
    final String loginTime;
    final String uid;
    final String token;

    LoginLimitCallback(PhoneRegistDialog phoneregistdialog, String s, String s1, String s2, String s3) {
        dialog = phoneregistdialog;
        username = s;
        loginTime = s1;
        uid = s2;
        token = s3;
    }

    @Override
    public void isLoginLimit(boolean flag) {
        SDKEntry.getSdkInstance().isLoggedIn = true;
        SharedPreferences sharedpreferences = dialog.getViewContext()
                .getSharedPreferences("deepsea", 0);
        android.content.SharedPreferences.Editor editor = sharedpreferences
                .edit();
        editor.putString("username", username);
        editor.putString("password", dialog.password);
        editor.putString("isPush", "true");
        editor.commit();
        dialog.saveUserRecord(username, dialog.password, loginTime, "1");
        dialog.dismissDiglogView();
        JSONObject jsonobject = new JSONObject();
        try {
            jsonobject.put("uid", uid);
            jsonobject.put("token", token);
        } catch (JSONException jsonexception) {
            jsonexception.printStackTrace();
        }
        SDKEntry.getSdkInstance().getCallBack()
                .onLoginCallback(true, jsonobject.toString());
    }
}
