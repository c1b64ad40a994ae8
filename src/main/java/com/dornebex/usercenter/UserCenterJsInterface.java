package com.dornebex.usercenter;

import android.app.Activity;
import android.content.Intent;
import android.webkit.JavascriptInterface;

import com.dornebex.usercenter.activity.UserCenterUnbandEmailActivity;
import com.dornebex.usercenter.activity.UserCenterUnbandPhoneActivity;

/**
 * 用户中心网页调用的对象 shFloatViewJSFunction
 */
public class UserCenterJsInterface {
    /**
     * The pages opened and the finish call all act on this Activity.
     */
    final Activity activity;

    public UserCenterJsInterface(Activity activity) {
        this.activity = activity;
    }

    /** 打开解绑手机页 */
    @JavascriptInterface
    public void unbandPhone() {
        activity.startActivity(new Intent(activity, UserCenterUnbandPhoneActivity.class));
    }

    /** 打开解绑邮箱页 */
    @JavascriptInterface
    public void unbandEmail() {
        activity.startActivity(new Intent(activity, UserCenterUnbandEmailActivity.class));
    }

    /** 关闭用户中心 */
    @JavascriptInterface
    public void closeUserCenter() {
        activity.finish();
    }
}
