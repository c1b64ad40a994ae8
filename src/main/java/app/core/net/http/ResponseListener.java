package app.core.net.http;

/**
 * 原始 HTTP 应答：状态码 200 走 onResponse，其余及网络错误走 onFailure
 */
public interface ResponseListener {

    void onResponse(int httpCode, String body, String message);

    /**
     * Called for every status other than 200, with the body exactly as received.
     */
    void onFailure(int httpCode, String body, String message);
}
