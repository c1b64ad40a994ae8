/*
 * Declares the callbacks a login or phone-registration view receives, one per server request, each
 * with the response's result code and raw response text.
 */
package app.account;

import com.dornebex.base.BaseView;

public interface LoginRegistView extends BaseView {

	public abstract void receiveUserGetRegistCode(int code, String content);

	public abstract void receiveUserPhoneRegist(int code, String content);

	public abstract void receiveUserPhoneSetPwd(int code, String content);

	public abstract void receiveUserLogin(int code, String content);

}
