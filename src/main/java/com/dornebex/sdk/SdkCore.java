package com.dornebex.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.dornebex.base.BasePresenter;
import com.dornebex.base.BaseView;
import com.dornebex.certification.CertificationDialog;
import com.dornebex.login.LoginDialog;
import com.dornebex.login.QuickLoginDialog;
import com.dornebex.pushBroadcast.PushBroadcastManager;
import com.dornebex.sdk.callback.ExitCallback;
import com.dornebex.sdk.callback.LoginCallback;
import com.dornebex.util.Md5Util;
import com.dornebex.util.ResourceUtil;
import com.dornebex.util.SDKSettings;
import com.dornebex.util.SHLog;
import com.dornebex.util.ToastUtil;
import com.dornebex.util.UrlEncodeUtil;
import com.dornebex.util.Utils;
import com.third.base.SdkCallback;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

import app.account.PhoneRegistDialog;
import app.account.RegistDialog;
import app.zenverio.DialogViewStack;
import app.exitdialog.ExitDialog;
import lib.sdk.http.ApiParams;
import lib.sdk.notice.PrivacyNoticeDialog;
import app.dialogui.DialogVisibility;
import underage.UnderAgeChecker;
import lib.sdk.util.AppListUtil;

import third.sdk.ThirdSDK;

/**
 * Singleton presenter that builds signed requests and routes responses by request ID. The activity
 * is set by requestInit and reused by later calls and listeners.
 */
public class SdkCore
  extends BasePresenter<BaseView>
{
  /**
   * Volatile so the unsynchronized first read in getSdkInstance never sees a half-built instance.
   */
  private static volatile SdkCore instance = null;
  Activity activity;
  private SdkApi api = new SdkApiImpl();
  private String sdkExtra;
  private final int successCode = 200;
  
  public final String payInitAction = "requestPayInit";
  
  private SdkCore() {}
  
  /**
   * A missing or empty value toasts the key name and returns "" instead of null. Callers carry on
   * either way.
   */
  private String getRequiredParam(HashMap<String, Object> params, String key, Activity activity)
  {
    String value = (String)params.get(key);
    if ((value == null) || (value.equals("")))
    {
      ToastUtil.show(activity, key + "  isNull");
      return "";
    }
    return value;
  }
  
  private void startLoginFlow(Activity activity)
  {
    // No stored username means first use, so registration opens instead of login. The phone or
    // plain form follows the init flag.
    if (Utils.getSharedPreferences("deepsea", "username", activity).equals(""))
    {
      if (SDKSettings.isPhoneRegister) {
        DialogViewStack.getInstance().startDialogView(activity, PhoneRegistDialog.class);
      } else {
        DialogViewStack.getInstance().startDialogView(activity, RegistDialog.class);
      }
    }
    else {
      DialogViewStack.getInstance().startDialogView(activity, LoginDialog.class);
    }
  }
  
  /**
   * Package-level entry to the private preparePayBundle, taking the instance explicitly.
   */
  static void callPreparePayBundle(SdkCore sdk, HashMap params, Activity activity)
  {
    sdk.preparePayBundle(params, activity);
  }
  
  // Checks the order parameters and stores the bundle for the pay page in the map
  private void preparePayBundle(HashMap<String, Object> params, Activity activity)
  {
    String uid = getRequiredParam(params, "uid", activity);
    String roleId = getRequiredParam(params, "role_id", activity);
    String roleName = getRequiredParam(params, "role_name", activity);
    String serverId = getRequiredParam(params, "server_id", activity);
    // These two are only checked for presence; their values are not put in the bundle.
    getRequiredParam(params, "role_level", activity);
    getRequiredParam(params, "server_name", activity);
    String gameNo = getRequiredParam(params, "game_no", activity);
    String payMoney = getRequiredParam(params, "pay_money", activity);
    String productName = getRequiredParam(params, "product_name", activity);
    // ext is optional. It is not checked and may be null in the bundle.
    String ext = (String)params.get("ext");
    SHLog.i("sdk payWith921 start");
    Bundle bundle = new Bundle();
    bundle.putString("uid", uid);
    bundle.putString("game_no", gameNo);
    // Keys are renamed for the pay page: pay_money becomes order_money, and product_name becomes
    // order_name.
    bundle.putString("order_money", payMoney);
    bundle.putString("order_name", productName);
    bundle.putString("role_name", roleName);
    bundle.putString("server_id", serverId);
    bundle.putString("ext", ext);
    bundle.putString("role_id", roleId);
    // sdkPay later reads this "bundle" entry from the same map and does nothing without it.
    params.put("bundle", bundle);
    SDKEntry.getSdkInstance().getCallBack().onPayInitCallback(true, "requestPayInit");
  }
  
  public static SdkCore getSdkInstance()
  {
    if (SdkCore.instance == null) {
      synchronized (SdkCore.class)
      {
        if (SdkCore.instance == null) {
          SdkCore.instance = new SdkCore();
        }
      }
    }
    return SdkCore.instance;
  }
  
  @Override
  protected void onApiResponse(String requestId, int ret, String msg, String url)
  {
    SHLog.i("requestID=" + requestId);
    // For every request ID handled here, ret 0 means success.
    if (requestId.equals("index/activate"))
    {
      SHLog.i("SDK-INIT==code==" + ret + "===response==" + msg + "===message==" + url);
      Log.i("SHTest", "{\"action\":\"\u521d\u59cb\u5316\u6210\u529f\"}");
      if (ret == 0)
      {
        try
        {
          SHLog.d(msg);
          JSONObject initData = new JSONObject(msg);
          SDKSettings.isThirdLogin = initData.optBoolean("third_login");
          SDKSettings.isThirdPayment = initData.optBoolean("third_pay");
          SDKSettings.isPhoneRegister = initData.optBoolean("phone_register");
          SDKSettings.kf_phone = initData.optString("kf_phone", "");
          SDKSettings.kf_qq = initData.optString("kf_qq", "");
          SDKSettings.kf_weixin = initData.optString("kf_weixin", "");
          SDKSettings.kf_time = initData.optString("kf_time", "");
          SDKSettings.kf_qqun = initData.optString("kf_qqun", "");
          SDKSettings.lb_title = initData.optString("lb_title", "");
          SDKSettings.lb_content = initData.optString("lb_content", "");
          // getJSONObject throws if "forceupdate" is missing. The later settings are then skipped,
          // but the catch only logs, so init still reports success below.
          JSONObject forceUpdate = initData.getJSONObject("forceupdate");
          SDKSettings.url = forceUpdate.optString("url", "");
          SDKSettings.md5 = forceUpdate.optString("md5", "");
          // Force update needs both url and md5 present and non-null. The optString calls above
          // yield "" when either is missing.
          SDKSettings.isForceUpdate = (!forceUpdate.isNull("url")) && (!forceUpdate.isNull("md5"));
          SDKSettings.isPrivaryPolocy = initData.optBoolean("privacy_policy");
          DialogVisibility.ControlKFSwitch(initData.getInt("bswitch"));
          String isPush = Utils.getSharedPreferences("deepsea", "isPush", this.activity);
          // Starts the push broadcast when the stored flag is "false" or empty.
          if ((isPush.equals("false")) || (isPush == null) || (isPush.equals(""))) {
            PushBroadcastManager.startBroadcast(true, this.activity);
          }
        }
        catch (JSONException e)
        {
          SHLog.e("Constant.INIT_FAILED : " + e.toString());
        }
        String agreedPrivacy = Utils.getSharedPreferences("deepsea", "isAgreePrivacyPolicy", this.activity);
        // When the privacy policy is on and not yet agreed, the init callback is left to
        // PrivacyDialogListener.
        if ((SDKSettings.isPrivaryPolocy) && ((agreedPrivacy.equals("false")) || (agreedPrivacy == null) || (agreedPrivacy.equals(""))))
        {
          PrivacyNoticeDialog privacyDialog = new PrivacyNoticeDialog(this.activity);
          privacyDialog.setOnNoticeDialogClickListener(new PrivacyDialogListener(this));
          privacyDialog.show();
        }
        else if ((!SDKSettings.isThirdLogin) && (!SDKSettings.isThirdPayment))
        {
          SDKEntry.getSdkInstance().getCallBack().onInitCallback(true, "requestInitSuccess");
        }
        else
        {
          SDKEntry.getSdkInstance().getCallBack().onInitCallback(true, "thirdStartInit");
        }
      }
      else
      {
        // On failure the callback gets false with an empty message, and a localized toast is
        // shown.
        SDKEntry.getSdkInstance().getCallBack().onInitCallback(false, "");
        ToastUtil.show(this.activity, this.activity.getString(ResourceUtil.getStringId(this.activity, "shsdk_init_fail")));
      }
    }
    else if ((!requestId.equals("game/createrole")) && (!requestId.equals("game/roleuplevel")))
    {
      if (requestId.equals("game/entergame"))
      {
        SHLog.i("SDK-UPLOAD_SDK921_USER_ENTER_GAME==code==" + ret + "===response==" + msg + "===message==" + url);
        Log.i("SHTest", "{\"action\":\"\u8fdb\u5165\u6e38\u620f\"}");
        if (ret == 0)
        {
          try
          {
            // Substring check only. The "sm" field is itself a JSON string and is parsed a second
            // time.
            if (msg.contains("sm"))
            {
              String sm = new JSONObject(msg).getString("sm");
              JSONObject smData = new JSONObject(sm);
              int force = smData.getInt("force");
              String showText = smData.optString("show_text");
              if (!TextUtils.isEmpty(showText)) {
                Toast.makeText(this.activity, showText, Toast.LENGTH_LONG).show();
              }
              CertificationDialog certDialog = new CertificationDialog(this.activity);
              // force == 1 switches the certification dialog to its forced view.
              if (force == 1) {
                certDialog.setForceView();
              }
              certDialog.setCertificationCallback(new UnderAgeListener(this));
            }
          }
          catch (JSONException e)
          {
            e.printStackTrace();
          }
          // Upload success is reported even when parsing "sm" threw.
          SDKEntry.getSdkInstance().getCallBack().onUploadInfoCallback(true, "requestUploadUserInfo");
        }
        else
        {
          SDKEntry.getSdkInstance().getCallBack().onUploadInfoCallback(false, msg);
        }
      }
    }
    else
    {
      SHLog.i("SDK-UPLOAD_USER_INFO==code==" + ret + "===response==" + msg + "===message==" + url);
      if (requestId.equals("game/createrole")) {
        Log.i("SHTest", "{\"action\":\"\u521b\u5efa\u89d2\u8272\"}");
      } else {
        Log.i("SHTest", "{\"action\":\"\u89d2\u8272\u5347\u7ea7\"}");
      }
      if (ret == 0) {
        SDKEntry.getSdkInstance().getCallBack().onUploadInfoCallback(true, "requestUploadUserInfo");
      } else {
        SDKEntry.getSdkInstance().getCallBack().onUploadInfoCallback(false, msg);
      }
    }
  }
  
  public void exitGame(Activity activity, ExitCallback exitCallback, SdkCallback sdkCallback)
  {
    // Without third-party login the SDK shows its own exit dialog. Otherwise exit is reported
    // straight to sdkCallback.
    if (!SDKSettings.isThirdLogin)
    {
      ExitDialog.Builder builder = new ExitDialog.Builder(activity);
      builder.setPositiveButton(new ExitDialogClickListener(this, exitCallback));
      builder.setnegativeButton(new DismissClickListener(this));
      builder.Create().show();
      return;
    }
    sdkCallback.onExiGameCallback(true, "exitGame");
  }
  
  public String getSdkExtra()
  {
    return this.sdkExtra;
  }
  
  public void requestInit(Context context)
  {
    // Keeps the context as the activity used by later responses, dialogs and thirdLogin. A
    // non-Activity context throws ClassCastException here.
    this.activity = ((Activity)context);
    String gameId = SDKSettings.gameId;
    String channelId = SDKSettings.channelId;
    String imei = SDKSettings.imei;
    String sysVersion = SDKSettings.version;
    // Falls back to manifest meta-data when gameId is unset. channelId is replaced too, even if it
    // was set.
    if ((gameId == null) || (gameId.equals("")))
    {
      gameId = Utils.GetApplicationMetaData(this.activity, "game_id");
      channelId = Utils.GetApplicationMetaData(this.activity, "channel_id");
    }
    SHLog.i("---------package_code-" + SDKSettings.package_code + "---------game_code-" + gameId + "-channel_code-" + channelId + "-ifa-" + imei + "-sys_ver-" + sysVersion);
    // The request is still sent after this toast.
    if ((gameId == null) || (gameId.equals(""))) {
      ToastUtil.show(this.activity, this.activity.getString(ResourceUtil.getStringId(this.activity, "sh_unconfig_params_tip")));
    }
    // Each field is URL-encoded before joining, so a comma inside a value cannot shift fields. For
    // example, "a,b" becomes "a%2Cb".
    String param = Utils.toURLEncoded(gameId) + "," + Utils.toURLEncoded(channelId) + "," + Utils.toURLEncoded(imei) + "," + Utils.toURLEncoded("android") + "," + Utils.toURLEncoded(sysVersion);
    // Signature: MD5 over the joined parameters plus the signing key
    param = param + "," + Md5Util.getMD5(param + "YOUR_SIGN_KEY");
    ApiParams apiParams = this.api.sdkInit(param);
    // Uses the value from setSdkExtra; the other requests ask ThirdSDK instead.
    apiParams.addRequestFormParam("sdkextra", Utils.toURLEncoded(getSdkExtra()));
    sendLoadingRequest(apiParams, context, context.getString(ResourceUtil.getStringId(context, "shsdk_init_ing")));
  }
  
  public void requestInitPay(HashMap<String, Object> params, Activity activity)
  {
    if (!canRequest(activity)) {
      return;
    }
    // The amount is truncated to whole units, so "6.99" becomes "6". A null or non-numeric
    // pay_money throws.
    String payMoney = "" + (int)Float.valueOf((String)params.get("pay_money")).floatValue();
    String uidEncoded = Utils.toURLEncoded((String)params.get("uid"));
    String roleName = (String)params.get("role_name");
    String serverId = (String)params.get("server_id");
    String gameNo = (String)params.get("game_no");
    String productName = (String)params.get("product_name");
    String ext = (String)params.get("ext");
    String param = UrlEncodeUtil.getURLEncoded(new String[] { SDKSettings.gameId, SDKSettings.channelId, SDKSettings.imei, SDKSettings.system, SDKSettings.version, uidEncoded, gameNo, payMoney, productName, roleName, serverId, ext });
    // The signature is appended before Base64 encoding, so the whole signed string is encoded.
    param = Utils.getBase64(param + "," + Md5Util.getMD5(param + "YOUR_SIGN_KEY"));
    ApiParams apiParams = this.api.requestInitPay(param);
    apiParams.addRequestFormParam("sdkextra", Utils.toURLEncoded(ThirdSDK.getInstance().getSDKextraInfo(activity)));
    sendLoadingRequestWithHandler(apiParams, activity, activity.getString(ResourceUtil.getStringId(activity, "shsdk_pay_login_ing")), new PayOrderResponseHandler(this, params, activity));
  }
  
  public void requestShowFloatView(Context context)
  {
    if (!canRequest(context)) {
      return;
    }
    String param = Utils.toURLEncoded(SDKSettings.gameId) + "," + Utils.toURLEncoded(SDKSettings.channelId) + "," + Utils.toURLEncoded(SDKSettings.imei) + "," + Utils.toURLEncoded(SDKSettings.system) + "," + Utils.toURLEncoded(SDKSettings.version);
    // The MD5 covers the encoded, comma-joined fields plus the key, so changing any field or its
    // order changes the signature.
    param = param + "," + Md5Util.getMD5(param + "YOUR_SIGN_KEY");
    sendLoadingRequestWithHandler(this.api.requestShowFloatView(param), context, context.getString(ResourceUtil.getStringId(context, "shsdk_login_ing")), new FloatViewResponseHandler(this, context));
  }
  
  public void rhUploadUserInfo(String type, Activity activity, String roleId, String roleName, String roleLevel, String serverId, String serverName, String hasGold, String vipLevel, String createTime)
  {
    SHLog.i("sdk uploadUserInfo");
    // All eight values are required. If any is missing, a toast is shown and nothing is sent.
    if ((Utils.judgeStrNull(roleId)) || (Utils.judgeStrNull(roleName)) || (Utils.judgeStrNull(roleLevel)) || (Utils.judgeStrNull(serverId)) || (Utils.judgeStrNull(serverName)) || (Utils.judgeStrNull(hasGold)) || (Utils.judgeStrNull(vipLevel)) || (Utils.judgeStrNull(createTime)))
    {
      ToastUtil.show(activity, activity.getString(ResourceUtil.getStringId(activity, "shsdk_param_miss")));
      return;
    }
    // uid comes from SDKSettings rather than from a parameter.
    String param = UrlEncodeUtil.getURLEncoded(new String[] { SDKSettings.gameId, SDKSettings.channelId, SDKSettings.imei, SDKSettings.system, SDKSettings.version, SDKSettings.uid, roleId, roleName, roleLevel, serverId, serverName, hasGold, vipLevel, createTime });
    param = Utils.getBase64(param + "," + Md5Util.getMD5(param + "YOUR_SIGN_KEY"));
    String sdkExtra = ThirdSDK.getInstance().getSDKextraInfo(activity);
    // Type codes: "1" is create role, "3" is enter game and "2" is level up. Any other value sends
    // nothing.
    if (type.equals("1"))
    {
      SHLog.i("sdk uploadUserInfo--CREATEROLE");
      ApiParams apiParams = this.api.requestCreaterRole(param);
      apiParams.addRequestFormParam("sdkextra", Utils.toURLEncoded(sdkExtra));
      sendRequest(apiParams);
      return;
    }
    if (type.equals("3"))
    {
      SHLog.i("sdk uploadUserInfo--ENTERGAME");
      ApiParams apiParams = this.api.requestEnterGame(param);
      apiParams.addRequestFormParam("sdkextra", Utils.toURLEncoded(sdkExtra));
      sendRequest(apiParams);
      return;
    }
    if (type.equals("2"))
    {
      ApiParams apiParams = this.api.requestRoleUpgrade(param);
      apiParams.addRequestFormParam("sdkextra", Utils.toURLEncoded(sdkExtra));
      sendRequest(apiParams);
      SHLog.i("sdk uploadUserInfo--LEVELUP");
    }
  }
  
  public void sdkLogin(Activity activity)
  {
    SHLog.i("sdk userLogin start");
    // A stored username opens quick login. Otherwise startLoginFlow opens registration.
    if (Utils.getSharedPreferences("deepsea", "username", activity).equals("")) {
      startLoginFlow(activity);
    } else {
      DialogViewStack.getInstance().startDialogView(activity, QuickLoginDialog.class);
    }
  }
  
  public void sdkPay(Activity activity, HashMap<String, Object> params)
  {
    Bundle bundle = (Bundle)params.get("bundle");
    int orientation = activity.getRequestedOrientation();
    if (bundle == null) {
      return;
    }
    // Any portrait variant maps to "portrait". Everything else, including unspecified and sensor,
    // is "landscape".
    if ((orientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) || (orientation == ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT) || (orientation == ActivityInfo.SCREEN_ORIENTATION_USER_PORTRAIT) || (orientation == ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT)) {
      bundle.putString("orientation", "portrait");
    } else {
      bundle.putString("orientation", "landscape");
    }
    // Skips launching when the pay web page is already in front, so repeated calls don't stack it.
    if (!Utils.isForeground(activity, com.dornebex.util.widget.WithWebViewActivity.class.getName())) {
      Utils.startActivityForResult(activity, bundle, com.dornebex.util.widget.WithWebViewActivity.class, 1);
    }
  }
  
  public void setSdkExtra(String sdkExtra)
  {
    this.sdkExtra = sdkExtra;
  }
  
  public void thirdLogin(String thirdLoginMsg, LoginCallback loginCallback)
  {
    // Relies on the activity set earlier by requestInit.
    UnderAgeChecker checker = UnderAgeChecker.getInstance(this.activity);
    String gameId = SDKSettings.gameId;
    String channelId = SDKSettings.channelId;
    String imei = Utils.getImei(this.activity);
    String version = SDKSettings.version;
    String packageCode = Utils.toURLEncoded(SDKSettings.package_code);
    // Unlike init, this string starts with package_code and ends with the third-party login
    // message.
    String param = packageCode + "," + Utils.toURLEncoded(gameId) + "," + Utils.toURLEncoded(channelId) + "," + Utils.toURLEncoded(imei) + "," + Utils.toURLEncoded("android") + "," + Utils.toURLEncoded(version) + "," + Utils.toURLEncoded(thirdLoginMsg);
    Log.e("SHLog", "login_param" + param);
    param = param + "," + Md5Util.getMD5(param + "YOUR_SIGN_KEY");
    ApiParams apiParams = this.api.requestThirdLogin(param);
    apiParams.addRequestFormParam("sdkextra", Utils.toURLEncoded(ThirdSDK.getInstance().getSDKextraInfo(this.activity)));
    sendLoadingRequestWithHandler(apiParams, this.activity, this.activity.getString(ResourceUtil.getStringId(this.activity, "shsdk_init_login_ing")), new LoginResponseHandler(this, checker, loginCallback));
  }
  
  public void uploadAppList(Context context)
  {
    if (!canRequest(context)) {
      return;
    }
    String version = SDKSettings.version;
    String appList = AppListUtil.getApps(context);
    SHLog.i("---------package_code-" + SDKSettings.package_code + "---------game_code-" + SDKSettings.gameId + "-channel_code-" + SDKSettings.channelId + "-ifa-" + SDKSettings.imei + "-sys_ver-" + version);
    // The installed app list is signed as one more encoded field.
    String param = UrlEncodeUtil.getURLEncoded(new String[] { SDKSettings.gameId, SDKSettings.channelId, SDKSettings.imei, "android", version, appList });
    param = param + "," + Md5Util.getMD5(param + "YOUR_SIGN_KEY");
    sendLoadingRequest(this.api.sdkUploadAppList(param), context, "");
  }
  
  public void uploadUserInfo(Activity activity, String type, String roleId, String roleName, String roleLevel, String serverId, String serverName, String hasGold, String vipLevel, String createTime, String sword, String ext)
  {
    // The role data is always forwarded to ThirdSDK below, even when rhUploadUserInfo returned
    // early for missing params.
    rhUploadUserInfo(type, activity, roleId, roleName, roleLevel, serverId, serverName, hasGold, vipLevel, createTime);
    JSONObject roleJson = new JSONObject();
    try
    {
      roleJson.put("type", type);
      roleJson.put("roleId", roleId);
      roleJson.put("roleName", roleName);
      roleJson.put("roleLevel", roleLevel);
      roleJson.put("serverId", serverId);
      roleJson.put("serverName", serverName);
      roleJson.put("hasGold", hasGold);
      roleJson.put("vipLevel", vipLevel);
      roleJson.put("createTime", createTime);
      roleJson.put("sword", sword);
      roleJson.put("ext", ext);
      SHLog.i(roleJson.toString());
    }
    catch (JSONException e)
    {
      e.printStackTrace();
    }
    // Sends whatever was put before any JSONException.
    ThirdSDK.getInstance().SDKUploadInfo(activity, SDKEntry.getSdkInstance().getCallBack(), roleJson.toString());
  }
}
