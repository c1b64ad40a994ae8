/*
 * Handles the server reply to the floating-ad request. On HTTP 200 it reads the "ret"/"msg"
 * envelope, collects ad entries into a list, and stores the list, the on flag and the custom-ad
 * flag in FloatConfig. When the flag is 1 it builds and initialises a float view manager for the
 * context, which must then be an Activity, and stores it as the controller. A failure only logs
 * and shows a timeout toast.
 */
package com.dornebex.sdk;

import android.app.Activity;
import android.content.Context;

import com.dornebex.floatingView.FloatViewManager;
import com.dornebex.floatingView.config.FloatConfig;
import com.dornebex.util.ResourceUtil;
import com.dornebex.util.SHLog;
import com.dornebex.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.core.net.http.ResponseListener;

class FloatViewResponseHandler implements ResponseListener {
    final SdkCore sdk;
    final Context context;

    FloatViewResponseHandler(SdkCore sdkcore, Context context) {
        this.sdk = sdkcore;
        this.context = context;
    }

    @Override
    public void onFailure(int httpCode, String body, String message) {
        SHLog.i("ServerOnResponse onFailure === code === " + httpCode + " === errorResponse === " + body + " === message === " + message);
        if (context != null) {
            ToastUtil.show(context, context.getString(ResourceUtil.getStringId(context, "shsdk_request_time_out_tip")));
        }
    }

    @Override
    public void onResponse(int httpCode, String body, String message) {
        SHLog.i("ServerOnResponse === code === " + httpCode + " === response === " + body + " === message === " + message);
        sdk.dismissProgressDialog();
        boolean hasCustomFloat = false;
        int isOnFloat=0;
        // Any other status leaves FloatConfig untouched, so the earlier values stay.
        if (httpCode == 200) {
            List<String> list = new ArrayList<>();
            JSONObject responseJson = null;
            try {
                responseJson = new JSONObject(body);
                SHLog.i("responseJson === "+responseJson);
                int code = responseJson.getInt("ret");
                String msg = responseJson.getString("msg");
                SHLog.i("code="+code+",msg="+msg);
                // The "msg" field holds JSON as a string, so it is parsed a second time.
                if(code==0) {
                    JSONObject msgJson = new JSONObject(msg);
                    isOnFloat = msgJson.optInt("isOn");//isOn=1 开启
                    if(isOnFloat==1){
                        // Each array element is kept as its JSON text, so two entries give a list
                        // of two strings for getJsonData. An empty array instead stores the single
                        // "default" string and marks that there is no custom ad.
                        JSONArray array = new JSONArray(msgJson.optString("float"));
                        int length = array.length();
                        if(length>0){
                            hasCustomFloat = true;
                            for (int k = 0;k<length;k++){
                                list.add(array.getJSONObject(k).toString());
                            }
                        }else{
                            hasCustomFloat=false;
                            list.add(msgJson.optString("default"));
                        }
                    }
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
            // These setters run even after a parse error, so a bad reply stores whatever was
            // gathered before the error.
            FloatConfig.setURLLIST(list);
            FloatConfig.setIsOnFloat(isOnFloat);
            FloatConfig.setIsOpenFloat(hasCustomFloat);
            if (isOnFloat==1){
                FloatViewManager floatViewManager = FloatViewManager.getSdkInstance((Activity) context);
                floatViewManager.init();
                FloatConfig.setCONTROLLER(floatViewManager);
            }
        }
    }
}
