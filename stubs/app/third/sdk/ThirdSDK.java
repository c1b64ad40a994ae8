package third.sdk;

/*
 * Stand-in for the third-party channel's sign-in and billing service. It signs the device in as
 * a channel user, answers every payment unpaid (only a test's own call of setPaid changes that),
 * and reports through the SdkCallback it was handed, never back into the call that reached it.
 */

import android.app.Activity;
import android.provider.Settings;
import android.widget.Toast;

import com.dornebex.sdk.callback.InitCallback;
import com.dornebex.util.SDKSettings;
import com.dornebex.util.SHLog;
import com.third.base.SdkCallback;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class ThirdSDK {
    private static final ThirdSDK instance = new ThirdSDK();
    private SdkCallback sdkCallback;
    private boolean paid;

    public static ThirdSDK getInstance() {
        return instance;
    }

    public SdkCallback getSdkCallback() {
        return sdkCallback;
    }

    /** For tests only: whether the billing stand-in reports the next payments as paid. */
    public void setPaid(boolean paid) {
        this.paid = paid;
    }

    public String getSDKextraInfo(Activity activity) {
        return "standin";
    }

    public void SDKInit(Activity activity, SdkCallback callback, InitCallback initCallback) {
        sdkCallback = callback;
        if (initCallback != null) {
            initCallback.onInitSuccess(0, "channel init");
        }
    }

    /** Signs the device in as a channel user: msg is {"channel_uid":…} for package/login. */
    public void SDKLogin(Activity activity, SdkCallback callback, String extra) {
        sdkCallback = callback;
        String id = Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID);
        JSONObject user = new JSONObject();
        try {
            user.put("channel_uid", "ch_" + (id == null ? "device" : id));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        callback.onLoginCallback(true, user.toString());
    }

    /**
     * The channel takes the order and hands its notify parameters to the SDK, which posts them to
     * the server's pay/notify; the channel's own result follows.
     */
    public void SDKPay(Activity activity, HashMap<String, Object> payParams, SdkCallback callback) {
        sdkCallback = callback;
        HashMap<String, Object> notify = new HashMap<String, Object>();
        notify.put("order_num", String.valueOf(payParams.get("order_num")));
        notify.put("paid", paid ? "1" : "0");
        callback.onPayExtParamCallback(true, notify, SDKSettings.sdkUrl + "pay/notify");
    }

    public void SDKExit(Activity activity, SdkCallback callback, String extra) {
        callback.onExiGameCallback(true, "channelExit");
    }

    public void SDKUploadInfo(Activity activity, SdkCallback callback, String roleInfo) {
        SHLog.i("channel role info: " + roleInfo);
    }

    public void SDKUserCenter(Activity activity, SdkCallback callback, String extra) {
        Toast.makeText(activity, "渠道用户中心", Toast.LENGTH_SHORT).show();
    }
}
