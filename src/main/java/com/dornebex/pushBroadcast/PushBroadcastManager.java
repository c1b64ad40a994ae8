package com.dornebex.pushBroadcast;

import android.app.Activity;
import android.content.Intent;

import com.dornebex.util.SHLog;

/**
 * 推送广播：初始化时未登录过则开启，登录后关闭；以本应用的广播通知接收方
 */
public class PushBroadcastManager {
    public static final String ACTION_PUSH = ".pushBroadcast";

    public static void startBroadcast(boolean isPush, Activity activity) {
        SHLog.i("pushBroadcast isPush=" + isPush);
        // The action is the package name plus .pushBroadcast, for example
        // com.example.game.pushBroadcast. setPackage limits delivery to this app.
        Intent intent = new Intent(activity.getPackageName() + ACTION_PUSH);
        intent.setPackage(activity.getPackageName());
        intent.putExtra("isPush", isPush);
        activity.sendBroadcast(intent);
    }
}
