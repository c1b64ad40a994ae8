package com.dornebex.sdk;

import com.dornebex.certification.CertificationCallback;
import com.dornebex.util.SDKSettings;

import underage.UnderAgeChecker;

/**
 * Certification callback set up on the enter-game response; cancelling does nothing.
 */
class UnderAgeListener
  implements CertificationCallback
{
  final SdkCore sdk;
  
  UnderAgeListener(SdkCore paramSdkCore)
  {
    this.sdk = paramSdkCore;
  }
  
  @Override
  public void onCancelClick() {}
  
  @Override
  public void onSuccess()
  {
    // Runs the under-age check for the current SDKSettings.uid.
    UnderAgeChecker.getInstance(this.sdk.activity).requestShowUnderAgeView(SDKSettings.uid, null, false);
  }
}
