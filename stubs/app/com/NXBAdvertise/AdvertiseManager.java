package com.NXBAdvertise;

/*
 * Stand-in for the ad service's tracking SDK: it receives the game's registration, login,
 * payment and level events and records them (in events and the log) so a run can see them.
 */

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class AdvertiseManager {
    private static AdvertiseManager manager;
    /** Every event received, oldest first, as "name detail". */
    public static final List<String> events = Collections.synchronizedList(new ArrayList<String>());

    public static synchronized AdvertiseManager defaultManager(Context context) {
        if (manager == null) {
            manager = new AdvertiseManager();
        }
        return manager;
    }

    public void registration(Activity activity) {
        record("registration");
    }

    public void login(Activity activity) {
        record("login");
    }

    public void paymentFinish(Activity activity, AdvertisePaymentInfo info) {
        record("paymentFinish " + info.amount + " " + info.contentId + " " + info.success);
    }

    public void setUpdateLevel(Activity activity, int level) {
        record("setUpdateLevel " + level);
    }

    private void record(String event) {
        Log.i("Advertise", event);
        events.add(event);
    }
}
