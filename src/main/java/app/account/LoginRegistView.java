package app.account;

import com.dornebex.base.BaseView;

public interface LoginRegistView extends BaseView {

	public abstract void receiveUserGetRegistCode(int i, String s);

	public abstract void receiveUserPhoneRegist(int i, String s);

	public abstract void receiveUserPhoneSetPwd(int i, String s);

	public abstract void receiveUserLogin(int i, String s);

}
