/*
 * Receives the repeating alarm events and routes them into UnderAgeChecker: either an alive report
 * through its timer, or a numbered handler message.
 */
package underage;

import android.util.Log;

import com.dornebex.timeBroadcast.AlarmBroadcastReceiver;
import com.dornebex.util.SDKSettings;

class AlarmCallback implements AlarmBroadcastReceiver.IAlarmBroadcastReceiver {
    final UnderAgeChecker checker;

    AlarmCallback(UnderAgeChecker checker) {
        this.checker = checker;
    }

    @Override
    public void sendAlive() {
        // "600" seconds matches the ten-minute alarm interval.
        checker.timer.requestUderAgeAlive("600", SDKSettings.uid);
    }

    @Override
    public void showUnderAgeDialog() {
        Log.i("SHLog", "showUnderAgeDialog");
        // Message 2 when an ID card is bound, 3 when not; the sleep dialog uses 4.
        if (checker.isBind) {
            checker.handler.sendEmptyMessage(2);
        } else {
            checker.handler.sendEmptyMessage(3);
        }
    }

    @Override
    public void showSleepDialog() {
        checker.handler.sendEmptyMessage(4);
    }
}
