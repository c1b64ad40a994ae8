/*
 * Sends the anti-addiction immediate-offline request for a user, posting package code, uid,
 * SDKSettings.imei as ifa, the URL-encoded SDK version and the system name to
 * user_health/finish_alive; FinishAliveCallback receives the reply.
 */
package underage;

import android.app.Activity;

import com.dornebex.util.HttpUtil;
import com.dornebex.util.ResourceUtil;
import com.dornebex.util.SDKSettings;
import com.dornebex.util.Utils;

import java.util.HashMap;

public class UnderAgeFinisher {


    /**
     * 防沉迷立刻下线请求
     *
     * @param userId sdk用户id
     */
    public void finishUnderAgeAlive(Activity activity, String userId) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("package_code", SDKSettings.package_code);
        params.put("uid", userId);
        params.put("ifa", SDKSettings.imei);
        params.put("sdk_ver", Utils.toURLEncoded(SDKSettings.SDK_VERSION));
        params.put("system", "android");
        // The post is asynchronous, so this returns before the reply arrives; the title text is
        // read from the activity's string resources.
        HttpUtil.doPostAsync(2, "user_health/finish_alive", params,
                new FinishAliveCallback(this, null, activity.getString(ResourceUtil.getStringId(activity, "shsdk_underage_limit"))));
    }
}
