/*
 * Handles cancel on the error prompt by closing it and reporting false through the result callback
 * that updateGame stored on the manager.
 */
package app.update;

import android.content.DialogInterface;

class CancelClickListener implements DialogInterface.OnClickListener {
    final UpdateManager manager;

    CancelClickListener(UpdateManager manager) {
        this.manager = manager;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        manager.resultCallback.callback(false);
    }
}
