/*
 * Handles the exit confirmation for account registration. When the answer is yes, it closes the
 * dialog held by the back-key listener and ends the process with System.exit(0).
 */
package app.account;

import com.dornebex.sdk.callback.ExitCallback;

class RegistExitCallback implements ExitCallback {

    final RegistBackKeyListener keyListener;

    RegistExitCallback(RegistBackKeyListener keyListener) {
        this.keyListener = keyListener;
    }

    @Override
    public void onExit(boolean flag) {
        if (flag) {
            keyListener.dialog.dismissDiglogView();
            System.exit(0);
        }
    }
}
