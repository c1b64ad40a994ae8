package com.dornebex.certification;

import android.app.Activity;
import android.app.Dialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dornebex.util.HttpUtil;
import com.dornebex.util.RequestCallback;
import com.dornebex.util.ResourceUtil;
import com.dornebex.util.SDKSettings;
import com.dornebex.util.ToastUtil;
import com.dornebex.util.Utils;

import java.util.HashMap;

/**
 * 实名认证对话框：填写姓名和身份证号，创建即显示
 */
public class CertificationDialog extends Dialog implements View.OnClickListener {

    private final Activity activity;
    private EditText nameEdit;
    private EditText idCardEdit;
    private TextView commitButton;
    private TextView cancelButton;
    private CertificationCallback callback;

    public CertificationDialog(Activity activity) {
        // The style and every view are looked up by resource name, so renaming any of these
        // resources breaks the lookup at runtime.
        super(activity, ResourceUtil.getStyleId(activity, "sh_dialog"));
        this.activity = activity;
        setContentView(ResourceUtil.getLayoutId(activity, "sh_certification_dialog"));
        nameEdit = (EditText) findViewById(ResourceUtil.getId(activity, "sh_et_real_name"));
        idCardEdit = (EditText) findViewById(ResourceUtil.getId(activity, "sh_et_id_card"));
        commitButton = (TextView) findViewById(ResourceUtil.getId(activity, "sh_tv_cert_commit"));
        cancelButton = (TextView) findViewById(ResourceUtil.getId(activity, "sh_tv_cert_cancel"));
        commitButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        setCanceledOnTouchOutside(false);
        // The dialog is shown from the constructor. Callers set the callback and force mode after
        // new; that works because both only touch fields already bound.
        show();
    }

    /**
     * 强制实名：不能取消
     */
    public void setForceView() {
        // Together with setCancelable(false), this leaves commit as the only way out.
        // Touch-outside is already off in the constructor.
        cancelButton.setVisibility(View.GONE);
        setCancelable(false);
    }

    public void setCertificationCallback(CertificationCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onClick(View v) {
        if (v == cancelButton) {
            dismiss();
            // dismiss runs first, so the callback sees the dialog already closed.
            if (callback != null) {
                callback.onCancelClick();
            }
        } else if (v == commitButton) {
            String name = nameEdit.getText().toString().trim();
            String idCard = idCardEdit.getText().toString().trim();
            // Both values are trimmed before the check, so whitespace-only input counts as empty
            // and no request is sent.
            if (TextUtils.isEmpty(name) || TextUtils.isEmpty(idCard)) {
                ToastUtil.show(activity, activity.getString(ResourceUtil.getStringId(activity, "sh_cert_input_empty")));
                return;
            }
            HashMap<String, String> params = new HashMap<String, String>();
            params.put("package_code", SDKSettings.package_code);
            params.put("uid", SDKSettings.uid);
            params.put("real_name", name);
            params.put("id_card", idCard);
            params.put("ifa", SDKSettings.imei);
            // Only the version goes through toURLEncoded; the other values are put in as they are.
            params.put("sdk_ver", Utils.toURLEncoded(SDKSettings.SDK_VERSION));
            params.put("system", "android");
            HttpUtil.doPostAsync(2, "user_health/certification", params,
                    new RequestCallback(activity, activity.getString(ResourceUtil.getStringId(activity, "sh_cert_commit_ing"))) {
                        @Override
                        public void onSuccess(int code, String message) {
                            // A nonzero code keeps the dialog open and shows the server message,
                            // so the user can correct the input and submit again.
                            if (code != 0) {
                                ToastUtil.show(activity, message);
                                return;
                            }
                            dismiss();
                            if (callback != null) {
                                callback.onSuccess();
                            }
                        }

                        @Override
                        public void onError(int code, String message) {
                            // Every request error shows the same timeout tip and leaves the dialog
                            // open; the code and message are dropped.
                            ToastUtil.show(activity, activity.getString(ResourceUtil.getStringId(activity, "shsdk_request_time_out_tip")));
                        }
                    });
        }
    }
}
