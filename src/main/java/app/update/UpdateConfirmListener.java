/*
 * Handles the confirm choice of the update prompt: it starts a non-resumed download into the
 * manager's DownloadInfo, shows the progress dialog and then closes the prompt.
 */
package app.update;

import android.content.DialogInterface;

class UpdateConfirmListener implements DialogInterface.OnClickListener {
    final UpdateManager manager;

    UpdateConfirmListener(UpdateManager manager) {
        this.manager = manager;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        manager.downloader.downLoad(manager.downloadInfo, false, manager.downloadCallback);
        manager.progressDialog.show();
        dialog.dismiss();
    }
}
