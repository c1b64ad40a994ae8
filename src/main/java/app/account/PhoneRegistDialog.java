/*
 * Runs phone-number registration as a chain of server requests, with PhoneRegistPresenter making
 * each request and calling back into this dialog. Tapping the code button asks for an SMS code. A
 * success starts a 60-second ResendTimer, and an SMS watcher may fill in the code field.
 * Confirming sends the phone number and code for verification. The token that comes back is sent
 * with the password to create the account. The new name and password are then saved locally and
 * used to log in, which hands off to the under-age check. The fields written in one callback are
 * read by the next.
 */
package app.account;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.CountDownTimer;
import android.text.SpannableStringBuilder;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import app.zenverio.DialogViewStack;
import underage.UnderAgeChecker;

import com.dornebex.base.BaseDialogView;
import com.dornebex.login.LoginDialog;
import com.dornebex.sdk.SDKEntry;
import com.dornebex.util.DbHelper;
import com.dornebex.util.ResourceUtil;
import com.dornebex.util.SDKSettings;
import com.dornebex.util.SHLog;
import com.dornebex.util.SmsObserver;
import com.dornebex.util.ToastUtil;
import com.dornebex.util.widget.ViewHolder;

import org.json.JSONException;
import org.json.JSONObject;

public class PhoneRegistDialog extends
		BaseDialogView<LoginRegistView, PhoneRegistPresenter> implements LoginRegistView,
		View.OnClickListener {

	private EditText pwdEdit;
	private EditText phoneEdit;
	/**
	 * Package-private so SmsHandler can fill it in.
	 */
	EditText codeEdit;
	Button getCodeButton;
	/**
	 * Set when a code request succeeds. SmsHandler clears it after the first fill, so later SMS
	 * messages leave the field alone.
	 */
	boolean waitingForSms = false;
	private CheckBox agreeCheckBox;
	private SmsObserver smsObserver;

	private String phone;
	private String smsCode;
	private String phoneToken;
	/**
	 * Read from the password field only after the code is verified. The same value is later saved
	 * and used for the login request.
	 */
	String password;
	private UnderAgeChecker underAgeChecker;
	private long countdownMillis = 60000;
	private long tickMillis = 1000;
	private int retryCount = 0;
	/**
	 * Field initializers run in the order they are written, so the two durations above must be
	 * declared first. If they were moved below this line, the timer would be built with 0 and 0.
	 */
	private CountDownTimer resendTimer = new ResendTimer(this, countdownMillis,
			tickMillis);

	/**
	 * Deletes and then inserts, so afterwards the table holds a single row for this name with the
	 * new values.
	 */
	final void saveUserRecord(String uname, String upwd, String time, String realname) {
		DbHelper dHelper = new DbHelper(this.getViewContext());
		String deletesql = "delete from user where name = '" + escapeSql(uname) + "'";
		String sql = "insert into user(name,pwd,time,realname) values('"
				+ escapeSql(uname) + "','" + escapeSql(upwd) + "','" + time + "','" + realname + "')";
		dHelper.excuteSql(deletesql);
		dHelper.excuteSql(sql);
	}

	// Doubles single quotes so the value can sit inside an SQL string literal.
	private static String escapeSql(String value) {
		return value == null ? null : value.replace("'", "''");
	}

	public PhoneRegistDialog(Context context) {
		super(context, ResourceUtil.getStyleId(context, "sh_dialog"));
	}

	/**
	 * CountDownTimer.cancel does not call onFinish. Calling onFinish first re-enables the code
	 * button and restores its label, and cancel then stops any further ticks.
	 */
	private void cancelCountdown() {
		if (resendTimer != null) {
			resendTimer.onFinish();
			resendTimer.cancel();
		}
	}

	@Override
	protected PhoneRegistPresenter createPresenter() {
		return new PhoneRegistPresenter();
	}

	@Override
	protected void initViews(ViewHolder holder) {
		pwdEdit = (EditText) holder.getView(ResourceUtil.getId(
				getViewContext(), "reg_pwd_edit"));
		phoneEdit = (EditText) holder.getView(ResourceUtil.getId(
				getViewContext(), "reg_phone_edit"));
		codeEdit = (EditText) holder.getView(ResourceUtil.getId(
				getViewContext(), "reg_code_edit"));
		getCodeButton = (Button) holder.getView(ResourceUtil.getId(
				getViewContext(), "get_regist_code"));
		TextView agreeText = (TextView) holder.getView(ResourceUtil.getId(
				getViewContext(), "tv_agree"));
		agreeCheckBox = (CheckBox) holder.getView(ResourceUtil.getId(
				getViewContext(), "checkbox"));

		holder.setOnClickListener(ResourceUtil.getId(getViewContext(),
				"reg_phone_back_btn"), this);
		holder.setOnClickListener(
				ResourceUtil.getId(getViewContext(), "enter_btn"), this);
		agreeText.setOnClickListener(this);
		getCodeButton.setOnClickListener(this);

		if (!SDKSettings.isShowUserPro) {
			holder.setInVisible(ResourceUtil.getId(getViewContext(),
					"rl_register_agree"));
		}
		if (!SDKSettings.isShowLogo) {
			holder.setInVisible(ResourceUtil
					.getId(getViewContext(), "iv_logo"));
		}

		// Wraps the current agreement text in a SpannableStringBuilder and sets it back on the
		// view.
		SpannableStringBuilder style = new SpannableStringBuilder(agreeText.getText().toString());
		agreeText.setText(style);
		smsObserver = new SmsObserver(getViewContext(), new SmsHandler(this));
		Uri uri = Uri.parse("content://sms");
		getViewContext().getContentResolver().registerContentObserver(uri,
				true, smsObserver);

		// Back and outside touches do not close the dialog. The back key goes to
		// PhoneRegistBackKeyListener instead.
		setCancelable(false);
		setCanceledOnTouchOutside(false);
		setOnKeyListener(new PhoneRegistBackKeyListener(this));
		// Casts the context, so this dialog must be created with an Activity.
		underAgeChecker = UnderAgeChecker.getInstance((Activity) getViewContext());
	}

	@Override
	public void dismiss() {
		getViewContext().getContentResolver().unregisterContentObserver(smsObserver);
		super.dismiss();
	}

	@Override
	public void onClick(final View v) {
		int viewId = v.getId();
		if (viewId == ResourceUtil.getId(getViewContext(), "reg_phone_back_btn")) {
			cancelCountdown();
			// Opens the login dialog before closing this one, and the countdown is reset first so
			// the button state does not carry over.
			DialogViewStack.getInstance().startDialogView(getViewContext(),
					LoginDialog.class);
			this.dismissDiglogView();
		} else if (viewId == ResourceUtil
				.getId(getViewContext(), "get_regist_code")) {
			presenter.userGetRegistCode(getViewContext(), phoneEdit.getEditableText()
					.toString());
		} else if (viewId == ResourceUtil.getId(getViewContext(), "enter_btn")) {
			// Registration goes ahead only when the terms box is checked. Otherwise a toast is
			// shown and nothing is sent.
			if (!agreeCheckBox.isChecked()) {
				ToastUtil.show(
						getViewContext(),
						getViewContext().getString(
								ResourceUtil.getStringId(getViewContext(),
										"shsdk_should_agree_regist_terms")));
			} else {
				// The phone number is captured here and reused for the final registration. Editing
				// the field afterwards does not change it.
				phone = phoneEdit.getEditableText().toString();
				smsCode = codeEdit.getEditableText().toString();
				presenter.userPhoneRegist(getViewContext(), phone, smsCode);
			}
		} else if (viewId == ResourceUtil.getId(getViewContext(), "tv_agree")) {
			DialogViewStack.getInstance().startDialogView(getViewContext(),
					RegistItemDialog.class);
			// Opening the terms dialog also resets the countdown, re-enabling the code button.
			cancelCountdown();
		}
	}

	@Override
	protected int getLayoutId() {
		return ResourceUtil.getLayoutId(getViewContext(),
				"sh_regist_phone_dialog");
	}

	@Override
	public void receiveUserGetRegistCode(int code, String content) {
		SHLog.i("receiveUserGetRegistCode==code==" + code + "===response=="
				+ content);
		// 0 means the code was sent. The button shows "60s" at once, and ResendTimer then counts
		// down from there. -4 shows the server's own text, and -1 shows a generic failure. Any
		// other code is only logged.
		if (code == 0) {
			waitingForSms = true;
			getCodeButton.setEnabled(false);
			getCodeButton.setText("60s");
			resendTimer.start();
		} else if (code == -4) {
			ToastUtil.show(getViewContext(), content);
		} else if (code == -1) {
			ToastUtil.show(
					getViewContext(),
					getViewContext().getString(
							ResourceUtil.getStringId(getViewContext(),
									"shsdk_get_phone_code_fail")));
		}
	}

	@Override
	public void receiveUserLogin(int code, String content) {
		SHLog.i("receiveUserLogin==code==" + code);
		// On success, uid, tokenid and uname must all be present. If one is missing, getString
		// throws, the exception is only printed, and no callback fires. is_register defaults to
		// false when absent.
		if (code == 0) {
			try {
				JSONObject jo = new JSONObject(content);
				String uid = jo.getString("uid");
				String tm = System.currentTimeMillis() + "";
				String token = jo.getString("tokenid");
				String uname = jo.getString("uname");
				Boolean isRegister = jo.optBoolean("is_register", false);
				SDKSettings.uid = uid;
				SDKSettings.token = token;
				// Replaces the instance from initViews. PhoneRegistLimitCallback receives the
				// account details, including the timestamp taken above.
				underAgeChecker = new UnderAgeChecker((Activity) getViewContext());
				underAgeChecker.requestShowUnderAgeView(SDKSettings.uid,
						new PhoneRegistLimitCallback(this, uname, tm, uid, token), true);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else {
			// Any non-zero code reports the failure to the SDK's login callback and marks the SDK
			// as logged out.
			SDKEntry.getSdkInstance().getCallBack().onLoginCallback(false, content);
			SDKEntry.getSdkInstance().isLoggedIn = false;
		}
	}

	@Override
	public void receiveUserPhoneRegist(int code, String content) {
		SHLog.i("receiveUserPhoneRegist==code==" + code);
		// On success the content is JSON, and PhoneRegistPresenter reads its "token" field in the
		// next request. -7 and -8 show their own messages, -4 shows the server text, and any other
		// code shows the wrong-code message.
		if (code == 0) {
			phoneToken = content;
			cancelCountdown();
			password = pwdEdit.getEditableText().toString();
			presenter.userPhoneFinishRegist(getViewContext(), phone, password, phoneToken);
		} else if (code == -7) {
			ToastUtil.show(
					getViewContext(),
					getViewContext().getString(
							ResourceUtil.getStringId(getViewContext(),
									"shsdk_phone_has_band")));
		} else if (code == -8) {
			ToastUtil.show(
					getViewContext(),
					getViewContext().getString(
							ResourceUtil.getStringId(getViewContext(),
									"shsdk_account_has_band")));
		} else if (code == -4) {
			ToastUtil.show(getViewContext(), content);
		} else {
			ToastUtil.show(
					getViewContext(),
					getViewContext().getString(
							ResourceUtil.getStringId(getViewContext(),
									"shsdk_input_phone_code_fail")));
		}
	}

	@Override
	public void receiveUserPhoneSetPwd(int code, String content) {
		try {
			SHLog.i("receiveUserPhoneSetPwd==code==" + code + "===response=="
					+ content);
			// On success, the name from the server and the typed password go to the "deepsea"
			// preferences (commit writes synchronously) and to a new user row with logincount 0.
			// They are then used to log in, which leads to receiveUserLogin.
			if (code == 0) {
				JSONObject jo = new JSONObject(content);
				String uname = jo.getString("uname");
				SharedPreferences.Editor editor = this.getViewContext()
						.getSharedPreferences("deepsea", Context.MODE_PRIVATE).edit();
				editor.putString("username", uname);
				editor.putString("password", password);
				editor.commit();
				String tm = System.currentTimeMillis() + "";
				DbHelper dHelper = new DbHelper(
						getViewContext());
				String sql = "insert into user(name,pwd,time,restime,logincount) values('"
						+ escapeSql(uname)
						+ "','"
						+ escapeSql(password)
						+ "','"
						+ tm
						+ "','" + tm + "'," + 0 + ")";
				dHelper.excuteSql(sql);
				presenter.receiveUserLogin(getViewContext(), uname,
						password);
			} else if (code == -4) {
				ToastUtil.show(getViewContext(), content);
			} else if (code == -99) {
				ToastUtil.show(
						getViewContext(),
						getViewContext().getString(
								ResourceUtil.getStringId(getViewContext(),
										"sh_register_fail_tip")));
			}
		} catch (JSONException e) {
			// Bad or incomplete JSON, such as a missing "uname", ends up here and shows the
			// exception text to the user.
			ToastUtil.show(getViewContext(), "注册失败！error=" + e.toString());
			e.printStackTrace();
		}

	}

}
