package com.dornebex.util;

import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/**
 * 表单 POST：在后台线程请求，结果回到主线程
 */
public class HttpUtil {

    public interface ResponseCallback {
        void respond(String body, int httpCode, String message);
    }

    /**
     * @param type 请求类别：1 SDK 接口，2 防沉迷上报（同一服务器）
     * @param path 接口路径，或以 http 开头的完整地址
     */
    public static void doPostAsync(int type, final String path, final HashMap params, final ResponseCallback callback) {
        // This handler is bound to the main looper before the thread starts, so respond never runs
        // on the worker thread.
        final Handler handler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                String body = "";
                // The code stays -1 when the request fails before any response, for example on a
                // timeout or DNS error. In that case message holds the exception text.
                int code = -1;
                String message;
                try {
                    // Full URLs are used as given. Otherwise the path is appended to
                    // SDKSettings.sdkUrl.
                    String url = path.startsWith("http") ? path : SDKSettings.sdkUrl + path;
                    HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
                    conn.setConnectTimeout(10000);
                    conn.setReadTimeout(15000);
                    conn.setRequestMethod("POST");
                    conn.setDoOutput(true);
                    conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                    OutputStream out = conn.getOutputStream();
                    out.write(toForm(params).getBytes("UTF-8"));
                    out.close();
                    code = conn.getResponseCode();
                    message = conn.getResponseMessage();
                    // Codes of 400 and above are read from the error stream, which may be null.
                    // The body then stays "".
                    InputStream in = code < 400 ? conn.getInputStream() : conn.getErrorStream();
                    if (in != null) {
                        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                        byte[] buf = new byte[4096];
                        int len;
                        while ((len = in.read(buf)) != -1) {
                            bytes.write(buf, 0, len);
                        }
                        in.close();
                        body = bytes.toString("UTF-8");
                    }
                    conn.disconnect();
                } catch (Exception e) {
                    message = e.toString();
                }
                final String fBody = body;
                final int fCode = code;
                final String fMessage = message;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.respond(fBody, fCode, fMessage);
                    }
                });
            }
        }).start();
    }

    /**
     * Builds the form body as UTF-8 URL-encoded key=value pairs joined by "&", in map iteration
     * order. A null value is sent as the text "null".
     */
    private static String toForm(Map<?, ?> params) throws java.io.UnsupportedEncodingException {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<?, ?> entry : params.entrySet()) {
            if (sb.length() > 0) {
                sb.append("&");
            }
            sb.append(URLEncoder.encode(String.valueOf(entry.getKey()), "UTF-8")).append("=")
                    .append(URLEncoder.encode(String.valueOf(entry.getValue()), "UTF-8"));
        }
        return sb.toString();
    }
}
