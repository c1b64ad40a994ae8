/*
 * Validates input for phone registration and login, builds the request parameters from the typed
 * values and SDKSettings, and sends each request. When a response arrives, onApiResponse uses its
 * API name to pick which LoginRegistView callback receives the code and content. The callback is
 * skipped if no view is attached. Every request first has to pass canRequest, and any validation
 * failure shows a toast instead of sending.
 */
package app.account;

import android.content.Context;
import android.text.TextUtils;

import com.dornebex.base.BasePresenter;
import com.dornebex.login.LoginApi;
import com.dornebex.login.LoginApiImpl;
import com.dornebex.util.ParamsUtil;
import com.dornebex.util.ResourceUtil;
import com.dornebex.util.SDKSettings;
import com.dornebex.util.ToastUtil;
import com.dornebex.util.Utils;

import org.json.JSONException;
import org.json.JSONObject;

public class PhoneRegistPresenter extends BasePresenter<LoginRegistView> {
	private LoginApi loginApi = new LoginApiImpl();

	@Override
	protected void onApiResponse(String apitype, int code, String content, String url) {
		// Each API name maps to exactly one view callback, and unknown names are ignored. The four
		// map in order of the registration chain: the code request, code verification, setting the
		// password, and login.
		if (apitype.equals("user/get_pin2")) {
			if (getView() != null) {
				getView().receiveUserGetRegistCode(code, content);
			}
		} else if (apitype.equals("user/verify_pin")) {
			if (getView() != null) {
				getView().receiveUserPhoneRegist(code, content);
			}
		} else if (apitype.equals("user/phone_register")) {
			if (getView() != null) {
				getView().receiveUserPhoneSetPwd(code, content);
			}
		} else if (apitype.equals("user/login")) {
			if (getView() != null) {
				getView().receiveUserLogin(code, content);
			}
		}
	}

	public void receiveUserLogin(Context context, String name, String pass) {
		if (canRequest(context)) {
			// Empty or null name or password shows a toast. Otherwise the name and password travel
			// together with the game, channel, device, "android" and version values.
			if ((name == null || "".equals(name))
					|| (pass == null || "".equals(pass))) {
				ToastUtil.show(
						context,
						context.getString(ResourceUtil.getStringId(context,
								"shsdk_account_pwd_login_null")));
			} else {
				String para = ParamsUtil
						.getRegisterAndLoginParams(null, new String[] {
								name.toString(), pass.toString() },
								new String[] { SDKSettings.gameId,
										SDKSettings.channelId, SDKSettings.imei,
										"android", SDKSettings.version }, true);
				sendRequest(loginApi.userLogin(para),
						context.getString(ResourceUtil.getStringId(context,
								"shsdk_login_ing")));
			}
		}
	}

	public void userGetRegistCode(Context context, String phone) {
		if (canRequest(context)) {
			// The number must pass Utils.isPhoneNumber before any request is sent. The parameters
			// pair the game and channel ids with the phone number and the "register" action.
			if (!Utils.isPhoneNumber(phone)) {
				ToastUtil.show(
						context,
						context.getString(ResourceUtil.getStringId(context,
								"sh_input_your_number")));
			} else {
				String para = ParamsUtil
						.getRegisterAndLoginParams(new String[] {
								SDKSettings.gameId, SDKSettings.channelId },
								new String[] { phone },
								new String[] { "register" }, false);
				sendRequest(loginApi.userGetRegistCode(para),
						context.getString(ResourceUtil.getStringId(context,
								"shsdk_get_phone_code")));
			}
		}
	}

	public void userPhoneFinishRegist(Context context, String phone,
			String pwd, String registBackData) {
		if (canRequest(context)) {
			if (!Utils.isPhoneNumber(phone)) {
				ToastUtil.show(
						context,
						context.getString(ResourceUtil.getStringId(context,
								"shsdk_phone_miss")));
			} else if (pwd == null || pwd.equals("") || pwd.length() < 6
					|| pwd.length() > 15 || !Utils.isLetterOrDigit(pwd)) {
				ToastUtil
						.show(context,
								context.getString(ResourceUtil.getStringId(
										context, "shsdk_regist_pwd_error")));
			} else {
				if (TextUtils.isEmpty(registBackData)) {
					ToastUtil
							.show(context,
									context.getString(ResourceUtil.getStringId(
											context,
											"shsdk_phone_miss_token")));
				} else {
					// The token is read from the verification response. If that JSON cannot be
					// parsed, token stays null and the request is still sent with it.
					String token = null;
					try {
						JSONObject json = new JSONObject(registBackData);
						token = json.getString("token");
					} catch (JSONException e1) {
						e1.printStackTrace();
					}
					String para = ParamsUtil.getPhoneRegistParams(
							new String[] { phone, pwd }, new String[] {
									SDKSettings.gameId, SDKSettings.channelId,
									SDKSettings.imei, "android",
									SDKSettings.version }, token, false);
					sendRequest(loginApi.userPhoneSetPwd(para),
							context.getString(ResourceUtil.getStringId(context,
									"shsdk_init_regist_ing")));
				}
			}
		}

	}

	public void userPhoneRegist(Context context, String phone, String verify) {
		if (canRequest(context)) {
			if (!Utils.isPhoneNumber(phone)) {
				ToastUtil.show(context, "请输入11位手机号码");
			} else if (verify.equals("") || verify.trim().length() == 0) {
				ToastUtil.show(context, "请输入验证码");
			} else {
				String para = ParamsUtil
						.getRegisterAndLoginParams(null, new String[] { phone },
								new String[] { "register", verify }, false);
				sendRequest(loginApi.userPhoneRegist(para),
						context.getString(ResourceUtil.getStringId(context,
								"shsdk_get_phone_code")));
			}
		}
	}

}
