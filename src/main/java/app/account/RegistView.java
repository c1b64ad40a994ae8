package app.account;

import com.dornebex.base.BaseView;

public interface RegistView extends BaseView {

	public abstract void receiveUserRegist(int i, String s);

	public abstract void receiveUserGetRandomRegistAccount(int i, String s);

}
