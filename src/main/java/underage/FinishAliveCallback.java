/*
 * Receives the reply to the immediate-offline request sent by UnderAgeFinisher; a success is
 * written to the log with its code and message, and errors produce no action.
 */
package underage;

import android.app.Activity;
import android.util.Log;

import com.dornebex.util.RequestCallback;

class FinishAliveCallback extends RequestCallback {
    final UnderAgeFinisher finisher;

    FinishAliveCallback(UnderAgeFinisher finisher, Activity activity, String dialogTitle) {
        super(activity, dialogTitle);
        this.finisher = finisher;
    }

    @Override
    public void onSuccess(int code, String message) {
        Log.i("SHLog", "SDK921_USER_FINISH_ALIVE onSuccess code=" + code + "---message= " + message);
    }

    @Override
    public void onError(int code, String message) {
    }
}
