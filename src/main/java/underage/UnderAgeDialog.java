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
	DialogClickListener listener;

	public UnderAgeDialog(Activity context) {
		super(context, ResourceUtil.getStyleId(context, "sh_notice"));
		this.activity = context;
		Window window = getWindow();

		window.setGravity(Gravity.TOP);

		Window dialogWindow = getWindow();
		dialogWindow.setGravity(Gravity.TOP);
		WindowManager.LayoutParams p = dialogWindow.getAttributes(); // 获取对话框当前的参数值
		Display d = context.getWindowManager().getDefaultDisplay(); // 获取屏幕宽、高
		p.width = WindowManager.LayoutParams.MATCH_PARENT;

		p.height = WindowManager.LayoutParams.MATCH_PARENT;
		p.x = -1;
		p.y = (int) (d.getHeight() * 0.2);
		p.alpha = 0.9f;
		window.setAttributes(p); // 设置生效

		setContentView(ResourceUtil.getLayoutId(context, "sh_underage_dialog"));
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
		setCanceledOnTouchOutside(false);
		setCancelable(false);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	public void setMessage(String message) {
		contentText.setText(message);
	}

	public UnderAgeDialog setOnMyDialogClickListener(DialogClickListener listener) {
		this.listener = listener;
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
		realNameButton.setClickable(false);
		realNameButton.setTextColor(activity.getResources().getColor(ResourceUtil.getColorId(activity, "sh_black3")));
	}

	public interface DialogClickListener {
		void onCancelClick(Dialog dialog);

		void onConfirmClick(Dialog dialog);
	}
}
