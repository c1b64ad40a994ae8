package app.account;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.KeyEvent;

import com.dornebex.sdk.SDKEntry;

class PhoneRegistBackKeyListener implements android.content.DialogInterface.OnKeyListener {

    final PhoneRegistDialog dialog;

    PhoneRegistBackKeyListener(PhoneRegistDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public boolean onKey(DialogInterface dialogInterface, int keyCode,
            KeyEvent event) {
        // Only the key release is handled, so one back press starts the exit flow once rather than
        // on both down and up. The view context must be an Activity for this cast.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
            SDKEntry.getSdkInstance().exitGame((Activity) dialog.getViewContext(), new PhoneRegistExitCallback(this));
            return true;
        } else {
            return false;
        }
    }
}
