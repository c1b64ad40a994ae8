package com.dornebex.base;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

import com.dornebex.util.HttpUtil;
import com.dornebex.util.ResourceUtil;
import com.dornebex.util.SDKSettings;
import com.dornebex.util.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;

import app.core.net.http.ResponseListener;
import app.loading.LoadingDialog;
import lib.sdk.http.ApiParams;

/**
 * Presenter 基类：持有视图，发送 API 请求并把 {"ret":…, "msg":…} 交给 onApiResponse
 */
public abstract class BasePresenter<V extends BaseView> {
    /**
     * Null after detachView. Requests still in flight will still call onApiResponse.
     */
    private V view;

    public void attachView(V view) {
        this.view = view;
    }

    public void detachView() {
        this.view = null;
    }

    public V getView() {
        return view;
    }

    /**
     * 网络可用时才可请求
     */
    public boolean canRequest(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing service counts as offline, shows the tip and returns false.
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            ToastUtil.show(context, context.getString(ResourceUtil.getStringId(context, "shsdk_request_time_out_tip")));
            return false;
        }
        return true;
    }

    /**
     * @param requestId 请求标识
     * @param ret       服务器返回码，请求失败时为 HTTP 状态码或 -1
     * @param msg       服务器返回内容
     * @param url       请求地址
     */
    protected abstract void onApiResponse(String requestId, int ret, String msg, String url);

    public void sendRequest(ApiParams params, String loadingText) {
        // Without an attached view there is no context, so there is no loading dialog and no
        // failure toast.
        Context context = view == null ? null : view.getViewContext();
        sendLoadingRequest(params, context, loadingText);
    }

    public void sendRequest(ApiParams params) {
        // Silent: no loading dialog, and no toast on failure.
        sendLoadingRequest(params, null, null);
    }

    public void sendLoadingRequest(final ApiParams params, final Context context, String loadingText) {
        showLoading(context, loadingText);
        HttpUtil.doPostAsync(1, params.getAPIPath(), params.getFormParams(), new HttpUtil.ResponseCallback() {
            @Override
            public void respond(String body, int httpCode, String message) {
                // Dismissed before every outcome, so every path closes the dialog. LoadingDialog
                // is a single shared dialog, so this also closes one shown by another request.
                dismissProgressDialog();
                String url = SDKSettings.sdkUrl + params.getAPIPath();
                if (httpCode != 200) {
                    if (context != null) {
                        ToastUtil.show(context, context.getString(ResourceUtil.getStringId(context, "shsdk_request_time_out_tip")));
                    }
                    // On a non-200 status, ret is the HTTP code and msg is the HTTP message, not
                    // the body.
                    onApiResponse(params.getRequestID(), httpCode, message, url);
                    return;
                }
                try {
                    JSONObject object = new JSONObject(body);
                    // A missing ret becomes -1, the same as an unparseable body: {"msg":"x"} gives
                    // ret -1 and msg "x".
                    onApiResponse(params.getRequestID(), object.optInt("ret", -1), object.optString("msg"), url);
                } catch (JSONException e) {
                    // An unparseable body is passed whole as msg.
                    onApiResponse(params.getRequestID(), -1, body, url);
                }
            }
        });
    }

    public void sendLoadingRequestWithHandler(ApiParams params, Context context, String loadingText, final ResponseListener listener) {
        showLoading(context, loadingText);
        HttpUtil.doPostAsync(1, params.getAPIPath(), params.getFormParams(), new HttpUtil.ResponseCallback() {
            @Override
            public void respond(String body, int httpCode, String message) {
                dismissProgressDialog();
                // The body is passed raw: no JSON parsing and no toast.
                if (httpCode == 200) {
                    listener.onResponse(httpCode, body, message);
                } else {
                    listener.onFailure(httpCode, body, message);
                }
            }
        });
    }

    public void dismissProgressDialog() {
        LoadingDialog.dismiss();
    }

    private void showLoading(Context context, String loadingText) {
        // Loading shows only for an Activity context with non-empty text. Dismiss is still called
        // after every request.
        if (context instanceof Activity && !TextUtils.isEmpty(loadingText)) {
            LoadingDialog.show((Activity) context, loadingText);
        }
    }
}
