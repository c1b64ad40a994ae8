package com.zenrotor.huounion.sdk.app;

import android.content.Context;

/**
 * 保存调用方交进来的应用 Context
 */
public class AppContextHelper {
    private static Context context;

    public static void init(Context ctx) {
        // Keeps the application context rather than the caller's, so no Activity is held.
        // getContext returns null before init.
        context = ctx.getApplicationContext();
    }

    public static Context getContext() {
        return context;
    }
}
