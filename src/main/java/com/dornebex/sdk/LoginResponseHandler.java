/*
 * Handles the login reply. A nonzero "ret" reports failure with "msg". A zero "ret" parses "msg"
 * as JSON, stores the user id, token and related values in SDKSettings and SharedPreferences,
 * notifies the advertising manager and starts push broadcasts. Success reaches the game only after
 * the under-age check, through LoginLimitListener.
 */
package com.dornebex.sdk;

import android.content.Context;
import android.content.SharedPreferences;

import com.NXBAdvertise.AdvertiseManager;
import com.dornebex.login.LoginResult;
import com.dornebex.pushBroadcast.PushBroadcastManager;
import com.dornebex.sdk.callback.LoginCallback;
import com.dornebex.util.SDKSettings;
import com.dornebex.util.Utils;

import org.json.JSONException;
import org.json.JSONObject;

import app.core.net.http.ResponseListener;
import underage.UnderAgeChecker;

class LoginResponseHandler implements ResponseListener{

    final SdkCore sdk;
    final UnderAgeChecker checker;
    final LoginCallback callback;

    LoginResponseHandler(SdkCore sdk, UnderAgeChecker checker, LoginCallback loginCallback)
    {
        this.sdk = sdk;
        this.checker = checker;
        this.callback = loginCallback;
    }

    @Override
    public void onFailure(int httpCode, String body, String message)
    {
        // A transport failure passes only the message text; the status and body are dropped.
        if(callback != null)
            callback.onLoginError(message);
    }

    @Override
    public void onResponse(int httpCode, String body, String message)
    {
        try
        {
            JSONObject response = new JSONObject(body);
            int ret = response.getInt("ret");
            String msg = response.getString("msg");
            if(ret != 0)
            {
                if(callback != null)
                    callback.onLoginFailed(ret, msg);
                // A rejected login stops here, before any global state changes.
                return;
            }
            JSONObject data = new JSONObject(msg);
            String uid = data.optString("uid", "");
            // tokenid and t are read with getString. A missing tokenid throws before any state
            // changes, while a missing t throws after isLoggedIn and SDKSettings are set. In both
            // cases the exception is only printed and no callback runs.
            String tokenId = data.getString("tokenid");
            String plat_uid = data.optString("plat_uid", "");
            boolean isRegister = data.optBoolean("is_register",false);
            SDKEntry.getSdkInstance().isLoggedIn = true;
            // Registration is reported to the ad manager only for newly registered accounts, while
            // login is reported below for every success.
            if(isRegister)
                AdvertiseManager.defaultManager(sdk.activity).registration(sdk.activity);
            SDKSettings.isCertification = data.optString("isrealname");
            SDKSettings.uid = uid;
            SDKSettings.token = tokenId;
            SDKSettings.plat_uid = plat_uid;
            String gamePwd = data.getString("t");
            String time = System.currentTimeMillis() + "";
            SharedPreferences userSharedPreferences = sdk.activity.getSharedPreferences("deepsea", Context.MODE_PRIVATE);
            SharedPreferences.Editor userEditor = userSharedPreferences.edit();
            userEditor.putString("username", uid);
            userEditor.putString("password",gamePwd);
            userEditor.putString("isPush", "true");
            // commit() writes the values synchronously before continuing.
            userEditor.commit();
            LoginResult loginResult = new LoginResult();
            loginResult.setUid(uid);
            loginResult.setToken(tokenId);
            loginResult.setExt(msg);
            AdvertiseManager.defaultManager(sdk.activity).login(sdk.activity);
            Utils.setSharedPreferences("deepsea", "isPush", "true", sdk.activity);
            PushBroadcastManager.startBroadcast(false, sdk.activity);
            // The code handed on is ret, which is always 0 at this point.
            checker.requestShowUnderAgeView(uid, new LoginLimitListener(this, ret, loginResult), true);
        }
        catch(JSONException e)
        {
            e.printStackTrace();
        }



    }


}
