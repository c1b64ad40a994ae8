/*
 * Handles the cancel choice of the first update prompt by dismissing it and reporting false to the
 * callback that updateGame passed in.
 */
package app.update;

import android.content.DialogInterface;

class UpdateCancelListener implements DialogInterface.OnClickListener {

    final UpdateManager manager;
    final ResultCallback callback;

    UpdateCancelListener(UpdateManager manager, ResultCallback callback) {
        this.manager = manager;
        this.callback = callback;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        callback.callback(false);
    }
}
