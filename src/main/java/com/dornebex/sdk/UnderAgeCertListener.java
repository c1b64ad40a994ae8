/*
 * Certification dialog callback for the pay flow. On success it runs a fresh under-age check for
 * the current SDKSettings.uid with no result listener, and cancelling does nothing.
 */
package com.dornebex.sdk;

import com.dornebex.certification.CertificationCallback;
import com.dornebex.util.SDKSettings;

import underage.UnderAgeChecker;

class UnderAgeCertListener implements CertificationCallback {

    final PayOrderResponseHandler handler;

    UnderAgeCertListener(PayOrderResponseHandler payorderresponsehandler)
    {
        handler = payorderresponsehandler;
    }

    @Override
    public void onCancelClick()
    {
    }

    @Override
    public void onSuccess()
    {
        (new UnderAgeChecker(handler.activity)).requestShowUnderAgeView(SDKSettings.uid, null, false);
    }

}
