package app.update;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dornebex.util.ResourceUtil;

/**
 * 更新包下载进度框
 */
public class ProgressDialog extends Dialog {

    public ProgressDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public static class Builder {
        private Activity activity;
        private ProgressBar progressBar;
        private TextView progressText;

        public Builder(Activity activity) {
            this.activity = activity;
        }

        public ProgressDialog Create() {
            // Not cancelable, so back cannot hide it during the download.
            ProgressDialog dialog = new ProgressDialog(activity, ResourceUtil.getStyleId(activity, "sh_progress_dialog"));
            dialog.setContentView(ResourceUtil.getLayoutId(activity, "sh_update_progress_dialog"));
            dialog.setCancelable(false);
            // The views are looked up only here, so setProgress must not run before Create.
            progressBar = (ProgressBar) dialog.findViewById(ResourceUtil.getId(activity, "sh_update_progress"));
            progressText = (TextView) dialog.findViewById(ResourceUtil.getId(activity, "sh_update_progress_text"));
            return dialog;
        }

        /**
         * 可在下载线程调用，到 UI 线程更新
         */
        public void setProgress(final int progress) {
            // Posted through the activity so download threads never touch views. Each call queues
            // one update.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    progressBar.setProgress(progress);
                    // Shows the value with a percent sign, e.g. 42 gives "42%".
                    progressText.setText(progress + "%");
                }
            });
        }
    }
}
