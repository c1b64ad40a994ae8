/*
 * Keeps one loading dialog for the whole app and rebuilds it whenever show is called with a
 * different Activity than the last one. show dismisses a showing dialog that belongs to another
 * Activity, creates a new one if needed, sets the message and posts ShowDialogTask to the UI
 * thread. dismiss and Destroy act on the same static field.
 */
package app.loading;

import android.app.Activity;
import android.app.Dialog;
import android.widget.TextView;

import com.dornebex.util.ResourceUtil;

public class LoadingDialog {
    static Dialog dialog = null;

    private static Activity activity = null;

    /**
     * Drops the reference without dismissing the dialog, so the next show builds a new dialog even
     * for the same Activity.
     */
    public static void Destroy() {
        dialog = null;
    }

    public static void dismiss() {
        // Does nothing before the first show or after Destroy.
        if (dialog != null && activity != null) {
            dialog.dismiss();
        }
    }

    public static void show(Activity activity,String msg) {
        // The unqualified activity is the parameter, and LoadingDialog.activity is the stored
        // owner, so this compares the new owner with the old one.
        if (dialog != null && activity != LoadingDialog.activity) {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
        }
        if (dialog == null || activity != LoadingDialog.activity) {
            LoadingDialog.activity = activity;
            dialog = new Dialog(activity, ResourceUtil.getStyleId(activity, "progress_dialog"));
            dialog.setContentView(ResourceUtil.getLayoutId(activity, "sh_dialog_progress"));
            dialog.setCanceledOnTouchOutside(false);
            dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            ((TextView) dialog.findViewById(ResourceUtil.getId(activity, "id_tv_loadingmsg"))).setText(msg);
        }
        // After a rebuild this condition also holds, so the text is set a second time. When the
        // dialog is reused, this is the only place the message is updated.
        if (dialog != null && activity == LoadingDialog.activity) {
            ((TextView) dialog.findViewById(ResourceUtil.getId(activity, "id_tv_loadingmsg"))).setText(msg);
        }
        activity.runOnUiThread(new ShowDialogTask());
    }
}
