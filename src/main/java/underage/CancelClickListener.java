/*
 * Handles the exit button of UnderAgeDialog: it dismisses the dialog, then forwards the click to
 * the dialog's listener if one is set.
 */
package underage;

import android.view.View;

class CancelClickListener implements View.OnClickListener {
    final UnderAgeDialog dialog;

    CancelClickListener(UnderAgeDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        if (dialog.listener != null) {
            dialog.listener.onCancelClick(dialog);
        }
    }
}
