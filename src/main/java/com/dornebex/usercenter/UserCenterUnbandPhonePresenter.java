package com.dornebex.usercenter;

import android.content.Context;

import com.dornebex.base.BasePresenter;
import com.dornebex.util.ParamsUtil;
import com.dornebex.util.ResourceUtil;
import com.dornebex.util.SDKSettings;
import com.dornebex.util.Utils;

import lib.sdk.http.ApiParams;

/**
 * Drives the two-step phone unbind: first request a code, then submit it.
 */
public class UserCenterUnbandPhonePresenter extends BasePresenter<UserCenterUnbandPhoneView> {

    @Override
    protected void onApiResponse(String apitype, int code, String content, String url) {
        // Replies are told apart by request ID, which getParams sets equal to the API path.
        if (apitype.equals("userExt/unbind_phone_code")) {
            if (getView() != null) {
                getView().receiveUserUnBandPhoneGetCode(code, content);
            }
        } else if (apitype.equals("userExt/unbind_phone")) {
            // A detached view drops the reply.
            if (getView() != null) {
                getView().receiveUserUnBandPhone(code, content);
            }
        }
    }

    /**
     * 向绑定的手机发送解绑验证码
     */
    public void userUnBandPhoneGetCode(Context context, String token) {
        // Nothing is sent when canRequest refuses.
        if (canRequest(context)) {
            sendRequest(getParams("userExt/unbind_phone_code", new String[] { SDKSettings.gameId, SDKSettings.channelId, token }),
                    context.getString(ResourceUtil.getStringId(context, "shsdk_get_phone_code")));
        }
    }

    /**
     * 提交验证码解绑手机
     */
    public void userUnBandPhone(Context context, String token, String code) {
        if (canRequest(context)) {
            // The code is appended after the token, so the signed list is gameId, channelId,
            // token, code.
            sendRequest(getParams("userExt/unbind_phone", new String[] { SDKSettings.gameId, SDKSettings.channelId, token, code }),
                    context.getString(ResourceUtil.getStringId(context, "shsdk_loading")));
        }
    }

    // 参数：签名后的各值，整体 base64
    private ApiParams getParams(String path, String[] values) {
        // The path serves as both the API path and the request ID, which onApiResponse relies on.
        ApiParams apiParams = new ApiParams();
        apiParams.setAPIPath(path);
        apiParams.setRequestID(path);
        apiParams.addRequestFormParam("param", Utils.getBase64(ParamsUtil.getRegisterAndLoginParams(null, values, null, true)));
        return apiParams;
    }
}
