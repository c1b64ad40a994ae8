/*
 * Handles the reply to the order request made before payment. A nonzero "ret" shows the server's
 * message, or, when the "msg" text contains "sm", builds a certification dialog and shows its
 * "show_text". A zero "ret" copies the order number and extra data into the payment parameters and
 * hands them to SdkCore to prepare payment. A transport failure tells the SDK callback that
 * payment init failed and shows a timeout toast.
 */
package com.dornebex.sdk;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.dornebex.certification.CertificationDialog;
import com.dornebex.util.ResourceUtil;
import com.dornebex.util.SDKSettings;
import com.dornebex.util.SHLog;
import com.dornebex.util.ToastUtil;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

import app.core.net.http.ResponseListener;

class PayOrderResponseHandler implements ResponseListener{

    final SdkCore sdk;
    final HashMap params;
    final Activity activity;

    PayOrderResponseHandler(SdkCore sdk, HashMap params, Activity activity)
    {
        this.sdk = sdk;
        this.params = params;
        this.activity = activity;
    }

    @Override
    public void onFailure(int httpCode, String body, String message)
    {
        SHLog.i("ServerOnResponse onFailure === code === " + httpCode + " === errorResponse === " + body + " === message === " + message);
        SDKEntry.getSdkInstance().getCallBack().onPayInitCallback(false, message);
        if(activity != null)
            ToastUtil.show(activity, activity.getString(ResourceUtil.getStringId(activity, "shsdk_request_time_out_tip")));
    }

    @Override
    public void onResponse(int httpCode, String body, String message)
    {
        try
        {
            SHLog.i((new StringBuilder()).append("ServerOnResponse === code === ").append(httpCode).append(" === ").append("response === ").append(body).append(" === message === ").append(message).toString());
            sdk.dismissProgressDialog();
            JSONObject responseJsonObject = new JSONObject(body);
            int code = responseJsonObject.getInt("ret");
            String payData = responseJsonObject.getString("msg");
            if (code != 0) {
                try {
                    // This is a substring test on the raw text, so any message containing "sm"
                    // takes the JSON path. If that text is not JSON, the exception is caught just
                    // below.
                    if (payData.contains("sm")) {
                        JSONObject jsonObject = new JSONObject(payData);
                        String sm = jsonObject.optString("sm");
                        CertificationDialog dialog = new CertificationDialog(activity);
                        dialog.setCertificationCallback(new UnderAgeCertListener(this));
                        // The "sm" value is itself JSON text, parsed again to read show_text.
                        JSONObject smObject = new JSONObject(sm);
                        String showText = smObject.optString("show_text");
                        if (!TextUtils.isEmpty(showText)) {
                            Toast.makeText(activity, showText, Toast.LENGTH_LONG).show();
                        }
                    } else {
                        // Code -12 shows payData even when it is empty. For other codes an empty
                        // message shows nothing.
                        if (code == -12) {
                            Toast.makeText(activity, payData, Toast.LENGTH_LONG).show();
                            return;
                        }
                        if (!TextUtils.isEmpty(payData)) {
                            Toast.makeText(activity, payData, Toast.LENGTH_LONG).show();
                        }

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                try {
                    JSONObject payDataObject = new JSONObject(payData);
                    String data = payDataObject.optString("data");
                    // tp decides whether PayRunnable later routes payment to the third-party SDK;
                    // when it is absent it becomes false.
                    SDKSettings.isThirdPayment = payDataObject.optBoolean("tp");
                    // A "data" of "[]" leaves params as they were. Otherwise o_num defaults to
                    // "-1" and 3rdext to "".
                    if (!data.equals("[]")) {
                        JSONObject sub = new JSONObject(data);
                        String orderNum = sub.optString("o_num", "-1");
                        params.put("order_num", orderNum);
                        params.put("3rdext", sub.optString("3rdext", ""));
                    }
                } finally {
                    // Because this sits in a finally block, params are handed on even when parsing
                    // data fails, just without the order fields. The JSONException then reaches
                    // the outer catch and is logged.
                    SdkCore.callPreparePayBundle(sdk, params, activity);
                }
            }
        } catch (JSONException e) {
            Log.e("SHLog", e.getLocalizedMessage());
        }
    }

}
