/*
 * Resumes the under-age flow after real-name certification succeeds: it runs a fresh limit check
 * for the current uid with the original login callback and notify flag. Cancelling does nothing.
 */
package underage;

import com.dornebex.certification.CertificationCallback;
import com.dornebex.util.SDKSettings;

class UnderAgeCertificationCallback implements CertificationCallback {
    final UnderAgeDialogListener dialogListener;

    UnderAgeCertificationCallback(UnderAgeDialogListener dialogListener) {
        this.dialogListener = dialogListener;
    }

    @Override
    public void onSuccess() {
        UnderAgeChecker underAgeChecker = new UnderAgeChecker(dialogListener.activity);
        underAgeChecker.requestShowUnderAgeView(SDKSettings.uid, dialogListener.checker.loginLimitCallback, dialogListener.notifyLogin);
    }

    @Override
    public void onCancelClick() {

    }
}
