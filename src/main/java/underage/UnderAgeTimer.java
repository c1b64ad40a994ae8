/*
 * Schedules and sends the periodic under-age alive reports. aliveTimer sets a repeating alarm that
 * broadcasts to AlarmBroadcastReceiver every ten minutes, and cancelAlarm stops it.
 * requestUderAgeAlive posts one alive report to user_health/alive, with UserAliveCallback handling
 * the reply.
 */
package underage;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.dornebex.timeBroadcast.AlarmBroadcastReceiver;
import com.dornebex.util.HttpUtil;
import com.dornebex.util.ResourceUtil;
import com.dornebex.util.SDKSettings;
import com.dornebex.util.Utils;

import java.util.HashMap;

public class UnderAgeTimer {

    private PendingIntent pendingIntent;
    private AlarmManager alarmManager;
    private Activity activity;
    private String userId;
    private HashMap<String, String> params;

    public UnderAgeTimer(Activity context) {
        this.activity = context;
        params = new HashMap<String, String>();
    }

    /**
     * 发起存活
     */
    public void aliveTimer(String imei, String package_code, AlarmBroadcastReceiver.IAlarmBroadcastReceiver callback) {
        // 设置广播接口
        AlarmBroadcastReceiver receiver = new AlarmBroadcastReceiver();
        receiver.setIAlarmBroadcastReceiver(callback);
        Intent intent = new Intent(activity, AlarmBroadcastReceiver.class).setAction("underAgeAlive");
        // Request code 222 and the same action yield the same PendingIntent, so a repeat call
        // replaces the existing alarm rather than adding another; FLAG_IMMUTABLE is required by
        // recent Android releases.
        pendingIntent = PendingIntent.getBroadcast(activity, 222, intent, PendingIntent.FLAG_IMMUTABLE);
        alarmManager = (AlarmManager) activity.getSystemService(Context.ALARM_SERVICE);
        //每10分钟发一条广播（10分钟后接收第一条广播）
        alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + 600000, 600000, pendingIntent);
    }

    public void cancelAlarm() {
        // Does nothing if aliveTimer was never called, since the manager is only set there.
        if (alarmManager != null) {
            alarmManager.cancel(pendingIntent);
        }
    }

    /**
     * 防沉迷存活请求
     *
     * @param duration 距离上次上报时间差,当用户第一次上报时，不需要上传该字段
     * @param userId   sdk用户id
     */
    public void requestUderAgeAlive(String duration, String userId) {
        this.userId = userId;
        // Builds a fresh map on each call; duration is the seconds since the last report, which
        // AlarmCallback passes as 600.
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("package_code", SDKSettings.package_code);
        params.put("uid", userId);
        params.put("duration", duration);
        params.put("ifa", SDKSettings.imei);
        params.put("sdk_ver", Utils.toURLEncoded(SDKSettings.SDK_VERSION));
        params.put("system", "android");
        HttpUtil.doPostAsync(2, "user_health/alive", params,
                new UserAliveCallback(this, null, activity.getString(ResourceUtil.getStringId(activity, "shsdk_underage_limit"))));
    }
}
