package app.account;

import android.os.Handler;
import android.os.Message;

class SmsHandler extends Handler {

    final PhoneRegistDialog dialog;

    SmsHandler(PhoneRegistDialog phoneregistdialog) {
        super();
        dialog = phoneregistdialog;
    }

    @Override
    public void handleMessage(Message message) {
        if (message.what == 10000 && dialog.waitingForSms) {
            String s = message.obj.toString();
            dialog.codeEdit.setText(s);
            dialog.waitingForSms = false;
        }
    }
}
