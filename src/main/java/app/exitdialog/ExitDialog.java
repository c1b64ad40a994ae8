/*
 * Builds the exit confirmation dialog and routes its two buttons to DialogInterface listeners
 * supplied by the caller. The caller sets listeners on a Builder and then calls Create, which
 * inflates the layout, stores the new dialog in the static dialog field and attaches
 * PositiveClickListener and NegativeClickListener to the buttons it finds. Those listeners read
 * the Builder's listener fields at click time and pass along the static dialog, so only the most
 * recently created dialog is reachable from them and from dialogDismiss.
 */
package app.exitdialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import app.dialogui.DialogVisibility;

import com.dornebex.util.ResourceUtil;

public class ExitDialog extends Dialog {

    private static Button confirmButton;
    private static Button cancelButton;
    /**
     * Package-private and static so the click listener classes can hand it to the caller's
     * listeners; each Create call replaces it.
     */
    static ExitDialog dialog;

    public ExitDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public static class Builder {
        private Context context;
        DialogInterface.OnClickListener positiveListener;
        DialogInterface.OnClickListener negativeListener;

        public Builder(Context context) {
            this.context = context;
        }

        public ExitDialog Create() {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            dialog = new ExitDialog(context, ResourceUtil.getStyleId(context, "sh_dialog"));
            View layout = inflater.inflate(ResourceUtil.getLayoutId(context, "sh_exit_game_dialog"), null);
            dialog.addContentView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

            DialogVisibility.isShowLogo(dialog, context);
            // The lookup runs after addContentView because findViewById searches the dialog's
            // content. A missing id yields null, and that button then gets no click handler.
            confirmButton = (Button) dialog.findViewById(ResourceUtil.getId(context, "find_pwd_confirm_btn"));
            cancelButton = (Button) dialog.findViewById(ResourceUtil.getId(context, "find_pwd_cancel_btn"));

            if (confirmButton != null) {
                // The listener keeps this Builder rather than the current listener value, so a
                // setPositiveButton call made after Create still takes effect.
                confirmButton.setOnClickListener(new PositiveClickListener(this));
            }
            if (cancelButton != null) {
                cancelButton.setOnClickListener(new NegativeClickListener(this));
            }

            return dialog;
        }

        /**
         * Dismisses whatever dialog the last Create stored, which may have come from another
         * Builder. It requires that Create has run at least once.
         */
        public void dialogDismiss() {
            dialog.dismiss();
        }

        public Builder setPositiveButton(DialogInterface.OnClickListener listener) {
            this.positiveListener = listener;
            return this;
        }

        public Builder setnegativeButton(DialogInterface.OnClickListener listener) {
            this.negativeListener = listener;
            return this;
        }

    }
}
