/*
 * Base activity for screens that share one title bar and optionally host a web page. onCreate sets
 * the title layout, creates and attaches the subclass presenter, wires the title buttons and then
 * calls the subclass init. baseSetContentView puts the subclass layout into ll_content. Given a
 * URL, it also sets up and loads the layout's web view. Progress dialog helpers, back-key handling
 * and detaching the presenter in onDestroy complete the shared behaviour.
 */
package com.dornebex.base;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dornebex.floatingView.view.ProgressWebView;
import com.dornebex.usercenter.UserCenterJsInterface;
import com.dornebex.util.ResourceUtil;
import com.dornebex.util.SDKSettings;
import com.dornebex.util.SHLog;

/**
 * BaseActivity
 * Activity基类
 * <p>
 * BaseActivity定义成抽象类，子类继承并实现对应的Presenter和View的泛型。
 */

public abstract class BaseActivity<V extends BaseView, T extends BasePresenter<V>>
        extends Activity implements BaseView, View.OnClickListener {


    protected T mPresenter;
    protected Dialog progressDialog;
    private TextView btn_goback;
    private ImageButton iv_back, iv_close;
    private TextView iv_title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(ResourceUtil.getLayoutId(this, "sh_common_title"));
        //获取当前运行的Activity的类名
        SHLog.i("LocalClassName:" + this.getClass().getName());
        // The (V) this cast assumes that the subclass implements its own view type V. A null
        // presenter is allowed and skips attaching.
        mPresenter = CreatePresenter();
        if (mPresenter != null) {
            mPresenter.attachView((V) this);
        }
        btn_goback = (TextView) findViewById(ResourceUtil.getId(this, "ib_center_h5_goback"));
        iv_back = (ImageButton) findViewById(ResourceUtil.getId(this, "ib_center_back"));
        iv_close = (ImageButton) findViewById(ResourceUtil.getId(this, "ib_center_close"));
        iv_title = (TextView) findViewById(ResourceUtil.getId(this, "iv_center_title"));
        btn_goback.setOnClickListener(this);
        iv_back.setOnClickListener(this);
        iv_close.setOnClickListener(this);
        // init runs last, so subclasses can already use mPresenter and the title-bar getters.
        init();
    }

    protected abstract T CreatePresenter();//留给子类实现。

    protected abstract void init();//留给子类，用于初始化。

    protected abstract int getLayoutResId();//留给子类，用于获取布局资源ID。

    public ImageButton getLeftButton() {
        return iv_back;
    }

    public ImageButton getRightButton() {
        return iv_close;
    }

    public TextView getTitleView() {
        return iv_title;
    }

    @Override
    public Context getViewContext() {
        return this;
    }

    @Override
    public void showToast(String message) {
        if (!TextUtils.isEmpty(message)) {
            Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
        }
    }


    @Override
    public void showToastRes(String messageRes) {
        if (!TextUtils.isEmpty(messageRes)) {
            // The message is a resource name, not text. ResourceUtil.getStringId turns it into a
            // string id before it is shown.
            int mess_id = ResourceUtil.getStringId(BaseActivity.this, messageRes);
            Toast.makeText(this, getString(mess_id), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 用于显示加载中提示的ProgressDialog
     */
    public void showProgressDialog() {
        // An earlier dialog is dismissed and dropped, so each call builds and shows a new one.
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
        if (progressDialog == null) {
            progressDialog = new Dialog(this,
                    ResourceUtil.getStyleId(BaseActivity.this,
                            "sh_progress_dialog"));
            progressDialog.setContentView(ResourceUtil.getLayoutId(
                    BaseActivity.this, "sh_dialog_progress"));
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.getWindow().setBackgroundDrawableResource(
                    android.R.color.transparent);

            TextView tipTextView = (TextView) progressDialog
                    .findViewById(ResourceUtil.getId(this, "id_tv_loadingmsg"));
            tipTextView.setText(ResourceUtil.getStringId(this, "shsdk_loading"));
            if (!isFinishing()) {
                progressDialog.show();
            }
        }
    }

    /**
     * 显示加载信息
     *
     * @param message
     */
    public void showProgressDialog(String message) {
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
        if (progressDialog == null) {
            progressDialog = new Dialog(this,
                    ResourceUtil.getStyleId(BaseActivity.this,
                            "sh_progress_dialog"));
            progressDialog.setContentView(ResourceUtil.getLayoutId(
                    BaseActivity.this, "sh_dialog_progress"));
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.getWindow().setBackgroundDrawableResource(
                    android.R.color.transparent);

            TextView tipTextView = (TextView) progressDialog
                    .findViewById(ResourceUtil.getId(this, "id_tv_loadingmsg"));
            tipTextView.setText(message);
            if (!isFinishing()) {
                progressDialog.show();
            }
        }
    }

    /**
     * 取消ProgressDialog
     */
    public void dismissProgressDialog() {
        // The reference is kept after dismissing. The next showProgressDialog call drops it and
        // builds a fresh dialog.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaching here stops the presenter from reaching this view after the activity is gone.
        dismissProgressDialog();
        if (mPresenter != null) {
            mPresenter.detachView();
        }
        System.gc();
    }

    private ProgressWebView wb;
    private WebSettings ws;

    /**
     * Both branches replace ll_content with the layout from getLayoutResId. Only a non-null url
     * also sets up wb_user_info, which must exist in that layout. The web view gets JavaScript,
     * DOM storage, file access, no cache and the user-center bridge.
     */
    public void baseSetContentView(String url) {
        SHLog.i("UserCenterActivity-url ========== " + url);
        if (url == null) {
            LinearLayout ll = (LinearLayout) findViewById(ResourceUtil.getId(this, "ll_content"));
            LayoutInflater layoutInflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View view = layoutInflater.inflate(getLayoutResId(), null);
            ll.removeAllViews();
            ll.addView(view);
        } else {
            LinearLayout ll = (LinearLayout) findViewById(ResourceUtil.getId(this, "ll_content"));
            LayoutInflater layoutInflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View view = layoutInflater.inflate(getLayoutResId(), null);
            ll.removeAllViews();
            ll.addView(view);
            wb = (ProgressWebView) findViewById(ResourceUtil.getId(this, "wb_user_info"));
            ws = wb.getSettings();
            ws.setAllowFileAccess(true);
            ws.setJavaScriptEnabled(true);
            ws.setJavaScriptCanOpenWindowsAutomatically(true);
            ws.setCacheMode(WebSettings.LOAD_NO_CACHE);
            ws.setBuiltInZoomControls(false);
            ws.setDomStorageEnabled(true);
            wb.addJavascriptInterface(new UserCenterJsInterface(this), "shFloatViewJSFunction");
            // Only pages of the user center's own host stay here with shFloatViewJSFunction;
            // links to other hosts open in the browser.
            wb.setWebViewClient(new WebViewClient() {
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                    if (TextUtils.equals(request.getUrl().getHost(), Uri.parse(url).getHost())) {
                        return false;
                    }
                    startActivity(new Intent(Intent.ACTION_VIEW, request.getUrl()));
                    return true;
                }
            });
            wb.setDownloadListener(new WebDownloadListener(this));
            // The token is appended with &, so url is expected to carry a query already. For
            // example, ...?x=1 becomes ...?x=1&tokenid=<token>.
            String urlpath = url + "&tokenid=" + SDKSettings.token;
            wb.loadUrl(urlpath);
        }
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back moves through the web view's history first. When there is no history left, back
        // finishes the activity and returns false. This applies only when baseSetContentView
        // loaded a url, because wb is otherwise null.
        if (wb != null && keyCode == KeyEvent.KEYCODE_BACK) {
            if (wb.canGoBack()) {
                wb.goBack();
                return true;
            } else {
                BaseActivity.this.finish();
                return false;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The back button and the H5 go-back text both finish the activity.
        if (id == ResourceUtil.getId(this, "ib_center_back")) {
            BaseActivity.this.finish();
        } else if (id == ResourceUtil.getId(this, "ib_center_h5_goback")) {
            BaseActivity.this.finish();
        }
    }
}
