package com.dornebex.usercenter.activity;

import android.os.CountDownTimer;

import com.dornebex.util.ResourceUtil;

/**
 * 解绑手机验证码倒计时：每秒显示剩余秒数，结束后恢复获取按钮
 */
class UnbandPhoneCountDownTimer extends CountDownTimer {
    /**
     * Writes straight to the activity's getCodeButton on each tick.
     */
    final UserCenterUnbandPhoneActivity activity;

    UnbandPhoneCountDownTimer(UserCenterUnbandPhoneActivity activity, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.activity = activity;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // Integer division drops the remainder. For example, 59800 ms left shows "59s".
        activity.getCodeButton.setText(millisUntilFinished / 1000 + "s");
    }

    @Override
    public void onFinish() {
        activity.getCodeButton.setEnabled(true);
        // This is the resource-id overload of setText, so the label comes from the string
        // "sh_get_code".
        activity.getCodeButton.setText(ResourceUtil.getStringId(activity, "sh_get_code"));
    }
}
