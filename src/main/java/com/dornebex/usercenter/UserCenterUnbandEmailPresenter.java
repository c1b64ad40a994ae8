package com.dornebex.usercenter;

import android.content.Context;

import com.dornebex.base.BasePresenter;
import com.dornebex.util.Md5Util;
import com.dornebex.util.ResourceUtil;
import com.dornebex.util.SDKSettings;
import com.dornebex.util.UrlEncodeUtil;
import com.dornebex.util.Utils;

import lib.sdk.http.ApiParams;

public class UserCenterUnbandEmailPresenter extends BasePresenter<UserCenterUnbandEmailView> {

    @Override
    protected void onApiResponse(String apitype, int code, String content, String url) {
        if (apitype.equals("userExt/unbind_email")) {
            if (getView() != null) {
                getView().receiveUserUnBandEmail(code, content);
            }
        }
    }

    /**
     * 解绑邮箱
     */
    public void userUnBandEmail(Context context, String token) {
        if (canRequest(context)) {
            String str = UrlEncodeUtil.getURLEncoded(new String[] { SDKSettings.gameId, SDKSettings.channelId, token });
            ApiParams apiParams = new ApiParams();
            apiParams.setAPIPath("userExt/unbind_email");
            apiParams.setRequestID("userExt/unbind_email");
            apiParams.addRequestFormParam("param", Utils.getBase64(str + "," + Md5Util.getMD5(str + "YOUR_SIGN_KEY")));
            sendRequest(apiParams, context.getString(ResourceUtil.getStringId(context, "shsdk_loading")));
        }
    }
}
