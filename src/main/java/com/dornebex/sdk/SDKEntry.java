package com.dornebex.sdk;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;

import com.NXBAdvertise.AdvertiseManager;
import com.dornebex.bean.GameRoleBean;
import com.dornebex.bean.PayInfo;
import com.dornebex.log.LogcatHelper;
import com.dornebex.sdk.callback.ExitCallback;
import com.dornebex.sdk.callback.InitCallback;
import com.dornebex.sdk.callback.LoginCallback;
import com.dornebex.sdk.callback.LogoutCallback;
import com.dornebex.sdk.callback.PayCallback;
import com.dornebex.usercenter.activity.UserCenterActivity;
import com.dornebex.util.SDKSettings;
import com.dornebex.util.SHLog;
import com.dornebex.util.Utils;
import com.third.base.SdkCallback;

import java.util.HashMap;

import app.update.UpdateManager;
import third.sdk.ThirdSDK;

/**
 * SDK 对外入口：游戏通过它初始化、登录、上传角色、支付、注销、退出
 */
public class SDKEntry {
    /**
     * volatile is needed for the double-checked locking below, so no thread can see a partly built
     * instance.
     */
    private static volatile SDKEntry instance = null;

    public boolean isLoggedIn = false;
    public boolean autoLogin = false;
    public boolean isInitSuccess = false;
    /**
     * Every public entry point overwrites this, so it holds the activity of the most recent
     * caller.
     */
    public Activity activity;
    public ThirdSDK thirdSdk = ThirdSDK.getInstance();
    public SdkCallback sdkCallback = new SdkCallbackImpl(this);
    public InitCallback initCallback;
    public LoginCallback loginCallback;
    public LogoutCallback logoutCallback;
    public PayCallback payCallback;
    public ExitCallback exitCallback;
    public HashMap<String, Object> payParams = new HashMap<String, Object>();
    public int roleLevel;
    /**
     * Counts login calls; nothing in this class resets it.
     */
    public int loginRequestCount;
    /** 初始化成功后申请的权限 */
    public String[] permissions = {Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_SMS};
    public UpdateManager updateManager;
    public AdvertiseManager advertiseManager;

    private SDKEntry() {
    }

    public static SDKEntry getSdkInstance() {
        if (instance == null) {
            synchronized (SDKEntry.class) {
                if (instance == null) {
                    instance = new SDKEntry();
                }
            }
        }
        return instance;
    }

    public SdkCallback getCallBack() {
        return sdkCallback;
    }

    /**
     * 读取清单中的游戏参数并向服务器激活
     */
    public void initSdk(Activity activity, InitCallback initCallback, boolean autoLogin) {
        this.activity = activity;
        this.initCallback = initCallback;
        this.autoLogin = autoLogin;
        SDKSettings.gameId = Utils.GetApplicationMetaData(activity, "game_id");
        SDKSettings.channelId = Utils.GetApplicationMetaData(activity, "channel_id");
        SDKSettings.sdkUrl = Utils.GetApplicationMetaData(activity, "sdk_url");
        // The package code is read from the param.cnf file, while the values above come from
        // manifest meta-data.
        SDKSettings.package_code = com.client.util.Utils.getParamCnfValuebyKey(activity, "param.cnf", "PACKAGE_CODE");
        SDKSettings.imei = Utils.getImei(activity);
        advertiseManager = AdvertiseManager.defaultManager(activity);
        // The init result arrives later through SdkCore, which is why initCallback is stored
        // first.
        SdkCore.getSdkInstance().requestInit(activity);
    }

    public void login(Activity activity, LoginCallback loginCallback) {
        this.activity = activity;
        this.loginCallback = loginCallback;
        // The count goes up before the login path is chosen, so both third-party and SDK logins
        // are counted.
        loginRequestCount++;
        if (SDKSettings.isThirdLogin) {
            thirdSdk.SDKLogin(activity, sdkCallback, null);
        } else {
            SdkCore.getSdkInstance().sdkLogin(activity);
        }
    }

    public void uploadUserInfo(Activity activity, GameRoleBean role) {
        this.activity = activity;
        try {
            // If the level is not a number, roleLevel keeps its previous value and the raw string
            // is still uploaded.
            roleLevel = Integer.parseInt(role.getLevel());
        } catch (NumberFormatException e) {
            SHLog.e("role level: " + role.getLevel());
        }
        SdkCore.getSdkInstance().uploadUserInfo(activity, role.getType(), role.getRoleid(), role.getRolename(),
                role.getLevel(), role.getServer_id(), role.getServer_name(), role.getHasGold(), role.getVip(),
                role.getRoleCreateTime(), role.getSword(), role.getExt());
    }

    public void pay(PayInfo payInfo, PayCallback payCallback, Activity activity) {
        this.activity = activity;
        this.payCallback = payCallback;
        // A fresh map for every order, so no field from an earlier order is carried over.
        payParams = new HashMap<String, Object>();
        payParams.put("uid", payInfo.getUid());
        // uname comes from the logged-in session, not from PayInfo.
        payParams.put("uname", SDKSettings.uname);
        payParams.put("role_id", payInfo.getRole_id());
        payParams.put("role_name", payInfo.getRole_name());
        payParams.put("role_level", payInfo.getRole_level());
        payParams.put("server_id", payInfo.getServer_id());
        payParams.put("server_name", payInfo.getServer_name());
        payParams.put("game_no", payInfo.getGame_no());
        payParams.put("pay_money", payInfo.getPay_money());
        payParams.put("order_desc", payInfo.getOrder_desc());
        payParams.put("order_name", payInfo.getOrder_name());
        payParams.put("product_name", payInfo.getProduct_name());
        payParams.put("ext", payInfo.getExt());
        SdkCore.getSdkInstance().requestInitPay(payParams, activity);
    }

    /**
     * 结束当前会话
     */
    public void logOut() {
        isLoggedIn = false;
        // Clears uid and token but leaves SDKSettings.uname and the saved account in place.
        SDKSettings.uid = "";
        SDKSettings.token = "";
        // Always reports success to the game through sdkCallback.
        getCallBack().onLogOutCallback(true, "logout");
    }

    public void showUserCenter(Activity activity) {
        this.activity = activity;
        if (SDKSettings.isThirdLogin) {
            // With third-party login, the game is told through the callback to open that SDK's
            // user center itself.
            getCallBack().onUserCenterCallback(true, "openThirdUserCenter");
        } else {
            activity.startActivity(new Intent(activity, UserCenterActivity.class));
        }
    }

    public void exitGame(Activity activity, ExitCallback exitCallback) {
        this.activity = activity;
        this.exitCallback = exitCallback;
        SdkCore.getSdkInstance().exitGame(activity, exitCallback, sdkCallback);
    }

    /**
     * 支付页（requestCode 1）的结果
     */
    public void handleResult(int requestCode, int resultCode, Intent data) {
        // Other request codes are ignored. A null Intent gives an empty message, and the outcome
        // is RESULT_OK or not.
        if (requestCode == 1) {
            getCallBack().onPayFinishCallback(resultCode == Activity.RESULT_OK, data == null ? "" : data.getStringExtra("msg"));
        }
    }

    public void setSDKLogoutListener(Activity activity, LogoutCallback logoutCallback) {
        this.activity = activity;
        this.logoutCallback = logoutCallback;
    }

    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        // The loop stops at the shorter array, so unequal lengths cannot index out of range;
        // results are only logged.
        for (int i = 0; i < permissions.length && i < grantResults.length; i++) {
            SHLog.i("permission " + permissions[i] + " = " + grantResults[i]);
        }
    }

    public void sdkOnCreate(Activity activity) {
        // Log capture starts here and stops in sdkOnDestroy; the start, stop and pause hooks do
        // nothing.
        LogcatHelper.getInstance(activity).start();
    }

    public void sdkOnStart(Activity activity) {
    }

    public void sdkOnStop(Activity activity) {
    }

    public void sdkOnPause(Activity activity) {
    }

    public void sdkOnDestroy(Activity activity) {
        LogcatHelper.getInstance(activity).stop();
    }
}
