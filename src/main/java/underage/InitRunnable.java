/*
 * Builds the three objects UnderAgeChecker needs: its handler, its under-age dialog and its alive
 * timer.
 */
package underage;

import android.app.Activity;

class InitRunnable implements Runnable {
    final UnderAgeChecker checker;
    final Activity activity;

    InitRunnable(UnderAgeChecker checker, Activity activity) {
        this.checker = checker;
        this.activity = activity;
    }

    @Override
    public void run() {
        // AlarmCallback and LimitCheckCallback use these fields directly, so this must run before
        // they do.
        checker.handler = checker.new UnderAgeHandler();
        checker.dialog = new UnderAgeDialog(activity);
        checker.timer = new UnderAgeTimer(activity);
    }
}
