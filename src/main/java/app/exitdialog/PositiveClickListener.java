/*
 * Forwards a click on the exit dialog's confirm button to the Builder's positive listener, passing
 * the static dialog and BUTTON_POSITIVE.
 */
package app.exitdialog;

import android.content.DialogInterface;
import android.view.View;

class PositiveClickListener implements View.OnClickListener {
    final ExitDialog.Builder builder;

    PositiveClickListener(ExitDialog.Builder builder) {
        this.builder = builder;
    }

    @Override
    public void onClick(View v) {
        this.builder.positiveListener.onClick(ExitDialog.dialog,DialogInterface.BUTTON_POSITIVE);
    }
}
