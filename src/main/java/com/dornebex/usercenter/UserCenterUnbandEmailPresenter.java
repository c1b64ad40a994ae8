package com.dornebex.usercenter;

import android.content.Context;

import com.dornebex.base.BasePresenter;
import com.dornebex.util.ParamsUtil;
import com.dornebex.util.ResourceUtil;
import com.dornebex.util.SDKSettings;
import com.dornebex.util.Utils;

import lib.sdk.http.ApiParams;

/**
 * Sends the unbind-email request and passes the server reply to the view.
 */
public class UserCenterUnbandEmailPresenter extends BasePresenter<UserCenterUnbandEmailView> {

    @Override
    protected void onApiResponse(String apitype, int code, String content, String url) {
        // The request ID set in userUnBandEmail is the same string, so only that reply reaches the
        // view.
        if (apitype.equals("userExt/unbind_email")) {
            // The view may already be detached when the reply arrives. In that case the reply is
            // dropped.
            if (getView() != null) {
                getView().receiveUserUnBandEmail(code, content);
            }
        }
    }

    /**
     * 解绑邮箱
     */
    public void userUnBandEmail(Context context, String token) {
        // Nothing is sent when canRequest refuses.
        if (canRequest(context)) {
            ApiParams apiParams = new ApiParams();
            apiParams.setAPIPath("userExt/unbind_email");
            apiParams.setRequestID("userExt/unbind_email");
            // The signed list is gameId, channelId, token in that order, and the whole string is
            // base64 encoded. Changing the order changes the signature.
            apiParams.addRequestFormParam("param", Utils.getBase64(ParamsUtil.getRegisterAndLoginParams(null,
                    new String[] { SDKSettings.gameId, SDKSettings.channelId, token }, null, true)));
            sendRequest(apiParams, context.getString(ResourceUtil.getStringId(context, "shsdk_loading")));
        }
    }
}
