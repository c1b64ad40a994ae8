package app.account;

import com.dornebex.sdk.callback.ExitCallback;

class PhoneRegistExitCallback implements ExitCallback {

    final PhoneRegistBackKeyListener keyListener;

    PhoneRegistExitCallback(PhoneRegistBackKeyListener keyListener) {
        this.keyListener = keyListener;
    }

    @Override
    public void onExit(boolean flag) {
        if (flag) {
            // Runs only when exit is confirmed. The dialog is popped from the stack before the
            // process ends; on refusal it stays shown.
            keyListener.dialog.dismissDiglogView();
            System.exit(0);
        }
    }
}
