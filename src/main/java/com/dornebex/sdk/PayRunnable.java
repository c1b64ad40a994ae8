/*
 * Runs on the UI thread after payment init succeeds, and picks the route from
 * SDKSettings.isThirdPayment. It either starts the SDK's own pay flow, or calls the third-party
 * SDK after adding the "tl" and "tp" flags to the payment parameters.
 */
package com.dornebex.sdk;

import com.dornebex.util.SDKSettings;

class PayRunnable implements Runnable{

    final SdkCallbackImpl callbackImpl;

    PayRunnable( SdkCallbackImpl sdkcallbackimpl)
    {
        super();
        callbackImpl = sdkcallbackimpl;
    }

    @Override
    public void run()
    {
        if(!SDKSettings.isThirdPayment)
        {
            SdkCore.getSdkInstance().sdkPay(callbackImpl.entry.activity, callbackImpl.entry.payParams);
            return;
        } else
        {
            callbackImpl.entry.payParams.put("tl", SDKSettings.isThirdLogin);
            callbackImpl.entry.payParams.put("tp", SDKSettings.isThirdPayment);
            callbackImpl.entry.thirdSdk.SDKPay(callbackImpl.entry.activity, callbackImpl.entry.payParams, callbackImpl.entry.sdkCallback);
            return;
        }
    }
}
