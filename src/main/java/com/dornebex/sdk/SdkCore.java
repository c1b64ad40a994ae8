package com.dornebex.sdk;

import android.app.Activity;
import android.content.Context;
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

public class SdkCore
  extends BasePresenter<BaseView>
{
  private static volatile SdkCore instance = null;
  Activity activity;
  private SdkApi api = new SdkApiImpl();
  private String sdkExtra;
  private final int successCode = 200;
  
  public final String payInitAction = "requestPayInit";
  
  private SdkCore() {}
  
  private String getRequiredParam(HashMap<String, Object> paramHashMap, String paramString, Activity paramActivity)
  {
    String str = (String)paramHashMap.get(paramString);
    if ((str == null) || (str.equals("")))
    {
      ToastUtil.show(paramActivity, paramString + "  isNull");
      return "";
    }
    return str;
  }
  
  private void startLoginFlow(Activity paramActivity)
  {
    if (Utils.getSharedPreferences("deepsea", "username", paramActivity).equals(""))
    {
      if (SDKSettings.isPhoneRegister) {
        DialogViewStack.getInstance().startDialogView(paramActivity, PhoneRegistDialog.class);
      } else {
        DialogViewStack.getInstance().startDialogView(paramActivity, RegistDialog.class);
      }
    }
    else {
      DialogViewStack.getInstance().startDialogView(paramActivity, LoginDialog.class);
    }
  }
  
  static void callPreparePayBundle(SdkCore paramSdkCore, HashMap paramHashMap, Activity paramActivity)
  {
    paramSdkCore.preparePayBundle(paramHashMap, paramActivity);
  }
  
  // Checks the order parameters and stores the bundle for the pay page in the map
  private void preparePayBundle(HashMap<String, Object> paramHashMap, Activity paramActivity)
  {
    paramHashMap.get("uname");
    String str1 = getRequiredParam(paramHashMap, "uid", paramActivity);
    String str2 = getRequiredParam(paramHashMap, "role_id", paramActivity);
    String str3 = getRequiredParam(paramHashMap, "role_name", paramActivity);
    String str4 = getRequiredParam(paramHashMap, "server_id", paramActivity);
    getRequiredParam(paramHashMap, "role_level", paramActivity);
    getRequiredParam(paramHashMap, "server_name", paramActivity);
    String str5 = getRequiredParam(paramHashMap, "game_no", paramActivity);
    String str6 = getRequiredParam(paramHashMap, "pay_money", paramActivity);
    String str7 = getRequiredParam(paramHashMap, "product_name", paramActivity);
    String str8 = (String)paramHashMap.get("ext");
    SHLog.i("sdk payWith921 start");
    Bundle localBundle = new Bundle();
    localBundle.putString("uid", str1);
    localBundle.putString("game_no", str5);
    localBundle.putString("order_money", str6);
    localBundle.putString("order_name", str7);
    localBundle.putString("role_name", str3);
    localBundle.putString("server_id", str4);
    localBundle.putString("ext", str8);
    localBundle.putString("role_id", str2);
    paramHashMap.put("bundle", localBundle);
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
  protected void onApiResponse(String paramString1, int paramInt, String paramString2, String paramString3)
  {
    SHLog.i("requestID=" + paramString1);
    if (paramString1.equals("index/activate"))
    {
      SHLog.i("SDK-INIT==code==" + paramInt + "===response==" + paramString2 + "===message==" + paramString3);
      Log.i("SHTest", "{\"action\":\"\u521d\u59cb\u5316\u6210\u529f\"}");
      if (paramInt == 0)
      {
        try
        {
          SHLog.d(paramString2);
          JSONObject localObject = new JSONObject(paramString2);
          SDKSettings.isThirdLogin = localObject.optBoolean("third_login");
          SDKSettings.isThirdPayment = localObject.optBoolean("third_pay");
          SDKSettings.isPhoneRegister = localObject.optBoolean("phone_register");
          SDKSettings.kf_phone = localObject.optString("kf_phone", "");
          SDKSettings.kf_qq = localObject.optString("kf_qq", "");
          SDKSettings.kf_weixin = localObject.optString("kf_weixin", "");
          SDKSettings.kf_time = localObject.optString("kf_time", "");
          SDKSettings.kf_qqun = localObject.optString("kf_qqun", "");
          SDKSettings.lb_title = localObject.optString("lb_title", "");
          SDKSettings.lb_content = localObject.optString("lb_content", "");
          JSONObject localForceUpdate = localObject.getJSONObject("forceupdate");
          SDKSettings.url = localForceUpdate.optString("url", "");
          SDKSettings.md5 = localForceUpdate.optString("md5", "");
          SDKSettings.isForceUpdate = (!localForceUpdate.isNull("url")) && (!localForceUpdate.isNull("md5"));
          SDKSettings.isPrivaryPolocy = localObject.optBoolean("privacy_policy");
          DialogVisibility.ControlKFSwitch(localObject.getInt("bswitch"));
          String str = Utils.getSharedPreferences("deepsea", "isPush", this.activity);
          if ((str.equals("false")) || (str == null) || (str.equals(""))) {
            PushBroadcastManager.startBroadcast(true, this.activity);
          }
        }
        catch (JSONException localJSONException)
        {
          SHLog.e("Constant.INIT_FAILED : " + localJSONException.toString());
        }
        String str = Utils.getSharedPreferences("deepsea", "isAgreePrivacyPolicy", this.activity);
        if ((SDKSettings.isPrivaryPolocy) && ((str.equals("false")) || (str == null) || (str.equals(""))))
        {
          PrivacyNoticeDialog localDialog = new PrivacyNoticeDialog(this.activity);
          localDialog.setOnNoticeDialogClickListener(new PrivacyDialogListener(this));
          localDialog.show();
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
        SDKEntry.getSdkInstance().getCallBack().onInitCallback(false, "");
        ToastUtil.show(this.activity, this.activity.getString(ResourceUtil.getStringId(this.activity, "shsdk_init_fail")));
      }
    }
    else if ((!paramString1.equals("game/createrole")) && (!paramString1.equals("game/roleuplevel")))
    {
      if (paramString1.equals("game/entergame"))
      {
        SHLog.i("SDK-UPLOAD_SDK921_USER_ENTER_GAME==code==" + paramInt + "===response==" + paramString2 + "===message==" + paramString3);
        Log.i("SHTest", "{\"action\":\"\u8fdb\u5165\u6e38\u620f\"}");
        if (paramInt == 0)
        {
          try
          {
            if (paramString2.contains("sm"))
            {
              String str1 = new JSONObject(paramString2).getString("sm");
              JSONObject localObject = new JSONObject(str1);
              int i = localObject.getInt("force");
              String str2 = localObject.optString("show_text");
              if (!TextUtils.isEmpty(str2)) {
                Toast.makeText(this.activity, str2, Toast.LENGTH_LONG).show();
              }
              CertificationDialog localDialog = new CertificationDialog(this.activity);
              if (i == 1) {
                localDialog.setForceView();
              }
              localDialog.setiLoginUnderAge(new UnderAgeListener(this));
            }
          }
          catch (JSONException localJSONException)
          {
            localJSONException.printStackTrace();
          }
          SDKEntry.getSdkInstance().getCallBack().onUploadInfoCallback(true, "requestUploadUserInfo");
        }
        else
        {
          SDKEntry.getSdkInstance().getCallBack().onUploadInfoCallback(false, paramString2);
        }
      }
    }
    else
    {
      SHLog.i("SDK-UPLOAD_USER_INFO==code==" + paramInt + "===response==" + paramString2 + "===message==" + paramString3);
      if (paramString1.equals("game/createrole")) {
        Log.i("SHTest", "{\"action\":\"\u521b\u5efa\u89d2\u8272\"}");
      } else {
        Log.i("SHTest", "{\"action\":\"\u89d2\u8272\u5347\u7ea7\"}");
      }
      if (paramInt == 0) {
        SDKEntry.getSdkInstance().getCallBack().onUploadInfoCallback(true, "requestUploadUserInfo");
      } else {
        SDKEntry.getSdkInstance().getCallBack().onUploadInfoCallback(false, paramString2);
      }
    }
  }
  
  public void exitGame(Activity paramActivity, ExitCallback paramExitCallback, SdkCallback paramSdkCallback)
  {
    if (!SDKSettings.isThirdLogin)
    {
      ExitDialog.Builder localBuilder = new ExitDialog.Builder(paramActivity);
      localBuilder.setPositiveButton(new ExitDialogClickListener(this, paramExitCallback));
      localBuilder.setnegativeButton(new DismissClickListener(this));
      localBuilder.Create().show();
      return;
    }
    paramSdkCallback.onExiGameCallback(true, "exitGame");
  }
  
  public String getSdkExtra()
  {
    return this.sdkExtra;
  }
  
  public void requestInit(Context paramContext)
  {
    this.activity = ((Activity)paramContext);
    String str1 = SDKSettings.gameId;
    String str2 = SDKSettings.channelId;
    String str3 = SDKSettings.imei;
    String str4 = SDKSettings.version;
    if ((str1 == null) || (str1.equals("")))
    {
      str1 = Utils.GetApplicationMetaData(this.activity, "game_id");
      str2 = Utils.GetApplicationMetaData(this.activity, "channel_id");
    }
    SHLog.i("---------package_code-" + SDKSettings.package_code + "---------game_code-" + str1 + "-channel_code-" + str2 + "-ifa-" + str3 + "-sys_ver-" + str4);
    if ((str1 == null) || (str1.equals(""))) {
      ToastUtil.show(this.activity, this.activity.getString(ResourceUtil.getStringId(this.activity, "sh_unconfig_params_tip")));
    }
    String str5 = Utils.toURLEncoded(str1) + "," + Utils.toURLEncoded(str2) + "," + Utils.toURLEncoded(str3) + "," + Utils.toURLEncoded("android") + "," + Utils.toURLEncoded(str4);
    // Signature: MD5 over the joined parameters plus the signing key
    str5 = str5 + "," + Md5Util.getMD5(str5 + "YOUR_SIGN_KEY");
    ApiParams localApiParams = this.api.sdkInit(str5);
    localApiParams.addRequestFormParam("sdkextra", Utils.toURLEncoded(getSdkExtra()));
    sendLoadingRequest(localApiParams, paramContext, paramContext.getString(ResourceUtil.getStringId(paramContext, "shsdk_init_ing")));
  }
  
  public void requestInitPay(HashMap<String, Object> paramHashMap, Activity paramActivity)
  {
    if (!canRequest(paramActivity)) {
      return;
    }
    String str1 = "" + (int)Float.valueOf((String)paramHashMap.get("pay_money")).floatValue();
    Utils.toURLEncoded((String)paramHashMap.get("uname"));
    String uidEncoded = Utils.toURLEncoded((String)paramHashMap.get("uid"));
    Utils.toURLEncoded((String)paramHashMap.get("role_id"));
    String str2 = (String)paramHashMap.get("role_name");
    paramHashMap.get("role_level");
    String serverId = (String)paramHashMap.get("server_id");
    paramHashMap.get("server_name");
    String str3 = (String)paramHashMap.get("game_no");
    String str4 = (String)paramHashMap.get("product_name");
    String str5 = (String)paramHashMap.get("ext");
    String str6 = SDKSettings.gameId;
    String str7 = SDKSettings.channelId;
    String str8 = SDKSettings.imei;
    String str9 = SDKSettings.system;
    String str10 = SDKSettings.version;
    str6 = UrlEncodeUtil.getURLEncoded(new String[] { str6, str7, str8, str9, str10, uidEncoded, str3, str1, str4, str2, serverId, str5 });
    str6 = Utils.getBase64(str6 + "," + Md5Util.getMD5(str6 + "YOUR_SIGN_KEY"));
    ApiParams localApiParams = this.api.requestInitPay(str6);
    localApiParams.addRequestFormParam("sdkextra", Utils.toURLEncoded(ThirdSDK.getInstance().getSDKextraInfo(paramActivity)));
    sendLoadingRequestWithHandler(localApiParams, paramActivity, paramActivity.getString(ResourceUtil.getStringId(paramActivity, "shsdk_pay_login_ing")), new PayOrderResponseHandler(this, paramHashMap, paramActivity));
  }
  
  public void requestShowFloatView(Context paramContext)
  {
    if (!canRequest(paramContext)) {
      return;
    }
    String str = Utils.toURLEncoded(SDKSettings.gameId) + "," + Utils.toURLEncoded(SDKSettings.channelId) + "," + Utils.toURLEncoded(SDKSettings.imei) + "," + Utils.toURLEncoded(SDKSettings.system) + "," + Utils.toURLEncoded(SDKSettings.version);
    str = str + "," + Md5Util.getMD5(str + "YOUR_SIGN_KEY");
    sendLoadingRequestWithHandler(this.api.requestShowFloatView(str), paramContext, paramContext.getString(ResourceUtil.getStringId(paramContext, "shsdk_login_ing")), new FloatViewResponseHandler(this, paramContext));
  }
  
  public void rhUploadUserInfo(String paramString1, Activity paramActivity, String paramString2, String paramString3, String paramString4, String paramString5, String paramString6, String paramString7, String paramString8, String paramString9)
  {
    SHLog.i("sdk uploadUserInfo");
    if ((Utils.judgeStrNull(paramString2)) || (Utils.judgeStrNull(paramString3)) || (Utils.judgeStrNull(paramString4)) || (Utils.judgeStrNull(paramString5)) || (Utils.judgeStrNull(paramString6)) || (Utils.judgeStrNull(paramString7)) || (Utils.judgeStrNull(paramString8)) || (Utils.judgeStrNull(paramString9)))
    {
      ToastUtil.show(paramActivity, paramActivity.getString(ResourceUtil.getStringId(paramActivity, "shsdk_param_miss")));
      return;
    }
    String str1 = SDKSettings.gameId;
    String str2 = SDKSettings.channelId;
    String str3 = SDKSettings.imei;
    String str4 = SDKSettings.system;
    String str5 = SDKSettings.version;
    String str = SDKSettings.uid;
    String str6 = UrlEncodeUtil.getURLEncoded(new String[] { str1, str2, str3, str4, str5, str, paramString2, paramString3, paramString4, paramString5, paramString6, paramString7, paramString8, paramString9 });
    str6 = Utils.getBase64(str6 + "," + Md5Util.getMD5(str6 + "YOUR_SIGN_KEY"));
    String str7 = ThirdSDK.getInstance().getSDKextraInfo(paramActivity);
    if (paramString1.equals("1"))
    {
      SHLog.i("sdk uploadUserInfo--CREATEROLE");
      ApiParams localApiParams = this.api.requestCreaterRole(str6);
      localApiParams.addRequestFormParam("sdkextra", Utils.toURLEncoded(str7));
      sendRequest(localApiParams);
      return;
    }
    if (paramString1.equals("3"))
    {
      SHLog.i("sdk uploadUserInfo--ENTERGAME");
      ApiParams localApiParams = this.api.requestEnterGame(str6);
      localApiParams.addRequestFormParam("sdkextra", Utils.toURLEncoded(str7));
      sendRequest(localApiParams);
      return;
    }
    if (paramString1.equals("2"))
    {
      ApiParams localApiParams = this.api.requestRoleUpgrade(str6);
      localApiParams.addRequestFormParam("sdkextra", Utils.toURLEncoded(str7));
      sendRequest(localApiParams);
      SHLog.i("sdk uploadUserInfo--LEVELUP");
    }
  }
  
  public void sdkLogin(Activity paramActivity)
  {
    SHLog.i("sdk userLogin start");
    if (Utils.getSharedPreferences("deepsea", "username", paramActivity).equals("")) {
      startLoginFlow(paramActivity);
    } else {
      DialogViewStack.getInstance().startDialogView(paramActivity, QuickLoginDialog.class);
    }
  }
  
  public void sdkPay(Activity paramActivity, HashMap<String, Object> paramHashMap)
  {
    Bundle localBundle = (Bundle)paramHashMap.get("bundle");
    int i = paramActivity.getRequestedOrientation();
    if (localBundle == null) {
      return;
    }
    if ((i == 1) || (i == 7) || (i == 12) || (i == 9)) {
      localBundle.putString("orientation", "portrait");
    } else {
      localBundle.putString("orientation", "landscape");
    }
    if (!Utils.isForeground(paramActivity, com.dornebex.util.widget.WithWebViewActivity.class.getName())) {
      Utils.startActivityForResult(paramActivity, localBundle, com.dornebex.util.widget.WithWebViewActivity.class, 1);
    }
  }
  
  public void setSdkExtra(String paramString)
  {
    this.sdkExtra = paramString;
  }
  
  public void thirdLogin(String paramString, LoginCallback paramLoginCallback)
  {
    UnderAgeChecker localUnderAgeChecker = UnderAgeChecker.getInstance(this.activity);
    String str1 = SDKSettings.gameId;
    String str2 = SDKSettings.channelId;
    String str3 = Utils.getImei(this.activity);
    String str4 = SDKSettings.version;
    String str5 = Utils.toURLEncoded(SDKSettings.package_code);
    paramString = str5 + "," + Utils.toURLEncoded(str1) + "," + Utils.toURLEncoded(str2) + "," + Utils.toURLEncoded(str3) + "," + Utils.toURLEncoded("android") + "," + Utils.toURLEncoded(str4) + "," + Utils.toURLEncoded(paramString);
    Log.e("SHLog", "login_param" + paramString);
    paramString = paramString + "," + Md5Util.getMD5(paramString + "YOUR_SIGN_KEY");
    ApiParams localApiParams = this.api.requestThirdLogin(paramString);
    localApiParams.addRequestFormParam("sdkextra", Utils.toURLEncoded(ThirdSDK.getInstance().getSDKextraInfo(this.activity)));
    sendLoadingRequestWithHandler(localApiParams, this.activity, this.activity.getString(ResourceUtil.getStringId(this.activity, "shsdk_init_login_ing")), new LoginResponseHandler(this, localUnderAgeChecker, paramLoginCallback));
  }
  
  public void uploadAppList(Context paramContext)
  {
    if (!canRequest(paramContext)) {
      return;
    }
    String str4 = SDKSettings.version;
    String str5 = AppListUtil.getApps(paramContext);
    SHLog.i("---------package_code-" + SDKSettings.package_code + "---------game_code-" + SDKSettings.gameId + "-channel_code-" + SDKSettings.channelId + "-ifa-" + SDKSettings.imei + "-sys_ver-" + str4);
    String str1 = UrlEncodeUtil.getURLEncoded(new String[] { SDKSettings.gameId, SDKSettings.channelId, SDKSettings.imei, "android", str4, str5 });
    str1 = str1 + "," + Md5Util.getMD5(str1 + "YOUR_SIGN_KEY");
    sendLoadingRequest(this.api.sdkUploadAppList(str1), paramContext, "");
  }
  
  public void uploadUserInfo(Activity paramActivity, String paramString1, String paramString2, String paramString3, String paramString4, String paramString5, String paramString6, String paramString7, String paramString8, String paramString9, String paramString10, String paramString11)
  {
    rhUploadUserInfo(paramString1, paramActivity, paramString2, paramString3, paramString4, paramString5, paramString6, paramString7, paramString8, paramString9);
    JSONObject localJSONObject = new JSONObject();
    try
    {
      localJSONObject.put("type", paramString1);
      localJSONObject.put("roleId", paramString2);
      localJSONObject.put("roleName", paramString3);
      localJSONObject.put("roleLevel", paramString4);
      localJSONObject.put("serverId", paramString5);
      localJSONObject.put("serverName", paramString6);
      localJSONObject.put("hasGold", paramString7);
      localJSONObject.put("vipLevel", paramString8);
      localJSONObject.put("createTime", paramString9);
      localJSONObject.put("sword", paramString10);
      localJSONObject.put("ext", paramString11);
      SHLog.i(localJSONObject.toString());
    }
    catch (JSONException localJSONException)
    {
      localJSONException.printStackTrace();
    }
    ThirdSDK.getInstance().SDKUploadInfo(paramActivity, SDKEntry.getSdkInstance().getCallBack(), localJSONObject.toString());
  }
}
