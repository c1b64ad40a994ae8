package com.dornebex.usercenter;

import com.dornebex.base.BaseView;

/**
 * Receives the replies for both steps of the phone unbind.
 */
public interface UserCenterUnbandPhoneView extends BaseView {

    void receiveUserUnBandPhone(int code, String message);

    void receiveUserUnBandPhoneGetCode(int code, String message);
}
