/*
 * Turns a back-key press on the registration dialog into the SDK's exit-game flow instead of
 * closing the dialog.
 */
package app.account;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.KeyEvent;

import com.dornebex.sdk.SDKEntry;

/**
 * 手机返回键的监听
 */
class RegistBackKeyListener implements DialogInterface.OnKeyListener {
	final RegistDialog dialog;

	RegistBackKeyListener(RegistDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		// Acts on key-up only, so one press starts the exit flow once; returning true consumes the
		// event.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_UP) {
			SDKEntry.getSdkInstance().exitGame((Activity) this.dialog.getViewContext(), new RegistExitCallback(this));
			return true;
		} else {
			return false;
		}
	}
}
