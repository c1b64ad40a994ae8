package app.account;

import com.dornebex.sdk.callback.ExitCallback;

class RegistExitCallback implements ExitCallback {

    final BackKeyListener keyListener;

    RegistExitCallback(BackKeyListener backkeylistener) {
        keyListener = backkeylistener;
    }

    @Override
    public void onExit(boolean flag) {
        if (flag) {
            keyListener.dialog.dismissDiglogView();
            System.exit(0);
        }
    }
}
