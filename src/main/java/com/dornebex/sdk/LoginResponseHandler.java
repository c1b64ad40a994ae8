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

    LoginResponseHandler(SdkCore sdkcore, UnderAgeChecker echeckinfochecker, LoginCallback loginCallback)
    {
        this.sdk = sdkcore;
        this.checker = echeckinfochecker;
        this.callback = loginCallback;
    }

    @Override
    public void onFailure(int i, String s, String s1)
    {
        if(callback != null)
            callback.onLoginError(s1);
    }

    @Override
    public void onResponse(int i, String s, String s1)
    {
        try
        {
            JSONObject jsonobject = new JSONObject(s);
            int j = jsonobject.getInt("ret");
            String s2 = jsonobject.getString("msg");
            if(j != 0)
            {
                if(callback != null)
                    callback.onLoginFailed(j, s2);
                return;
            }
            JSONObject jsonobject3 = new JSONObject(s2);
            String uid = jsonobject3.optString("uid", "");
            String tokenId = jsonobject3.getString("tokenid");
            String plat_uid = jsonobject3.optString("plat_uid", "");
            Boolean IsRegister = Boolean.valueOf(jsonobject3.optBoolean("is_register",false));
            SDKEntry.getSdkInstance().isLoggedIn = true;
            if(IsRegister.booleanValue())
                AdvertiseManager.defaultManager(sdk.activity).registration(sdk.activity);
            SDKSettings.isCertification = jsonobject3.optString("isrealname");
            SDKSettings.uid = uid;
            SDKSettings.token = tokenId;
            SDKSettings.plat_uid = plat_uid;
            String gamePwd = jsonobject3.getString("t");
            String time = System.currentTimeMillis() + "";
            SharedPreferences userSharedPreferences = sdk.activity.getSharedPreferences("deepsea", Context.MODE_PRIVATE);
            android.content.SharedPreferences.Editor userEditor = userSharedPreferences.edit();
            userEditor.putString("username", uid);
            userEditor.putString("password",gamePwd);
            userEditor.putString("isPush", "true");
            userEditor.commit();
            LoginResult loginResult = new LoginResult();
            loginResult.setUid(uid);
            loginResult.setToken(tokenId);
            loginResult.setExt(s2);
            AdvertiseManager.defaultManager(sdk.activity).login(sdk.activity);
            Utils.setSharedPreferences("deepsea", "isPush", "true", sdk.activity);
            PushBroadcastManager.startBroadcast(false, sdk.activity);
            checker.requestShowUnderAgeView(uid, new LoginLimitListener(this, j, loginResult), true);
        }
        catch(JSONException jsonexception)
        {
            jsonexception.printStackTrace();
        }



    }


}
