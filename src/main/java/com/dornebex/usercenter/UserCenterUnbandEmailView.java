package com.dornebex.usercenter;

import com.dornebex.base.BaseView;

/**
 * Receives the unbind-email reply from the server.
 */
public interface UserCenterUnbandEmailView extends BaseView {

    void receiveUserUnBandEmail(int code, String message);
}
