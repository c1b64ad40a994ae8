/*
 * Processes the reply to the under-age limit check and drives UnderAgeChecker with it. It updates
 * the checker's bind state and message. Then it either posts a handler message for the limited
 * case or, when not limited, notifies the login callback and starts the alive timer and
 * online-time check. A login_limit block can also schedule a countdown.
 */
package underage;

import android.app.Activity;
import android.util.Log;

import com.dornebex.util.RequestCallback;

import org.json.JSONException;
import org.json.JSONObject;

class LimitCheckCallback extends RequestCallback {
    final UnderAgeChecker checker;
    final LoginLimitCallback loginLimitCallback;
    /**
     * When false, the allowed case skips loginLimitCallback but still starts the timers.
     */
    final boolean notifyLogin;

    LimitCheckCallback(UnderAgeChecker checker, Activity activity,
                              String dialogTitle, LoginLimitCallback loginLimitCallback,boolean notifyLogin) {
        super(activity, dialogTitle);
        this.checker = checker;
        this.loginLimitCallback = loginLimitCallback;
        this.notifyLogin = notifyLogin;
    }

    @Override
    public void onSuccess(int code, String message) {
        Log.i("SHLog", "onSuccess code=" + code + "---message= " + message);
        // Non-zero codes, like onError, leave the checker untouched.
        if (code == 0) {
            try {
                JSONObject object = new JSONObject(message);
                String limit = object.optString("limit", "");
                int onlineTimeLimit = object.optInt("online_time_limit");
                int todayAlive = object.optInt("today_alive");
                String msg = object.optString("message", "");
                // bind_idcard is parsed only when its name appears in the raw reply; otherwise
                // isBind keeps its previous value.
                if (message.contains("bind_idcard")) {
                    JSONObject bindObj = new JSONObject(object.optString("bind_idcard", ""));
                    checker.isBind = bindObj.optBoolean("is_bind");
                }
                checker.message = msg;
                // limit must be the string true to block: message 1 for a bound account, 0 for an
                // unbound one; the login callback isn't called on this path.
                if ("true".equals(limit)) {
                    if (checker.isBind) {
                        checker.handler.sendEmptyMessage(1);
                    } else {
                        checker.handler.sendEmptyMessage(0);
                    }
                } else {
                    if (loginLimitCallback != null && notifyLogin) {
                        loginLimitCallback.isLoginLimit(false);
                    }
                    // 没有限制的时候开启定时器
                    checker.setAliveTimer(checker.alarmCallback);
                    //设置在线时间限制
                    if (onlineTimeLimit > 0) {
                        // Runs only for a positive limit; both values come from the reply and
                        // default to 0.
                        checker.checkOnlineLimit(onlineTimeLimit, todayAlive);
                    }
                }
                if (message.contains("login_limit")) {
                    JSONObject loginObject = new JSONObject(object.optString("login_limit", ""));
                    long now = System.currentTimeMillis() / 1000;
                    // A missing max defaults to now, giving a remainder of 0 and no countdown.
                    // Example: now 1000 and max 1600 leave 600 seconds for
                    // startCheckLoginLimitTime.
                    long loginLimit = loginObject.optLong("max", now);
                    checker.limitMessage = loginObject.optString("message", "");
                    long loginRemainder = loginLimit - now;
                    Log.i("SHLog", (now - loginLimit) + "还剩" + loginRemainder + "秒" + "当前时间 = " + now + "\\n限制时间=" + loginLimit);
                    if (loginRemainder > 0) {
                        checker.startCheckLoginLimitTime(loginRemainder);
                    }
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onError(int code, String message) {
    }

}
