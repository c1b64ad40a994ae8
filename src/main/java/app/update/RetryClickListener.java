/*
 * Handles the continue button of the error prompt according to the handler message type. Type 2
 * starts a new Downloader that resumes into the same DownloadInfo. Types 0 and 1 set the progress
 * bar to 99 and ask the handler to show the type 1 prompt again after 15 seconds. The prompt is
 * dismissed in every case.
 */
package app.update;

import android.content.DialogInterface;

class RetryClickListener implements DialogInterface.OnClickListener {
    final UpdateManager manager;
    final int type;

    RetryClickListener(UpdateManager manager, int type) {
        this.manager = manager;
        this.type = type;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (type == 2) {
            //重试
            manager.downloader = new Downloader();
            manager.downloader.downLoad(manager.downloadInfo, true, manager.downloadCallback);
        } else if (type == 0) {
            //签名不一致
            manager.progressBuilder.setProgress(99);
            manager.handler.sendEmptyMessageDelayed(1, 15000);
        } else {
            //包名不一致
            manager.progressBuilder.setProgress(99);
            manager.handler.sendEmptyMessageDelayed(1, 15000);
        }
        dialog.dismiss();
    }
}
