/*
 * Receives messages on the looper of the thread that builds it. A message with what 10000 puts
 * obj's text into the code field, but only while the dialog is waiting for an SMS code.
 */
package app.account;

import android.os.Handler;
import android.os.Message;

class SmsHandler extends Handler {

    final PhoneRegistDialog dialog;

    SmsHandler(PhoneRegistDialog dialog) {
        super();
        this.dialog = dialog;
    }

    @Override
    public void handleMessage(Message message) {
        if (message.what == 10000 && dialog.waitingForSms) {
            dialog.codeEdit.setText(message.obj.toString());
            dialog.waitingForSms = false;
        }
    }
}
