/*
 * Dialog button handler that closes the dialog and then reports a confirmed exit by calling the
 * exit callback with true.
 */
package com.dornebex.sdk;

import android.content.DialogInterface;

import com.dornebex.sdk.callback.ExitCallback;

class ExitDialogClickListener implements android.content.DialogInterface.OnClickListener {

    final SdkCore sdk;
    final ExitCallback callback;

    ExitDialogClickListener(SdkCore sdkcore, ExitCallback exitcallback)
    {
        super();
        this.sdk = sdkcore;
        this.callback = exitcallback;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which)
    {
        dialogInterface.dismiss();
        // The callback must be non-null, and it runs only after the dialog is gone.
        callback.onExit(true);
    }

}
