package com.dornebex.sdk;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;

import com.dornebex.util.SDKSettings;

import lib.sdk.notice.PrivacyNoticeDialog;

/**
 * Handles the privacy notice buttons. The init callback is held back until the user confirms, and
 * declining closes the host activity.
 */
class PrivacyDialogListener
  implements PrivacyNoticeDialog.OnNoticeDialogClickListener
{
  final SdkCore sdk;
  
  PrivacyDialogListener(SdkCore paramSdkCore)
  {
    this.sdk = paramSdkCore;
  }
  
  @Override
  public void onCancelClick(Dialog paramDialog)
  {
    paramDialog.cancel();
    this.sdk.activity.finish();
  }
  
  @Override
  public void onConfirmClick(Dialog paramDialog)
  {
    SharedPreferences.Editor localEditor = this.sdk.activity.getSharedPreferences("deepsea", Context.MODE_PRIVATE).edit();
    // Stored as the string "true"; SdkCore shows the notice again while this value is empty or
    // "false".
    localEditor.putString("isAgreePrivacyPolicy", "true");
    localEditor.commit();
    // Same choice as the no-dialog path in SdkCore.onApiResponse.
    if ((SDKSettings.isThirdLogin) || (SDKSettings.isThirdPayment)) {
      SDKEntry.getSdkInstance().getCallBack().onInitCallback(true, "thirdStartInit");
    } else {
      SDKEntry.getSdkInstance().getCallBack().onInitCallback(true, "requestInitSuccess");
    }
    paramDialog.cancel();
  }
}
