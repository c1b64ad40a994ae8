/*
 * Receives the reply to each alive report posted by UnderAgeTimer; a success is written to the log
 * with its code and message, and errors produce no action.
 */
package underage;

import android.app.Activity;
import android.util.Log;

import com.dornebex.util.RequestCallback;

class UserAliveCallback extends RequestCallback {
    final UnderAgeTimer timer;

    UserAliveCallback(UnderAgeTimer timer, Activity activity, String dialogTitle) {
        super(activity, dialogTitle);
        this.timer = timer;
    }

    @Override
    public void onSuccess(int code, String message) {
        Log.i("SHLog", "SDK921_USER_HEALTH_ALIVE onSuccess code=" + code + "---message= " + message);
    }

    @Override
    public void onError(int code, String message) {
    }
}
