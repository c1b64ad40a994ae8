package com.dornebex.timeBroadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 防沉迷定时广播：存活上报、在线时间用完、到达登录时段限制
 */
public class AlarmBroadcastReceiver extends BroadcastReceiver {

    public static final String ACTION_ALIVE = "underAgeAlive";
    public static final String ACTION_ONLINE_LIMIT = "underAgeOnlineLimit";
    public static final String ACTION_LOGIN_LIMIT = "underAgeLoginLimit";

    // 系统每次广播都会新建接收器，回调存为静态
    private static IAlarmBroadcastReceiver iAlarmBroadcastReceiver;

    /**
     * This instance method sets a static field, so setting it on any instance sets the callback
     * for every receiver.
     */
    public void setIAlarmBroadcastReceiver(IAlarmBroadcastReceiver callback) {
        iAlarmBroadcastReceiver = callback;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Broadcasts that arrive before a callback is set are dropped.
        if (iAlarmBroadcastReceiver == null) {
            return;
        }
        // Any action other than the three constants is ignored.
        String action = intent.getAction();
        if (ACTION_ALIVE.equals(action)) {
            iAlarmBroadcastReceiver.sendAlive();
        } else if (ACTION_ONLINE_LIMIT.equals(action)) {
            iAlarmBroadcastReceiver.showUnderAgeDialog();
        } else if (ACTION_LOGIN_LIMIT.equals(action)) {
            iAlarmBroadcastReceiver.showSleepDialog();
        }
    }

    public interface IAlarmBroadcastReceiver {
        void sendAlive();

        void showUnderAgeDialog();

        void showSleepDialog();
    }
}
