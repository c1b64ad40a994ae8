/*
 * Touch listener that keeps a UserCenterActivity reference; onTouch returns false, so it never
 * consumes events and touches pass to the view's normal handling.
 */
package com.dornebex.usercenter.activity;

import android.view.MotionEvent;
import android.view.View;

class UserCenterTouchListener implements View.OnTouchListener {
    final UserCenterActivity activity;

    UserCenterTouchListener(UserCenterActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return false;
    }
}
