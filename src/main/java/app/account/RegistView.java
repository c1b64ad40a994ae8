/*
 * Declares the two callbacks for account-name registration: the result of registering and the
 * suggested account name.
 */
package app.account;

import com.dornebex.base.BaseView;

public interface RegistView extends BaseView {

	public abstract void receiveUserRegist(int code, String content);

	public abstract void receiveUserGetRandomRegistAccount(int code, String content);

}
