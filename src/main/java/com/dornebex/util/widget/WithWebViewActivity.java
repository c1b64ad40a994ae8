package com.dornebex.util.widget;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.dornebex.util.ResourceUtil;
import com.dornebex.util.SDKSettings;
import com.dornebex.util.SHLog;
import com.dornebex.util.Utils;

/**
 * 支付页：按订单打开服务器的支付页面，页面通过 shPayJSFunction.payResult 回报结果，
 * 以 RESULT_OK（已支付）或 RESULT_CANCELED 结束，msg 随 Intent 返回
 */
public class WithWebViewActivity extends Activity {

    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getIntent().getExtras();
        if (bundle == null) {
            bundle = new Bundle();
        }
        setContentView(ResourceUtil.getLayoutId(this, "sh_pay_webview"));
        webView = (WebView) findViewById(ResourceUtil.getId(this, "wb_pay"));
        WebSettings ws = webView.getSettings();
        ws.setJavaScriptEnabled(true);
        // DOM storage is enabled for the pay page's script. Caching is off so every order loads a
        // fresh page.
        ws.setDomStorageEnabled(true);
        ws.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.setWebViewClient(new WebViewClient());
        // Page script calls this interface as shPayJSFunction.payResult.
        webView.addJavascriptInterface(new PayJsInterface(), "shPayJSFunction");
        // 订单各字段（含横竖屏 orientation）拼到支付页地址上
        StringBuilder url = new StringBuilder(SDKSettings.sdkUrl + "pay/page?");
        for (String key : bundle.keySet()) {
            // Keys are sent unencoded. Non-string extras read as null, which toURLEncoded turns
            // into "".
            url.append(key).append("=").append(Utils.toURLEncoded(bundle.getString(key))).append("&");
        }
        SHLog.i("pay page: " + url);
        // Drops the trailing "&". With no extras it drops the "?" instead, giving "pay/page".
        webView.loadUrl(url.substring(0, url.length() - 1));
    }

    /** 按返回键视为取消支付 */
    @Override
    public void onBackPressed() {
        // super is not called here, so the activity only ends through payFinish with
        // RESULT_CANCELED.
        payFinish(false, getString(ResourceUtil.getStringId(this, "sh_pay_cancel")));
    }

    @Override
    protected void onDestroy() {
        // The WebView is destroyed before super.onDestroy.
        if (webView != null) {
            webView.destroy();
        }
        super.onDestroy();
    }

    private void payFinish(boolean paid, String msg) {
        Intent data = new Intent();
        data.putExtra("msg", msg);
        setResult(paid ? Activity.RESULT_OK : Activity.RESULT_CANCELED, data);
        finish();
    }

    /** 页面脚本调用：status 为 "success" 表示已支付，其余均为未支付 */
    class PayJsInterface {

        @JavascriptInterface
        public void payResult(final String status, final String msg) {
            // payResult runs on the WebView bridge thread. setResult and finish are posted to the
            // UI thread.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Any status other than exactly "success", including null, counts as not paid.
                    payFinish("success".equals(status), msg);
                }
            });
        }
    }
}
