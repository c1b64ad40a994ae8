package com.zenrotor.huounion.sdk.domain;

import com.dornebex.util.HttpUtil;
import com.dornebex.util.RequestCallback;
import com.dornebex.util.Utils;
import com.zenrotor.huounion.sdk.app.AppContextHelper;
import com.zenrotor.huounion.sdk.domain.pojo.Event;
import com.zenrotor.huounion.sdk.domain.pojo.Result;

import java.util.HashMap;

/**
 * 服务器接口；地址为应用 meta-data 里的 sdk_url
 */
public class NetworkApi {
    private static final NetworkApi instance = new NetworkApi();

    public static NetworkApi getInstance() {
        return instance;
    }

    /**
     * 上报事件（表单字段 name、status、context）
     */
    public Call event(Event event) {
        HashMap<String, String> params = new HashMap<>();
        params.put("name", event.getName());
        params.put("status", event.getStatus());
        params.put("context", event.getContext());
        // The form fields are name, status and context.
        return new Call("event/report", params);
    }

    public static class Call {
        private final String path;
        private final HashMap<String, String> params;

        Call(String path, HashMap<String, String> params) {
            this.path = path;
            this.params = params;
        }

        /**
         * 后台线程请求，结果回到主线程
         */
        public void enqueue(final BaseServerCallback<Object> callback) {
            // The URL is the sdk_url meta-data with the path appended. HttpUtil uses it as given
            // when it starts with http.
            String url = Utils.GetApplicationMetaData(AppContextHelper.getContext(), "sdk_url") + path;
            HttpUtil.doPostAsync(1, url, params, new RequestCallback(null, null) {
                @Override
                public void onSuccess(int code, String message) {
                    // Only ret 0 counts as success. Any other ret, or a transport or parse error,
                    // goes to onError with that code.
                    if (code == 0) {
                        callback.onSuccess(message, message);
                    } else {
                        callback.onError(new Result<Object>(code, message), message);
                    }
                }

                @Override
                public void onError(int code, String message) {
                    callback.onError(new Result<Object>(code, message), message);
                }
            });
        }
    }
}
