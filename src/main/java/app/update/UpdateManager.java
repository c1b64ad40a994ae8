/*
 * Drives the in-app update flow. The constructor prepares the prompt and progress dialogs and a
 * DownloadInfo in the app's external pictures directory, and updateGame shows the prompt with
 * confirm and cancel listeners. Confirming starts a download whose progress and result come back
 * here, on the download thread, as the DownloadCallback. UpdateChecker checks a finished download:
 * a match launches the system installer, while a mismatch or a failure is posted to UpdateHandler
 * as message 0, 1 or 2, which opens a retry prompt. Cancelling at either prompt reports false
 * through the ResultCallback.
 */
package app.update;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.support.v4.content.FileProvider;
import android.util.Log;

import com.dornebex.util.ResourceUtil;
import com.dornebex.util.SHLog;

import java.io.File;

public class UpdateManager implements DownloadCallback {

    /**
     * Package-private so the listener and handler classes can reach the Activity and post
     * messages.
     */
    Activity activity;
    Handler handler;

    private final String dirPath;
    private final String apkFileName = "release.apk";

    private String url = "";
    private String md5 = "";

    private String apkPath;

    private PromptDialog.Builder promptBuilder;
    PromptDialog promptDialog;

    ProgressDialog.Builder progressBuilder;
    ProgressDialog progressDialog;
    /**
     * Every Downloader created for a retry shares this object, so completedLen and contentLen
     * carry over between attempts.
     */
    DownloadInfo downloadInfo;

    ResultCallback resultCallback;

    Downloader downloader;

    DownloadCallback downloadCallback;

    public UpdateManager(Activity activity,UpdateInfo updateInfo) {
        this.activity = activity;
        handler = new UpdateHandler(this);

        // App-specific external directory where DownloadTask stores release.apk and where
        // onDownloadResult reads it back.
        dirPath=activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES).getAbsolutePath() +"/shgame/";

        url = updateInfo.getUrl();
        md5 = updateInfo.getMd5();

        promptBuilder = new PromptDialog.Builder(activity);
        promptBuilder.setLeftText(activity.getString(ResourceUtil.getStringId(activity, "sh_update")));
        promptBuilder.setMessage(activity.getString(ResourceUtil.getStringId(activity, "sh_issure_update")));
        promptBuilder.setRightText(activity.getString(ResourceUtil.getStringId(activity, "sh_cancel")));
        promptDialog = promptBuilder.Create();

        progressBuilder = new ProgressDialog.Builder(activity);
        progressDialog = progressBuilder.Create();

        downloadInfo = new DownloadInfo(apkFileName, dirPath, url);
        downloader = new Downloader();
        // Registers this manager as the callback that UpdateConfirmListener and RetryClickListener
        // pass to each download.
        setUpdateDownloadCallback(this);
    }


    /**
     * Builds a new prompt for each error and passes type to RetryClickListener, so continue either
     * retries the download (type 2) or posts message 1 again after a delay (types 0 and 1). Cancel
     * ends the flow with a false result.
     */
    void showSignErrorDialog(Activity activity, int type) {
        promptBuilder = new PromptDialog.Builder(activity);
        promptBuilder.setLeftText(activity.getString(ResourceUtil.getStringId(activity, "sh_continue_download")));
        promptBuilder.setMessage(activity.getString(ResourceUtil.getStringId(activity, "sh_update_sign_error")));
        promptBuilder.setRightText(activity.getString(ResourceUtil.getStringId(activity, "sh_cancel")));
        promptBuilder.setPositiveButton(new RetryClickListener(this, type));
        promptBuilder.setnegativeButton(new CancelClickListener(this));
        promptBuilder.Create().show();
    }




    private void installApk(Activity context, String path) {

        Intent intent = new Intent(Intent.ACTION_VIEW);
        Log.i("SHLog", "installPath =" + path);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {

            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            Log.i("SHLog", "getPackageName ="+context.getPackageName());
            // The authority must match a FileProvider declared in the manifest under packageName
            // plus ".fileProvider".
            Uri apkUri=FileProvider.getUriForFile(context, context.getPackageName() + ".fileProvider", new File(path));
            intent.setDataAndType(apkUri, "application/vnd.android.package-archive");
        } else {
            intent.setDataAndType(Uri.fromFile(new File(path)), "application/vnd.android.package-archive");
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);

    }

    @Override
    public void onProgress(int progress) {
        progressBuilder.setProgress(progress);
    }

    /**
     * Runs on the download thread, so error prompts go through the handler: 0 means a digest
     * mismatch, 1 an id mismatch and 2 a failed download.
     */
    @Override
    public void onDownloadResult(boolean isSuccess) {
        if (isSuccess) {
            UpdateChecker checker = new UpdateChecker();

            // Rebuilds the path that DownloadTask wrote to from dirPath and apkFileName.
            apkPath = dirPath +"/"+ apkFileName;
            switch (checker.compare(activity, apkPath, md5)) {
                case SIGN_DIFFERENT:
                    SHLog.i("签名不一致");
                    handler.sendEmptyMessage(0);
                    break;
                case APPID_DIFFERENT:
                    SHLog.i("包名不一致");
                    handler.sendEmptyMessage(1);
                    break;
                case AllSAME:
                    installApk(activity, apkPath);
                    break;
            }
        } else {
            // Reached for every failure DownloadTask reports, including timeouts, an unreadable
            // content-length and I/O errors. Message 2 offers a resumed retry.
            SHLog.i("网络读写超时");
            handler.sendEmptyMessage(2);
        }
    }

    public void setUpdateDownloadCallback(DownloadCallback downloadCallback){
        this.downloadCallback = downloadCallback;
    }
    /**
     * 更新游戏
     */


    public void updateGame(ResultCallback callback) {
        // Stored so that CancelClickListener can report false from a later error prompt.
        resultCallback = callback;
        promptBuilder.setPositiveButton(new UpdateConfirmListener(this));
        promptBuilder.setnegativeButton(new UpdateCancelListener(this, callback));
        promptDialog.show();
    }


}
