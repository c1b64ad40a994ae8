/*
 * Screen for unbinding the phone number with a verification code. Tapping get-code asks the
 * presenter to send a code; on success the button is disabled, shows "60s" and a countdown timer
 * starts. Commit stops the timer and sends the token and the typed code. receiveUserUnBandPhone
 * maps result codes to messages and returns to UserCenterActivity on success. onDestroy stops the
 * timer too.
 */
package com.dornebex.usercenter.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dornebex.base.BaseActivity;
import com.dornebex.usercenter.UserCenterUnbandPhoneView;
import com.dornebex.usercenter.UserCenterUnbandPhonePresenter;
import com.dornebex.util.ResourceUtil;
import com.dornebex.util.SDKSettings;
import com.dornebex.util.Utils;
import com.dornebex.util.ToastUtil;

public class UserCenterUnbandPhoneActivity extends BaseActivity<UserCenterUnbandPhoneView, UserCenterUnbandPhonePresenter> implements UserCenterUnbandPhoneView, View.OnClickListener {
    private TextView phoneText, accountText, commitButton;
    TextView getCodeButton;
    private EditText codeInput;
    private CountDownTimer countDownTimer;
    /**
     * 60 * 1000 = 60000 ms in total at 1000 ms per tick, which gives about 60 ticks, in line with
     * the "60s" label.
     */
    private long COUNTDOWN_TIME = 60 * 1000;
    private long COUNTDOWN_INTERVAL = 1 * 1000;

    {
        // The instance initializer runs during construction, before onCreate, so the timer exists
        // before any click; it is given this activity.
        countDownTimer = new UnbandPhoneCountDownTimer(this, COUNTDOWN_TIME, COUNTDOWN_INTERVAL);
    }

    @Override
    protected UserCenterUnbandPhonePresenter CreatePresenter() {
        return new UserCenterUnbandPhonePresenter();
    }

    @Override
    protected int getLayoutResId() {
        return ResourceUtil.getLayoutId(this, "sh_user_unbind_phone");
    }

    @Override
    protected void init() {
        getRightButton().setVisibility(View.INVISIBLE);
        getTitleView().setText(getString(ResourceUtil.getStringId(this, "shsdk_sure_unband_phone")));
        baseSetContentView(null);
        phoneText = (TextView) findViewById(ResourceUtil.getId(this, "tv_unband_phone_number"));
        accountText = (TextView) findViewById(ResourceUtil.getId(this, "tv_unband_account_number"));
        getCodeButton = (TextView) findViewById(ResourceUtil.getId(this, "tv_unband_get_code"));
        codeInput = (EditText) findViewById(ResourceUtil.getId(this, "et_unband_code_input"));
        commitButton = (TextView) findViewById(ResourceUtil.getId(this, "usercenter_unband_commit"));
        commitButton.setOnClickListener(this);
        getCodeButton.setOnClickListener(this);
        phoneText.setText(SDKSettings.phone);
        accountText.setText(SDKSettings.uname);
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        int id = view.getId();
        if (id == ResourceUtil.getId(this, "ib_center_back")) {
            finish();
        } else if (id == ResourceUtil.getId(this, "tv_unband_get_code")) {
            // Requesting a code sends only the token; the phone number shown comes from
            // SDKSettings.
            mPresenter.userUnBandPhoneGetCode(this, SDKSettings.token);
        } else if (id == ResourceUtil.getId(this, "usercenter_unband_commit")) {
            if (countDownTimer != null) {
                // Calling onFinish runs the timer's end-of-countdown handling at once, and cancel
                // then stops further ticks, so commit ends any running countdown.
                countDownTimer.onFinish();
                countDownTimer.cancel();
            }
            // The code is sent as typed, with no local check; an empty field is sent as an empty
            // string.
            mPresenter.userUnBandPhone(this, SDKSettings.token, codeInput.getEditableText().toString());
        }
    }

    @Override
    protected void onDestroy() {
        // Same stop as on commit, done before super.onDestroy so no tick runs after teardown.
        if (countDownTimer != null) {
            countDownTimer.onFinish();
            countDownTimer.cancel();
        }
        super.onDestroy();
    }

    // Result codes: 0 success, -11 no phone bound, -2 bad parameters, -1 wrong verification code
    @Override
    public void receiveUserUnBandPhone(int code, String message) {
        if (code == 0) {
            ToastUtil.show(this, getString(ResourceUtil.getStringId(this, "sh_unband_success_tip")));
            Bundle bundle = new Bundle();
            bundle.putString("status", "usercenter");
            Utils.startActivity(this, UserCenterActivity.class, bundle, Intent.FLAG_ACTIVITY_CLEAR_TOP);
        } else if (code == -11) {
            ToastUtil.show(this, getString(ResourceUtil.getStringId(this, "sh_your_account_unbind_phone")));
        } else if (code == -2) {
            ToastUtil.show(this, getString(ResourceUtil.getStringId(this, "shsdk_find_pwd_param_error")));
        } else if (code == -1) {
            ToastUtil.show(this, getString(ResourceUtil.getStringId(this, "sh_your_send_code_error")));
        } else {
            // Any code not listed above, including unknown ones, shows the request-timeout tip.
            ToastUtil.show(this, getString(ResourceUtil.getStringId(this, "shsdk_request_time_out_tip")));
        }
    }

    @Override
    public void receiveUserUnBandPhoneGetCode(int code, String message) {
        if (code == 0) {
            // The button is disabled and labelled "60s" at once, so the label is right before the
            // first tick arrives.
            getCodeButton.setEnabled(false);
            getCodeButton.setText("60s");
            countDownTimer.start();
        } else if (code == -11) {
            ToastUtil.show(this, getString(ResourceUtil.getStringId(this, "sh_your_account_unbind_phone")));
        } else if (code == -2) {
            ToastUtil.show(this, getString(ResourceUtil.getStringId(this, "shsdk_find_pwd_param_error")));
        } else if (code == -1) {
            // Codes other than 0, -11, -2 and -1 show nothing here and leave the button enabled.
            ToastUtil.show(this, getString(ResourceUtil.getStringId(this, "sh_your_send_code_error")));
        }
    }

}
