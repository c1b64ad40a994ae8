/*
 * Screen for unbinding the email from the current account. init fills the view with the stored
 * email and account name from SDKSettings and wires the commit button. Tapping it sends the
 * session token to the presenter, which reports back through receiveUserUnBandEmail. On success
 * the screen shows a tip and returns to UserCenterActivity with status "usercenter".
 */
package com.dornebex.usercenter.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.dornebex.base.BaseActivity;
import com.dornebex.usercenter.UserCenterUnbandEmailView;
import com.dornebex.usercenter.UserCenterUnbandEmailPresenter;
import com.dornebex.util.ResourceUtil;
import com.dornebex.util.SDKSettings;
import com.dornebex.util.Utils;
import com.dornebex.util.ToastUtil;

public class UserCenterUnbandEmailActivity extends BaseActivity<UserCenterUnbandEmailView, UserCenterUnbandEmailPresenter> implements UserCenterUnbandEmailView, View.OnClickListener {
    private TextView emailText, accountText, commitButton;

    @Override
    protected UserCenterUnbandEmailPresenter CreatePresenter() {
        return new UserCenterUnbandEmailPresenter();
    }

    @Override
    protected int getLayoutResId() {
        return ResourceUtil.getLayoutId(this, "sh_user_unbind_email");
    }

    @Override
    protected void init() {
        baseSetContentView(null);
        // The right button is hidden, so only back and commit act on this screen.
        getRightButton().setVisibility(View.INVISIBLE);
        emailText = (TextView) findViewById(ResourceUtil.getId(this, "tv_unband_phone_number"));
        accountText = (TextView) findViewById(ResourceUtil.getId(this, "tv_unband_account_number"));
        commitButton = (TextView) findViewById(ResourceUtil.getId(this, "usercenter_unband_email_commit"));
        emailText.setText(SDKSettings.mail);
        // The account line is a localized prefix followed by the username, e.g. prefix plus "abc".
        accountText.setText(getString(ResourceUtil.getStringId(this, "sh_your_account_number")) + SDKSettings.uname);
        commitButton.setOnClickListener(this);
        getTitleView().setText(getString(ResourceUtil.getStringId(this, "shsdk_sure_unband_email")));
    }

    @Override
    public void onClick(View view) {
        // super.onClick runs first so the base class handles its shared views. Ids are resolved by
        // resource name at runtime and compared one by one.
        super.onClick(view);
        int id = view.getId();
        if (id == ResourceUtil.getId(this, "ib_center_back")) {
            finish();
        } else if (id == ResourceUtil.getId(this, "usercenter_unband_email_commit")) {
            // Only the token is sent; the email shown comes from SDKSettings and is for display
            // only.
            mPresenter.userUnBandEmail(this, SDKSettings.token);
        }
    }

    @Override
    public void receiveUserUnBandEmail(int code, String message) {
        // 0: unbinding succeeded
        if (code == 0) {
            // Non-zero codes produce no message, and the user stays on this screen.
            ToastUtil.show(this, getString(ResourceUtil.getStringId(this, "sh_unband_email_tip")));
            Bundle bundle = new Bundle();
            bundle.putString("status", "usercenter");
            // FLAG_ACTIVITY_CLEAR_TOP closes the screens above UserCenterActivity, this one
            // included, when it is already in the task.
            Utils.startActivity(this, UserCenterActivity.class, bundle, Intent.FLAG_ACTIVITY_CLEAR_TOP);
        }
    }
}
