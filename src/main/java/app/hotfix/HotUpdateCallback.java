package app.hotfix;

import android.app.Activity;

import com.dornebex.util.RequestCallback;
import com.dornebex.util.SHLog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * index/hot_update 应答：热修复包地址、修复版本、最高版本
 */
class HotUpdateCallback extends RequestCallback {
    final HotFixManager manager;

    HotUpdateCallback(HotFixManager manager, Activity activity, String dialogTitle) {
        super(activity, dialogTitle);
        this.manager = manager;
    }

    @Override
    public void onSuccess(int code, String message) {
        SHLog.i("hot_update==code==" + code + "===msg==" + message);
        // Only code 0 carries update data; other codes are only logged.
        if (code == 0) {
            try {
                JSONObject json = new JSONObject(message);
                // Missing fields become empty strings, so judge never sees null.
                manager.downloadUrl = json.optString("url", "");
                manager.fixVersion = json.optString("fix_version", "");
                manager.maxVersion = json.optString("max_version", "");
                // judge runs only after all three fields are set. A parse error skips it.
                manager.judge();
            } catch (JSONException e) {
                SHLog.e("hot_update : " + e.toString());
            }
        }
    }

    @Override
    public void onError(int code, String message) {
        SHLog.e("hot_update==code==" + code + "===msg==" + message);
    }
}
