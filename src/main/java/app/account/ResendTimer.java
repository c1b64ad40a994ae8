/*
 * Counts down the code button's label once per tick and then restores the button. Every access is
 * guarded, so it cannot crash after the dialog's views are gone.
 */
package app.account;

import android.os.CountDownTimer;

import com.dornebex.util.ResourceUtil;

class ResendTimer extends CountDownTimer {

	final PhoneRegistDialog dialog;

	ResendTimer(PhoneRegistDialog dialog, long millisInFuture, long countDownInterval) {
		super(millisInFuture, countDownInterval);
		this.dialog = dialog;
	}

	@Override
	public void onFinish() {
		try {
			if (dialog.getCodeButton != null) {
				dialog.getCodeButton.setEnabled(true);
				dialog.getCodeButton.setText(ResourceUtil.getStringId(
								dialog.getViewContext(),
								"sh_get_code"));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onTick(long millisUntilFinished) {
		try {
			if (dialog.getCodeButton != null) {
				// Shows whole seconds, rounded down. For example, 45 500 ms left shows "45s".
				dialog.getCodeButton.setText((new StringBuilder(String.valueOf(millisUntilFinished / 1000L))).append("s").toString());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
