package com.dornebex.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;
import java.util.Random;

public class Utils {

    /**
     * 读取清单 application 下的 meta-data，不存在时返回 null
     */
    public static String GetApplicationMetaData(Context context, String key) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(
                    context.getPackageName(), PackageManager.GET_META_DATA);
            // Non-string values such as integers are returned via String.valueOf, so 123 becomes
            // "123".
            if (info.metaData != null && info.metaData.get(key) != null) {
                return String.valueOf(info.metaData.get(key));
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return null;
    }

    public static String getBase64(String text) {
        try {
            // NO_WRAP keeps the output on one line, so it fits into a single form field.
            return Base64.encodeToString(text.getBytes("UTF-8"), Base64.NO_WRAP);
        } catch (UnsupportedEncodingException e) {
            return "";
        }
    }

    /**
     * 设备标识：系统的 ANDROID_ID
     */
    public static String getImei(Context context) {
        // Returns ANDROID_ID, not a hardware IMEI. Null becomes "".
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    /**
     * @return 由 length 个随机数字组成的字符串
     */
    public static String getRandomInt(int length) {
        Random random = new Random();
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < length; i++) {
            // Leading zeros are possible, and a length of 0 or less gives "".
            sb.append(random.nextInt(10));
        }
        return sb.toString();
    }

    public static String getSharedPreferences(String file, String key, Context context) {
        return context.getSharedPreferences(file, Context.MODE_PRIVATE).getString(key, "");
    }

    public static void setSharedPreferences(String file, String key, String value, Context context) {
        // commit writes synchronously on the calling thread.
        context.getSharedPreferences(file, Context.MODE_PRIVATE).edit().putString(key, value).commit();
    }

    /**
     * 指定的 Activity 是否在栈顶
     */
    public static boolean isForeground(Activity activity, String className) {
        ActivityManager am = (ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE);
        // Only the top task is checked.
        List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
        return tasks != null && !tasks.isEmpty() && tasks.get(0).topActivity != null
                && className.equals(tasks.get(0).topActivity.getClassName());
    }

    public static boolean isLetterOrDigit(String text) {
        // The + requires at least one character, so "" is false.
        return text != null && text.matches("[A-Za-z0-9]+");
    }

    /** 11 位大陆手机号 */
    public static boolean isPhoneNumber(String text) {
        // Accepts exactly "1" followed by 10 digits, for example 13800000000. Spaces and a "+86"
        // prefix fail.
        return text != null && text.matches("1\\d{10}");
    }

    public static boolean judgeStrNull(String text) {
        // Whitespace-only text counts as empty.
        return text == null || text.trim().length() == 0;
    }

    public static void startActivity(Activity activity, Class<?> clazz, Bundle bundle, int flags) {
        Intent intent = new Intent(activity, clazz);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        intent.addFlags(flags);
        activity.startActivity(intent);
    }

    public static void startActivityForResult(Activity activity, Bundle bundle, Class<?> clazz, int requestCode) {
        Intent intent = new Intent(activity, clazz);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        activity.startActivityForResult(intent, requestCode);
    }

    public static String toURLEncoded(String text) {
        // Null maps to "". Spaces encode as "+", not "%20".
        if (text == null) {
            return "";
        }
        try {
            return URLEncoder.encode(text, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return "";
        }
    }
}
