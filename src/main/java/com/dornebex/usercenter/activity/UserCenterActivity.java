package com.dornebex.usercenter.activity;

import android.content.Context;

import com.dornebex.base.BaseActivity;
import com.dornebex.base.BasePresenter;
import com.dornebex.base.BaseView;
import com.dornebex.sdk.SdkApiImpl;
import com.dornebex.util.ParamsUtil;
import com.dornebex.util.ResourceUtil;
import com.dornebex.util.SDKSettings;
import com.dornebex.util.Utils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户中心：网页内容，账号信息（用户名、手机、邮箱）供解绑页显示
 */
public class UserCenterActivity extends BaseActivity<BaseView, UserCenterActivity.UserCenterPresenter> {

    /**
     * The presenter only loads account info, so the view type is plain BaseView.
     */
    @Override
    protected UserCenterPresenter CreatePresenter() {
        return new UserCenterPresenter();
    }

    @Override
    protected int getLayoutResId() {
        return ResourceUtil.getLayoutId(this, "sh_user_center");
    }

    @Override
    protected void init() {
        getTitleView().setText(getString(ResourceUtil.getStringId(this, "sh_user_center_title")));
        // baseSetContentView 会追加 "&tokenid="
        baseSetContentView(SDKSettings.sdkUrl + "userExt/center?game_id=" + Utils.toURLEncoded(SDKSettings.gameId));
        findViewById(ResourceUtil.getId(this, "wb_user_info")).setOnTouchListener(new UserCenterTouchListener(this));
        // The info is fetched on every open so the unbind pages show current values.
        mPresenter.requestCheckUserInfo(this);
    }

    static class UserCenterPresenter extends BasePresenter<BaseView> {

        @Override
        protected void onApiResponse(String apitype, int code, String content, String url) {
            // Only a successful reply (code 0) updates the settings. Other codes leave the
            // previous values in place.
            if (apitype.equals("userExt/info") && code == 0) {
                try {
                    JSONObject info = new JSONObject(content);
                    // optString yields "" for missing keys, so absent fields clear the stored
                    // value.
                    SDKSettings.uname = info.optString("uname");
                    SDKSettings.phone = info.optString("phone");
                    SDKSettings.mail = info.optString("mail");
                } catch (JSONException e) {
                    // A body that is not JSON leaves uname, phone and mail unchanged.
                    e.printStackTrace();
                }
            }
        }

        /**
         * 查询当前账号的用户名、手机、邮箱
         */
        void requestCheckUserInfo(Context context) {
            if (canRequest(context)) {
                // The request is signed over gameId, channelId and token in that order.
                sendRequest(new SdkApiImpl().requestCheckUserInfo(ParamsUtil.getRegisterAndLoginParams(null,
                        new String[] { SDKSettings.gameId, SDKSettings.channelId, SDKSettings.token }, null, true)));
            }
        }
    }
}
