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
    public void onFailure(int i, String s, String s1) {
        SHLog.i("ServerOnResponse onFailure === code === " + i + " === errorResponse === " + s + " === message === " + s1);
        if (context != null) {
            ToastUtil.show(context, context.getString(ResourceUtil.getStringId(context, "shsdk_request_time_out_tip")));
        }
    }

    @Override
    public void onResponse(int i, String s, String s1) {
        SHLog.i("ServerOnResponse === code === " + i + " === response === " + s + " === message === " + s1);
        sdk.dismissProgressDialog();
        boolean flag = false;
        int isOnFloat=0;
        if (i == 200) {
            List<String> list = new ArrayList<>();
            JSONObject responseJson = null;
            try {
                responseJson = new JSONObject(s);
                SHLog.i("responseJson === "+responseJson);
                int code = responseJson.getInt("ret");
                String payData = responseJson.getString("msg");
                SHLog.i("code="+code+",msg="+payData);
                if(code==0) {
                    JSONObject payDataJson = new JSONObject(payData);
                    isOnFloat = payDataJson.optInt("isOn");//isOn=1 开启
                    if(isOnFloat==1){
                        JSONArray array = new JSONArray(payDataJson.optString("float"));
                        int length = array.length();
                        if(length>0){
                            flag = true;
                            for (int k = 0;k<length;k++){
                                String o = array.getJSONObject(k).toString();
                                list.add(o);
                            }
                        }else{
                            flag=false;
                            String asString = payDataJson.optString("default");
                            list.add(asString);
                        }
                    }
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
            FloatConfig.setURLLIST(list);
            FloatConfig.setIsOnFloat(isOnFloat);
            FloatConfig.setIsOpenFloat(flag);
            if (isOnFloat==1){
                FloatViewManager floatViewManager = FloatViewManager.getSdkInstance((Activity) context);
                floatViewManager.init();
                FloatConfig.setCONTROLLER(floatViewManager);
            }
        }
    }
}
