package app.update;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.dornebex.util.ResourceUtil;

/**
 * 更新提示框：左按钮为确定，右按钮为取消
 */
public class PromptDialog extends Dialog {

    public PromptDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public static class Builder {
        private Activity activity;
        private String leftText;
        private String message;
        private String rightText;
        /**
         * Kept so the click handlers can pass the created dialog to the listeners.
         */
        private PromptDialog dialog;
        DialogInterface.OnClickListener positiveListener;
        DialogInterface.OnClickListener negativeListener;

        public Builder(Activity activity) {
            this.activity = activity;
        }

        public PromptDialog Create() {
            // Texts are applied at Create time, so setMessage, setLeftText and setRightText must
            // come first. Later calls do not change a dialog already created.
            dialog = new PromptDialog(activity, ResourceUtil.getStyleId(activity, "sh_dialog"));
            dialog.setContentView(ResourceUtil.getLayoutId(activity, "sh_update_prompt_dialog"));
            // Not cancelable: the buttons are the only way out.
            dialog.setCancelable(false);
            ((TextView) dialog.findViewById(ResourceUtil.getId(activity, "sh_prompt_message"))).setText(message);
            Button left = (Button) dialog.findViewById(ResourceUtil.getId(activity, "sh_prompt_left"));
            Button right = (Button) dialog.findViewById(ResourceUtil.getId(activity, "sh_prompt_right"));
            left.setText(leftText);
            right.setText(rightText);
            // 按钮监听可在 Create 之后再设置，点击时才读取
            left.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The button does not dismiss the dialog; the listener must close it.
                    positiveListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
                }
            });
            right.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    negativeListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
                }
            });
            return dialog;
        }

        public Builder setLeftText(String text) {
            this.leftText = text;
            return this;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setRightText(String text) {
            this.rightText = text;
            return this;
        }

        public Builder setPositiveButton(DialogInterface.OnClickListener listener) {
            this.positiveListener = listener;
            return this;
        }

        /**
         * Sets the listener for the right button, as setPositiveButton does for the left.
         */
        public Builder setnegativeButton(DialogInterface.OnClickListener listener) {
            this.negativeListener = listener;
            return this;
        }
    }
}
