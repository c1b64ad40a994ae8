package app.account;

import com.dornebex.sdk.callback.ExitCallback;

class LoginExitCallback implements ExitCallback {

    final BackKeyListener2 dialog;

    LoginExitCallback(BackKeyListener2 backkeylistener2) {
        dialog = backkeylistener2;
    }

    @Override
    public void onExit(boolean flag) {
        if (flag) {
            dialog.dialog.dismissDiglogView();
            System.exit(0);
        }
    }
}
