/*
 * Dialog button handler whose click dismisses its dialog, whichever button was pressed.
 */
package com.dornebex.sdk;

import android.content.DialogInterface;

class DismissClickListener implements android.content.DialogInterface.OnClickListener {

    final SdkCore sdk;

    DismissClickListener(SdkCore sdkcore)
    {
        super();
        this.sdk = sdkcore;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which)
    {
        dialogInterface.dismiss();
    }

}
