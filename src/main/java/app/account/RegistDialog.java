/*
 * Shows the quick-registration dialog. On open it asks the presenter for a random account and
 * fills the password box; on submit it sends the password to the presenter. The presenter answers
 * through receiveUserGetRandomRegistAccount and receiveUserRegist. A successful registration
 * stores uid and token in SDKSettings, then hands control to the under-age checker, whose
 * RegistLimitCallback reads the password field and calls saveUser to finish the login. Other
 * buttons switch to the login, phone-registration or terms dialogs through the shared
 * DialogViewStack.
 */
package app.account;

import android.app.Activity;
import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import app.zenverio.DialogViewStack;
import com.dornebex.base.BaseDialogView;
import com.dornebex.util.DbHelper;
import com.dornebex.util.ResourceUtil;
import com.dornebex.util.SDKSettings;
import com.dornebex.util.SHLog;
import com.dornebex.util.ToastUtil;
import com.dornebex.util.Utils;
import com.dornebex.util.widget.ViewHolder;

import org.json.JSONException;
import org.json.JSONObject;

import underage.UnderAgeChecker;

public class RegistDialog extends
		BaseDialogView<RegistView, RegistPresenter> implements RegistView,
		View.OnClickListener {

	/** 返回按钮 */
	private Button backButton;
	/** 手机号注册按钮 */
	private Button phoneRegButton;
	/** 完成注册按钮 */
	private Button completeButton;
	/** 密码输入框 */
	private EditText pwdEdit;
	/** 同意按钮 */
	private CheckBox agreeCheckBox;

	/** 隐藏/显示密码按钮 */
	private ImageView showPwdButton;
	/** 隐藏/显示密码 */
	private boolean pwdVisible = true;

	private TextView agreeText;

	/**
	 * Password last submitted, kept so RegistLimitCallback can store it after the under-age check
	 * completes.
	 */
	String password;

	/**
	 * Null until initViews runs, and receiveUserRegist dereferences it, so initViews must come
	 * before any registration response.
	 */
	private UnderAgeChecker underAgeChecker;

	public RegistDialog(Context viewContext) {
		super(viewContext, ResourceUtil.getStyleId(viewContext, "sh_dialog"));
	}

	/**
	 * 本地缓存用户账号密码
	 */
	final void saveUser(String userName, String password, String loginTime,
			String isReal) {
		DbHelper dbTool = new DbHelper(getViewContext());
		// Values are placed inside quoted SQL literals, so each one goes through escapeSql first.
		String deleteSql = "delete from user where name = '" + escapeSql(userName) + "'";
		String insertSql = "insert into user(name,pwd,time,realname) values('"
				+ escapeSql(userName) + "','" + escapeSql(password) + "','" + escapeSql(loginTime) + "','"
				+ escapeSql(isReal) + "')";
		// Delete then insert, so registering the same name again through this method leaves one
		// row from it rather than two.
		dbTool.excuteSql(deleteSql);
		dbTool.excuteSql(insertSql);
	}

	/** 转义单引号，避免拼接的 SQL 被破坏 */
	private static String escapeSql(String value) {
		// Doubles each single quote so the value stays inside its quoted literal, e.g. O'Neil
		// becomes O''Neil; null is returned as is and then concatenates as the text null.
		return value == null ? null : value.replace("'", "''");
	}

	@Override
	protected RegistPresenter createPresenter() {
		return new RegistPresenter();
	}

	@Override
	protected void initViews(ViewHolder views) {
		this.backButton = (Button) views.getView(ResourceUtil.getId(
				getViewContext(), "reg_back_btn"));
		this.phoneRegButton = (Button) views.getView(ResourceUtil.getId(
				getViewContext(), "phone_reg_btn"));
		this.completeButton = (Button) views.getView(ResourceUtil.getId(
				getViewContext(), "reg_compete_btn"));
		this.pwdEdit = (EditText) views.getView(ResourceUtil.getId(
				getViewContext(), "reg_pwd_edit"));

		this.showPwdButton = (ImageView) views.getView(ResourceUtil.getId(
				getViewContext(), "show_pwd_btn"));

		// The terms row and the logo are hidden when SDKSettings turns them off.
		if (!SDKSettings.isShowUserPro) {
			views.setInVisible(ResourceUtil.getId(getViewContext(),
					"rl_register_agree"));
		}

		if (!SDKSettings.isShowLogo) {
			views.setInVisible(ResourceUtil.getId(getViewContext(), "iv_logo"));
		}

		this.backButton.setOnClickListener(this);
		this.phoneRegButton.setOnClickListener(this);
		this.completeButton.setOnClickListener(this);
		this.showPwdButton.setOnClickListener(this);
		this.agreeText = (TextView) views.getView(ResourceUtil.getId(
				getViewContext(), "reg_agree"));
		agreeText.setOnClickListener(this);
		this.agreeCheckBox = (CheckBox) views.getView(ResourceUtil.getId(
				getViewContext(), "checkbox"));
		SpannableStringBuilder style = new SpannableStringBuilder(this.agreeText.getText().toString());
		agreeText.setText(style);
		/** 请求随机生成帐号 */
		presenter
		.userGetRandomRegistAccount(getViewContext());
		setCancelable(false);// 返回键无效
		setCanceledOnTouchOutside(false);
		// Cancelling is disabled above, so back presses reach only this listener, which starts the
		// SDK exit flow.
		this.setOnKeyListener(new RegistBackKeyListener(this));
		// Casts the context to Activity, so the dialog must be created with an Activity context.
		underAgeChecker = UnderAgeChecker
				.getInstance((Activity) this.getViewContext());
	}

	@Override
	protected int getLayoutId() {
		return ResourceUtil
				.getLayoutId(getViewContext(), "sh_regist_dialog");
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		// Resource ids are looked up by name at runtime, so they aren't compile-time constants and
		// the branches use if/else rather than switch.
		if (id == (ResourceUtil.getId(getViewContext(), "reg_back_btn"))) {
			/** 返回登录界面 */
			DialogViewStack.getInstance().startDialogView(getViewContext(),
					com.dornebex.login.LoginDialog.class);
			this.dismissDiglogView();
		} else if (id == (ResourceUtil.getId(getViewContext(), "phone_reg_btn"))) {
			/** 转到手机注册页面 */
			DialogViewStack.getInstance().startDialogView(getViewContext(),
					PhoneRegistDialog.class);
			this.dismissDiglogView();
		} else if (id == (ResourceUtil.getId(getViewContext(), "reg_compete_btn"))) {
			// Registration is refused with a toast until the terms box is checked.
			if (!this.agreeCheckBox.isChecked()) {
				ToastUtil
				.show(getViewContext(),
						getViewContext()
								.getString(
										ResourceUtil.getStringId(
												getViewContext(),
												"shsdk_should_agree_regist_terms")));
				return;
			}
			// Stored in the field before the request so the later success path can reuse it; the
			// user name is sent empty.
			this.password = this.pwdEdit.getEditableText().toString();
			presenter
			.userRegist(getViewContext(), "", password);
		} else if (id == (ResourceUtil.getId(getViewContext(), "reg_agree"))) {
			DialogViewStack.getInstance().startDialogView(getViewContext(),
					RegistItemDialog.class);

		} else if (id == (ResourceUtil.getId(getViewContext(), "show_pwd_btn"))) {
			// pwdVisible starts true, so the first tap masks the password and shows the hide icon;
			// the next tap reverses both.
			if (!pwdVisible) {
				pwdVisible = true;
				pwdEdit.setTransformationMethod(HideReturnsTransformationMethod
						.getInstance());
				showPwdButton.setImageResource(ResourceUtil.getDrawableId(
						getViewContext(), "sh_show_pwd"));
			} else {
				pwdVisible = false;
				pwdEdit.setTransformationMethod(PasswordTransformationMethod
						.getInstance());
				showPwdButton.setImageResource(ResourceUtil.getDrawableId(
						getViewContext(), "sh_hide_pwd"));
			}
		}
	}

	@Override
	public void receiveUserGetRandomRegistAccount(int code, String response) {
		// The response is parsed only to confirm it is valid JSON; its content isn't read, and the
		// box gets the value of Utils.getRandomInt(7). On a parse error the box stays unchanged.
		try {
			new JSONObject(response);
			pwdEdit.setText(Utils.getRandomInt(7));
		} catch (JSONException e) {
			SHLog.e("Constant.INIT_FAILED : " + e.toString());
		}
	}

	@Override
	public void receiveUserRegist(int code, String response) {

		SHLog.i("receiveUserRegist==code==" + code);
        Log.i("SHTest", "{\"action\":\"注册成功\"}");
		// Code 0 is success; uid, tokenid and uname are required keys, and a missing one lands in
		// the catch, which stops the flow after printing the trace.
		if (code == 0) {
			try {
				JSONObject json = new JSONObject(response);
				String uid = json.getString("uid");
				// Epoch milliseconds as text.
				String loginTime = System.currentTimeMillis() + "";
				String token = json.getString("tokenid");
				String uname = json.getString("uname");
				/** 判断是否是注册用户 **/
				Boolean is_register = json.optBoolean("is_register", false);
				SDKSettings.uid = uid;
				SDKSettings.token=token;
		    	// The title dialog opens only when SDKSettings.lb_title is non-empty.
		    	if (!SDKSettings.lb_title.equals("")){
		    		DialogViewStack.getInstance().startDialogView(getViewContext(),
							com.dornebex.usercenter.TitleDialog.class);
		    	}
		    	// Login isn't completed here; the under-age check decides, and RegistLimitCallback
		    	// carries uname, time, uid and token to finish it. The final true asks the checker
		    	// to notify that callback.
		    	underAgeChecker.requestShowUnderAgeView(SDKSettings.uid, new RegistLimitCallback(this,uname,loginTime,uid,token), true);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else {
			// Code -4 with USER_EXISTS shows the localized existing-user text, other -4 text is
			// shown raw, -99 shows a generic failure tip, and any other code shows nothing.
			if (code == -4) {
				if (response.equals("USER_EXISTS"))
					ToastUtil
							.show(getViewContext(),
									getViewContext()
											.getString(
											ResourceUtil.getStringId(
															getViewContext(),
                                                            "sh_user_existed")));
				else
					ToastUtil.show(getViewContext(), response.toString());
			} else if (code == -99) {
				ToastUtil.show(getViewContext(),
						getViewContext().getString(
								ResourceUtil.getStringId(getViewContext(),
										"sh_register_fail_tip")));
			}
		}
	}
}
