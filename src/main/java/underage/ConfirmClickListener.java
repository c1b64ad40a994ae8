/*
 * Handles the real-name button of UnderAgeDialog: it dismisses the dialog, then calls
 * onConfirmClick on the dialog's listener when one is set.
 */
package underage;

import android.view.View;

class ConfirmClickListener implements View.OnClickListener {
    final UnderAgeDialog dialog;

    ConfirmClickListener(UnderAgeDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        // 填写实名信息
        if (dialog.listener != null) {
            dialog.listener.onConfirmClick(dialog);
        }
    }
}
