package app.account;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.KeyEvent;

import com.dornebex.sdk.SDKEntry;

class BackKeyListener implements android.content.DialogInterface.OnKeyListener {

    final PhoneRegistDialog dialog;

    BackKeyListener(PhoneRegistDialog phoneregistdialog) {
        dialog = phoneregistdialog;
    }

    @Override
    public boolean onKey(DialogInterface dialoginterface, int i,
            KeyEvent keyevent) {
        if (i == 4 && keyevent.getAction() == KeyEvent.ACTION_UP) {
            SDKEntry.getSdkInstance().exitGame((Activity) dialog.getViewContext(), new RegistExitCallback(this));
            return true;
        } else {
            return false;
        }
    }
}
