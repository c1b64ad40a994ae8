/*
 * Handles the response to one payment post. A failed send is queued again on the PayHandler with a
 * higher retry count, up to five retries, and the final response goes to onPayResponse.
 */
package app.pay;

import android.os.Message;

import com.dornebex.util.HttpUtil;
import com.dornebex.util.SHLog;

import java.util.HashMap;

class ResendCallback implements HttpUtil.ResponseCallback {

    final PayHandler handler;
    final String url;
    final int resendTimes;
    final HashMap params;

    ResendCallback(PayHandler payhandler, String s, int i, HashMap hashmap) {
        handler = payhandler;
        url = s;
        resendTimes = i;
        params = hashmap;

    }

    @Override
    public void respond(String s, int i, String s1) {
        SHLog.i((new StringBuilder(String.valueOf(s))).append("-this is--").append(url).toString());
        // A status other than 200 with fewer than five retries is queued again after resendTimes ×
        // 30 ms, so 0, 30, 60, 90, then 120 ms. At resendTimes 5, or on a status of 200, the
        // response goes to onPayResponse, for six attempts at most.
        if (i != 200 && resendTimes < 5) {
            params.put("resend_times", (new StringBuilder(String.valueOf(resendTimes + 1))).append("").toString());
            Message message = new Message();
            message.what = 1;
            message.obj = params;
            handler.sendMessageDelayed(message, resendTimes * 30);
            return;
        } else {
            handler.onPayResponse(s, i, s1);
            return;
        }
    }
}
