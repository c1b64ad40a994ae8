package app.account;

import android.content.Context;
import android.content.SharedPreferences;

import com.dornebex.sdk.SDKEntry;

import org.json.JSONException;
import org.json.JSONObject;

class PhoneRegistLimitCallback implements underage.LoginLimitCallback {

    final PhoneRegistDialog dialog;
    final String username;
    final String loginTime;
    final String uid;
    final String token;

    PhoneRegistLimitCallback(PhoneRegistDialog dialog, String username, String loginTime, String uid, String token) {
        this.dialog = dialog;
        this.username = username;
        this.loginTime = loginTime;
        this.uid = uid;
        this.token = token;
    }

    @Override
    public void isLoginLimit(boolean flag) {
        // The login is marked as done before the credentials are stored and before the game is
        // told.
        SDKEntry.getSdkInstance().isLoggedIn = true;
        SharedPreferences preferences = dialog.getViewContext()
                .getSharedPreferences("deepsea", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences
                .edit();
        // commit writes synchronously, so the name and password are on disk before the login
        // callback below fires.
        editor.putString("username", username);
        editor.putString("password", dialog.password);
        editor.putString("isPush", "true");
        editor.commit();
        // Uses the dialog's password field, which must already hold the entered password when this
        // callback runs.
        dialog.saveUserRecord(username, dialog.password, loginTime, "1");
        dialog.dismissDiglogView();
        JSONObject json = new JSONObject();
        try {
            json.put("uid", uid);
            json.put("token", token);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The game gets {"uid":…,"token":…} only after the dialog has been dismissed.
        SDKEntry.getSdkInstance().getCallBack()
                .onLoginCallback(true, json.toString());
    }
}
