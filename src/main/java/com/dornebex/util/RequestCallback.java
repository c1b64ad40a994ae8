package com.dornebex.util;

import android.app.Activity;

import org.json.JSONException;
import org.json.JSONObject;

import app.loading.LoadingDialog;

/**
 * 读取服务器的 {"ret":…, "msg":…} 应答；给了 Activity 时请求期间显示加载框
 */
public abstract class RequestCallback implements HttpUtil.ResponseCallback {
    private final Activity activity;

    /**
     * The loading dialog is shown at construction time, before the request starts.
     */
    public RequestCallback(Activity activity, String dialogTitle) {
        this.activity = activity;
        if (activity != null) {
            LoadingDialog.show(activity, dialogTitle);
        }
    }

    @Override
    public void respond(String body, int httpCode, String message) {
        // The dialog is dismissed before any branch, so it closes on success and on error alike.
        if (activity != null) {
            LoadingDialog.dismiss();
        }
        // Any status other than 200 goes to onError, including -1 for a transport failure, with
        // HttpUtil's message.
        if (httpCode != 200) {
            onError(httpCode, message);
            return;
        }
        try {
            JSONObject object = new JSONObject(body);
            // A missing "ret" reads as -1.
            onSuccess(object.optInt("ret", -1), object.optString("msg"));
        } catch (JSONException e) {
            // A 200 reply that is not JSON goes to onError with code 200 and the raw body.
            onError(httpCode, body);
        }
    }

    public abstract void onSuccess(int code, String message);

    public abstract void onError(int code, String message);
}
