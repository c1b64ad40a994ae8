/*
 * Shows the under-age notice as a non-cancellable dialog with an exit button and a real-name
 * button. The constructor sizes and positions the window, inflates the layout and wires both
 * buttons to CancelClickListener and ConfirmClickListener, which dismiss it and forward to the
 * listener set through setOnMyDialogClickListener. setRealDialogView restyles it for an account
 * that already has a real name.
 */
package underage;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.dornebex.util.ResourceUtil;

public class UnderAgeDialog extends Dialog {

	private TextView exitButton;
	private TextView realNameButton;
	private TextView contentText;
	private Activity activity;
	/**
	 * Package-private so the click listeners can read it; while null, a click only dismisses.
	 */
	DialogClickListener listener;

	public UnderAgeDialog(Activity activity) {
		super(activity, ResourceUtil.getStyleId(activity, "sh_notice"));
		this.activity = activity;
		Window window = getWindow();

		window.setGravity(Gravity.TOP);

		Window dialogWindow = getWindow();
		dialogWindow.setGravity(Gravity.TOP);
		WindowManager.LayoutParams params = dialogWindow.getAttributes(); // 获取对话框当前的参数值
		Display display = activity.getWindowManager().getDefaultDisplay(); // 获取屏幕宽、高
		params.width = WindowManager.LayoutParams.MATCH_PARENT;

		params.height = WindowManager.LayoutParams.MATCH_PARENT;
		params.x = -1;
		// Full-screen size with the top offset by a fifth of the display height, e.g. 384 pixels
		// on a 1920-pixel display, drawn at 90% opacity.
		params.y = (int) (display.getHeight() * 0.2);
		params.alpha = 0.9f;
		window.setAttributes(params); // 设置生效

		setContentView(ResourceUtil.getLayoutId(activity, "sh_underage_dialog"));
		initViews();
	}

	private void initViews() {
		exitButton = (TextView) findViewById(ResourceUtil.getId(activity,
				"sh_tv_exit_game"));
		realNameButton = (TextView) findViewById(ResourceUtil.getId(activity,
				"sh_tv_fill_real_name"));
		contentText = (TextView) findViewById(ResourceUtil.getId(activity,
				"sh_tv_content"));

		exitButton.setOnClickListener(new CancelClickListener(this));
		realNameButton.setOnClickListener(new ConfirmClickListener(this));
		// The back key and outside touches can't close it.
		setCanceledOnTouchOutside(false);
		setCancelable(false);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	public void setMessage(String message) {
		// Works any time after construction, since the constructor has already run initViews.
		contentText.setText(message);
	}

	public UnderAgeDialog setOnMyDialogClickListener(DialogClickListener listener) {
		this.listener = listener;
		// Returns the dialog so calls can be chained.
		return this;
	}

	/**
	 * 已实名时的按钮样式
	 */
	public void setRealDialogView(Activity activity) {
		exitButton.setTextColor(activity.getResources().getColor(ResourceUtil.getColorId(activity, "sh_white")));
		exitButton.setBackground(activity.getResources().getDrawable(ResourceUtil.getDrawableId(activity, "sh_notice_agree")));
		realNameButton.setBackground(activity.getResources().getDrawable(ResourceUtil.getDrawableId(activity, "sh_notice_diagree")));
		realNameButton.setText(ResourceUtil.getStringId(activity, "sh_have_real_name"));
		// The real-name button is relabelled and made unclickable, so only exit stays active.
		realNameButton.setClickable(false);
		realNameButton.setTextColor(activity.getResources().getColor(ResourceUtil.getColorId(activity, "sh_black3")));
	}

	public interface DialogClickListener {
		void onCancelClick(Dialog dialog);

		void onConfirmClick(Dialog dialog);
	}
}
