/*
 * Moves download results from the download thread onto the Looper of the thread that built
 * UpdateManager, turning them into error prompts. Messages 0, 1 and 2 each open
 * showSignErrorDialog with the same number as its type, and other codes are ignored.
 */
package app.update;

import android.os.Handler;
import android.os.Message;

class UpdateHandler extends Handler {

    final UpdateManager manager;

    UpdateHandler(UpdateManager manager) {
        this.manager = manager;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                manager.showSignErrorDialog(manager.activity, 0);
                break;
            case 1:
                manager.showSignErrorDialog(manager.activity, 1);
                break;
            case 2:
                manager.showSignErrorDialog(manager.activity, 2);
                break;
        }
    }
}
