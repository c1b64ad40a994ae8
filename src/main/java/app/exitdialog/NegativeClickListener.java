/*
 * Forwards a click on the exit dialog's cancel button to the Builder's negative listener, passing
 * the static dialog and BUTTON_NEGATIVE.
 */
package app.exitdialog;

import android.content.DialogInterface;
import android.view.View;

class NegativeClickListener implements View.OnClickListener {
    final ExitDialog.Builder builder;

    NegativeClickListener(ExitDialog.Builder builder) {
        this.builder = builder;
    }

    @Override
    public void onClick(View v) {
        this.builder.negativeListener.onClick(ExitDialog.dialog,DialogInterface.BUTTON_NEGATIVE);
    }
}
