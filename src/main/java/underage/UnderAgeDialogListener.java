/*
 * Reacts to the under-age dialog's buttons. Exit finishes the activity and ends the process, while
 * the real-name button builds a forced CertificationDialog whose success reruns the limit check
 * through UnderAgeCertificationCallback.
 */
package underage;

import android.app.Activity;
import android.app.Dialog;

import com.dornebex.certification.CertificationDialog;

class UnderAgeDialogListener implements UnderAgeDialog.DialogClickListener {
    final UnderAgeChecker checker;
    final Activity activity;
    final boolean notifyLogin;

    UnderAgeDialogListener(UnderAgeChecker checker, Activity activity,
                                  boolean notifyLogin) {
        this.checker = checker;
        this.activity = activity;
        this.notifyLogin = notifyLogin;
    }

    @Override
    public void onCancelClick(Dialog dialog) {
        activity.finish();
        // System.exit(0) ends the whole process right after finish, so nothing after this runs.
        System.exit(0);
    }

    @Override
    public void onConfirmClick(Dialog dialog) {
        CertificationDialog certificationDialog = new CertificationDialog(activity);
        certificationDialog.setForceView();
        certificationDialog.setCertificationCallback(new UnderAgeCertificationCallback(this));
    }
}
