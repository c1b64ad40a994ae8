/*
 * Sends account-name registration requests and routes their responses to a RegistView by API name.
 * It can fetch a suggested account name or register a name and password.
 */
package app.account;

import android.content.Context;

import com.dornebex.base.BasePresenter;
import com.dornebex.login.LoginApi;
import com.dornebex.login.LoginApiImpl;
import com.dornebex.util.Md5Util;
import com.dornebex.util.ParamsUtil;
import com.dornebex.util.ResourceUtil;
import com.dornebex.util.SDKSettings;
import com.dornebex.util.ToastUtil;
import com.dornebex.util.Utils;

public class RegistPresenter extends BasePresenter<RegistView> {
	private LoginApi loginApi = new LoginApiImpl();

	@Override
	protected void onApiResponse(String apitype, int code, String content, String url) {
		if (apitype.equals("user/register")) {
			if (getView() != null) {
				getView().receiveUserRegist(code, content);
			}
		} else if (apitype.equals("userExt/new_uname")) {
			if (getView() != null) {
				getView().receiveUserGetRandomRegistAccount(code, content);
			}
		}
	}

	public void userGetRandomRegistAccount(Context context) {
		if (canRequest(context)) {
			// Joins five URL-encoded values with commas and appends the MD5 of that string plus a
			// key, as a last field. For example, "g,c,i,s,v" is sent as "g,c,i,s,v,<md5>".
			String paramString = Utils.toURLEncoded(SDKSettings.gameId) + ","
					+ Utils.toURLEncoded(SDKSettings.channelId) + ","
					+ Utils.toURLEncoded(SDKSettings.imei) + ","
					+ Utils.toURLEncoded(SDKSettings.system) + ","
					+ Utils.toURLEncoded(SDKSettings.version);
			String sign = Md5Util.getMD5(paramString
					+ "YOUR_SIGN_KEY");

			String para = paramString + "," + sign;
			sendRequest(loginApi.userGetRandomRegistAccount(para),
					context.getString(ResourceUtil.getStringId(context,
							"shsdk_get_regist_account")));
		}
	}

	public void userRegist(final Context context, final String uname,
			String pwd) {
		if (canRequest(context)) {
			// Only the length is checked, 6 to 15 characters, with no letter-or-digit rule.
			if (pwd.length() < 6 || pwd.length() > 15) {
				ToastUtil.show(
						context,
						context.getString(ResourceUtil.getStringId(context,
								"shsdk_regist_pwd_error")));
			} else {
				// Refreshes the shared device id before building the parameters. Later requests
				// that read SDKSettings.imei see this value.
				SDKSettings.imei = Utils.getImei(context);
				String para = ParamsUtil
						.getRegisterAndLoginParams(null, new String[] {
								uname.toString(), pwd.toString() },
								new String[] { SDKSettings.gameId,
										SDKSettings.channelId, SDKSettings.imei,
										"android", SDKSettings.version }, true);
				sendRequest(loginApi.userRegist(para),
						context.getString(ResourceUtil.getStringId(context,
								"shsdk_init_regist_ing")));
			}
		}
	}

}
