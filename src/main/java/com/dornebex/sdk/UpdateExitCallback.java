/*
 * Update result handler that ends the whole process with System.exit(0) when the update reports
 * false; true changes nothing.
 */
package com.dornebex.sdk;

import app.core.update.UpdateCallback;

class UpdateExitCallback implements UpdateCallback{

    final SdkCallbackImpl callbackImpl;

    UpdateExitCallback( SdkCallbackImpl sdkcallbackimpl)
    {
        super();
        callbackImpl = sdkcallbackimpl;
    }

    @Override
    public void callback(boolean flag)
    {
        if(!flag)
            System.exit(0);
    }
}
