/*
 * Posts payment notifications and reports the outcome to the third-party SDK's pay callback.
 * handleMessage sends the map in the message. ResendCallback retries failed sends, then passes the
 * final response to onPayResponse.
 */
package app.pay;

import android.os.Handler;
import android.os.Message;

import com.dornebex.util.HttpUtil;
import com.dornebex.util.SHLog;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

import third.sdk.ThirdSDK;

public class PayHandler extends Handler {

    final void onPayResponse(String s, int i, String s1) {
        SHLog.i(s);
        // Any status other than 200 is reported as "http error". A status of 200 counts as success
        // only when the JSON "result" is "0"; otherwise the server's "msg" is passed on.
        // Unparsable JSON is only printed, and no callback fires.
        if (i != 200) {
            ThirdSDK.getInstance().getSdkCallback().onPayFinishCallback(false, "http error");
            return;
        } else {
            try {
                JSONObject jsonobject = new JSONObject(s);
                String result = jsonobject.optString("result", "");
                if (result != null && result.equals("0")) {
                    ThirdSDK.getInstance().getSdkCallback().onPayFinishCallback(true, "Pay success");
                } else {
                    ThirdSDK.getInstance().getSdkCallback().onPayFinishCallback(false, jsonobject.optString("msg", ""));
                }
            } catch (JSONException jsonexception) {
                jsonexception.printStackTrace();
            }
            return;
        }
    }

    @Override
    public void handleMessage(Message message) {
        // message.obj must be a HashMap with a "url" entry. That entry stays in the map and is
        // posted along with the other fields.
        HashMap hashmap = (HashMap) message.obj;
        String url = (String) hashmap.get("url");
        int resend_times = 0;
        // The retry counter travels in the map as a string. It is removed before posting so it is
        // not sent as a form field, and the count is passed to ResendCallback instead.
        if (hashmap.containsKey("resend_times")) {
            resend_times = Integer.valueOf((String) hashmap.get("resend_times")).intValue();
            hashmap.remove("resend_times");
        }
        HttpUtil.doPostAsync(1, url, hashmap, new ResendCallback(this, url, resend_times, hashmap));
    }
}
