/*
 * Receives the results of SDK and third-party operations and routes each to the game's callbacks
 * stored on the SDKEntry, or back to the third-party SDK. Some messages are literal markers, such
 * as "thirdStartInit", "exitGame", "requestUploadUserInfo" and "openThirdUserCenter", that hand
 * the step on to the third-party SDK instead of finishing it. Login and payment also feed the
 * advertising manager. A successful init starts permission requests, a possible forced update, the
 * app-list upload and a hot-fix request.
 */
package com.dornebex.sdk;

import android.os.Message;
import android.util.Log;

import com.NXBAdvertise.AdvertisePaymentInfo;
import com.dornebex.login.LoginResult;
import com.dornebex.util.ResourceUtil;
import com.dornebex.util.SDKSettings;
import com.dornebex.util.SHLog;
import com.third.base.SdkCallback;

import app.hotfix.HotFixManager;
import app.pay.PayHandler;
import app.core.permission.PermissionUtil;
import app.update.UpdateInfo;
import app.update.UpdateManager;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

class SdkCallbackImpl implements SdkCallback {

    final SDKEntry entry;
    SdkCallbackImpl(SDKEntry sdkEntry) {
        this.entry = sdkEntry;
    }

    @Override
    public void onExiGameCallback(boolean success,String msg) {
        Log.e("SHLog", msg);
        // A failed exit is not reported to the game.
        if (success) {
            // When msg is the "exitGame" literal, exit is handed to the third-party SDK; any other
            // message reports exit directly.
            if (msg == "exitGame") {
                entry.thirdSdk.SDKExit(entry.activity, entry.sdkCallback, null);
            } else {
                entry.exitCallback.onExit(success);
            }
        }
    }

    @Override
    public void onInitCallback(boolean success, String msg) {
        SHLog.i("onInitCallback===success==" + success + "===msg==" + msg);
        if (success) {
            // The flag is set before either branch, so the third-party path also counts as
            // initialised.
            entry.isInitSuccess = true;
            if (msg == "thirdStartInit") {
                entry.thirdSdk.SDKInit(entry.activity, entry.sdkCallback, entry.initCallback);
                // When loginRequestCount is above zero, the third-party login starts right after
                // the third-party init.
                if (entry.loginRequestCount > 0) {
                    entry.thirdSdk.SDKLogin(entry.activity, entry.sdkCallback, null);
                }
            } else {
                PermissionUtil.requestPermission(entry.activity, entry.permissions);
                // A forced update starts before onInitSuccess is reported. If the update reports
                // false, UpdateExitCallback ends the process.
                if (SDKSettings.isForceUpdate) {
                    UpdateInfo updateInfo = new UpdateInfo();
                    updateInfo.setMd5(SDKSettings.md5);
                    updateInfo.setUrl(SDKSettings.url);
                    entry.updateManager = new UpdateManager(entry.activity, updateInfo);
                    entry.updateManager.updateGame(new UpdateExitCallback(this));
                }
                entry.initCallback.onInitSuccess(0, entry.activity.getString(ResourceUtil.getStringId(entry.activity, "shsdk_init_success")));
                SdkCore.getSdkInstance().uploadAppList(entry.activity);
                HotFixManager.getInstance(entry.activity).hotFixRequest();
            }
        } else {
            entry.isInitSuccess = false;
            entry.initCallback.onInitFailed(-100, entry.activity.getString(ResourceUtil.getStringId(entry.activity, "shsdk_init_fail")));
        }
    }

    @Override
    public void onLogOutCallback(boolean success, String msg) {
        SHLog.i("onLogOutCallback==success:" + success + "===msg==" + msg);
        if (success) {
            entry.logoutCallback.onLogoutSuccess();
        } else {
            entry.logoutCallback.onLogoutFailed();
        }
    }

    @Override
    public void onLoginCallback(boolean success, String msg) {
        // 登录成功时 msg 含 token，不写入日志
        SHLog.i("onLoginCallback==success:" + success + "===msg==" + (success ? "***" : msg));
        if (success) {
            // The SDK's own login expects msg as JSON holding uid and token. Third-party login
            // forwards the raw msg to thirdLogin, but only when a login callback is set.
            if (!SDKSettings.isThirdLogin) {
                LoginResult changeResult = new LoginResult();
                try {
                    JSONObject object = new JSONObject(msg);
                    String uid = object.getString("uid");
                    String token = object.getString("token");
                    changeResult.setUid(uid);
                    changeResult.setToken(token);
                    if (entry.loginCallback != null) {
                        Log.i("SHTest", "{\"action\":\"登录成功\"}");
                        entry.loginCallback.onLoginSuccess(0, changeResult);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    if (entry.loginCallback != null) {
                        entry.loginCallback.onLoginError(e.toString());
                    }
                }
                // The float-view request runs after the SDK's own login even when parsing failed.
                SdkCore.getSdkInstance().requestShowFloatView(entry.activity);
            } else {
                if (entry.loginCallback != null) {
                    SdkCore.getSdkInstance().thirdLogin(msg, entry.loginCallback);
                }
            }
        } else {
            // Failure reports code 0 with the message, and loginCallback must be set here.
            entry.loginCallback.onLoginFailed(0, msg);
        }
    }

    @Override
    public void onPayExtParamCallback(boolean success, Object obj, String url) {
        SHLog.i("onUploadInfoCallback==success:" + success + "===obj==" + obj + "===url==" + url);
        // what = 1 and the map, with the added "url" key, are posted to a new PayHandler. obj must
        // be a HashMap<String, Object> or the cast fails.
        Message msgParse = new Message();
        msgParse.what = 1;
        HashMap<String, Object> map = (HashMap<String, Object>) obj;
        map.put("url", url);
        msgParse.obj = map;
        PayHandler payHandler = new PayHandler();
        payHandler.sendMessage(msgParse);
    }

    @Override
    public void onPayFinishCallback(boolean success, String msg) {
        SHLog.i("onPayFinishCallback==success:" + success + "===msg==" + msg);
        AdvertisePaymentInfo  adInfo = new AdvertisePaymentInfo();
        // pay_money is parsed as a decimal string and truncated, so "6.99" becomes 6. A missing or
        // non-numeric value throws before any callback runs.
        adInfo.amount = (int) Double.valueOf((String) entry.payParams.get("pay_money")).intValue();
        adInfo.contentId = "1";
        if (success) {
            adInfo.success = true;
            entry.payCallback.onPaySuccess(0, msg);
        } else {
            adInfo.success = false;
            entry.payCallback.onPayFailed(-1, msg);
        }
        entry.advertiseManager.paymentFinish(entry.activity, adInfo);
    }

    @Override
    public void onPayInitCallback(boolean success, String msg) {
        SHLog.i("onPayInitCallback==success:" + success + "===msg==" + msg);
        if (success) {
            // Payment continues on the UI thread through PayRunnable.
            entry.activity.runOnUiThread(new PayRunnable(this));
        }else{
            entry.payCallback.onPayFailed(-1, msg);
        }
    }

    @Override
    public void onUploadInfoCallback(boolean success, String msg) {
        SHLog.i("onUploadInfoCallback==success:" + success + "===msg==" + msg);
        // On success, only the "requestUploadUserInfo" marker updates the ad manager's level. On
        // failure, msg is passed back to the third-party SDK's upload call.
        if(success){
            if (msg == "requestUploadUserInfo") {
                entry.advertiseManager.setUpdateLevel(entry.activity, entry.roleLevel);
            }
        }else{
            entry.thirdSdk.SDKUploadInfo(entry.activity, entry.sdkCallback, msg);
        }

    }

    @Override
    public void onUserCenterCallback(boolean success, String msg) {
        SHLog.i("onUserCenterCallback==success:" + success + "===msg==" + msg);
        if(success){
            // Only the "openThirdUserCenter" marker opens the third-party user center, and a
            // failure does nothing.
            if (msg == "openThirdUserCenter") {
                entry.thirdSdk.SDKUserCenter(entry.activity, entry.sdkCallback, null);
            }
        }

    }
}
