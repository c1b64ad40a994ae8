package underage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.czy.rh.R;
import com.dornebex.certification.CertificationDialog;
import com.dornebex.util.SDKSettings;
import com.sdk.main.MainActivity;

import java.time.LocalDate;
import java.time.ZonedDateTime;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;
import support.Wait;

@RunWith(RobolectricTestRunner.class)
public class UnderAgeCheckerTest {
    /**
     * Records only that the callback ran, not its argument; an array lets the anonymous class set
     * it.
     */
    private final boolean[] loggedIn = {false};
    private final LoginLimitCallback callback = new LoginLimitCallback() {
        @Override
        public void isLoginLimit(boolean isLoginLimit) {
            loggedIn[0] = true;
        }
    };
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        StandInServer.start();
        StandInServer.reset();
        // No MainActivity init runs in most tests, so the checker's server address is set here.
        SDKSettings.sdkUrl = StandInServer.BASE;
        // Drops the shared checker, so each test gets one built on its own activity.
        UnderAgeChecker.instance = null;
    }

    @Test
    public void loginChecksAndStartsAliveReports() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The activate request shows init has reached the server.
        Wait.until(() -> StandInServer.receivedOn("index/activate").size() == 1);
        main.findViewById(R.id.login_btn).performClick();
        Dialog regist = ShadowDialog.getLatestDialog();
        // The registration dialog fills in a password itself; the box must be ticked before
        // completing.
        Wait.until(() -> ((EditText) regist.findViewById(R.id.reg_pwd_edit)).length() > 0);
        ((CheckBox) regist.findViewById(R.id.checkbox)).setChecked(true);
        regist.findViewById(R.id.reg_compete_btn).performClick();
        Wait.until(() -> ShadowToast.showedToast("LoginSuccessed:uid=" + SDKSettings.uid));
        assertEquals(1, StandInServer.receivedOn("user_health/check").size());
        assertTrue(StandInServer.receivedOn("user_health/check").get(0).contains("package_code=demo01")); // param.cnf
        Wait.until(() -> StandInServer.receivedOn("user_health/alive").size() == 1);
        ShadowAlarmManager.ScheduledAlarm alive = alarm(main, "underAgeAlive");
        // Alive reports every 600000 ms, which is 10 minutes; firing once adds 600 s to today's
        // total.
        assertEquals(600000, alive.getIntervalMs());
        shadowOf(alarms(main)).fireAlarm(alive);
        Wait.until(() -> StandInServer.byUid(SDKSettings.uid).todayAlive == 600);
    }

    @Test
    public void limitedWithoutRealNameOpensForcedCertification() {
        CertificationDialog cert = limitedThenFillRealName();
        assertEquals(View.GONE, cert.findViewById(R.id.sh_tv_cert_cancel).getVisibility());
        // Forced certification has no cancel button and can't be cancelled, and the login callback
        // is not called.
        assertFalse(shadowOf(cert).isCancelable());
        assertFalse(loggedIn[0]);
    }

    @Test
    public void certificationChecksAgain() {
        CertificationDialog cert = limitedThenFillRealName();
        cert.findViewById(R.id.sh_tv_cert_commit).performClick();
        // Empty fields are rejected with a toast before any certification request.
        assertEquals("请填写姓名和身份证号码", ShadowToast.getTextOfLatestToast());
        assertTrue(StandInServer.receivedOn("user_health/certification").isEmpty());
        ((EditText) cert.findViewById(R.id.sh_et_real_name)).setText("张三");
        ((EditText) cert.findViewById(R.id.sh_et_id_card)).setText("110101199001011234");
        cert.findViewById(R.id.sh_tv_cert_commit).performClick();
        Wait.until(() -> loggedIn[0]);
        assertFalse(cert.isShowing());
        assertEquals("110101199001011234", StandInServer.byUid(SDKSettings.uid).idCard);
        // After certification the checker checks again (a second check request) and only then
        // calls the callback.
        assertEquals(2, StandInServer.receivedOn("user_health/check").size());
    }

    @Test
    public void limitedRealNamedMinorGetsRealNamedLook() {
        // 5400 s used with a minor's ID: limited, though the account is already real-named.
        UnderAgeDialog dialog = check(account(minorIdCard(), 5400), UnderAgeDialog.class);
        TextView fill = (TextView) dialog.findViewById(R.id.sh_tv_fill_real_name);
        assertEquals("已实名", fill.getText().toString());
        assertFalse(fill.isClickable());
        assertFalse(loggedIn[0]);
    }

    @Test
    public void onlineTimeUsedUpShowsDialogAndFinishesAlive() {
        // 3590 s used leaves 10 s of the limit (3600 s used in limitedThenFillRealName already
        // limits), so login passes and an alarm is set about 10000 ms ahead.
        check(account("", 3590), null);
        Wait.until(() -> loggedIn[0]);
        ShadowAlarmManager.ScheduledAlarm online = alarm(activity, "underAgeOnlineLimit");
        // 2000 ms of slack covers the time between scheduling and this check.
        assertEquals(10000, online.getTriggerAtMs() - System.currentTimeMillis(), 2000);
        shadowOf(alarms(activity)).fireAlarm(online);
        Wait.until(() -> StandInServer.receivedOn("user_health/finish_alive").size() == 1);
        UnderAgeDialog dialog = (UnderAgeDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("填写实名信息", ((TextView) dialog.findViewById(R.id.sh_tv_fill_real_name)).getText().toString());
        // When time runs out, alive reports end, so their alarm is cancelled.
        assertNull(alarm(activity, "underAgeAlive"));
    }

    @Test
    public void loginTimeLimitShowsSleepDialog() {
        int hour = ZonedDateTime.now().getHour();
        // Sleep starts an hour from now and wake is two hours from now, so login passes now. % 24
        // wraps past midnight: at hour 23 these are 0 and 1.
        StandInServer.settings.put("sleep_hour", (hour + 1) % 24);
        StandInServer.settings.put("wake_hour", (hour + 2) % 24);
        check(account(minorIdCard(), 0), null);
        Wait.until(() -> loggedIn[0]);
        shadowOf(alarms(activity)).fireAlarm(alarm(activity, "underAgeLoginLimit"));
        Wait.until(() -> ShadowDialog.getLatestDialog() instanceof UnderAgeDialog);
        TextView content = (TextView) ShadowDialog.getLatestDialog().findViewById(R.id.sh_tv_content);
        assertEquals("未成年人" + (hour + 1) % 24 + "时至" + (hour + 2) % 24 + "时不能游戏", content.getText().toString());
    }

    private CertificationDialog limitedThenFillRealName() {
        // 3600 s used with no ID card: limited, and the dialog asks for real-name details.
        UnderAgeDialog dialog = check(account("", 3600), UnderAgeDialog.class);
        assertTrue(((TextView) dialog.findViewById(R.id.sh_tv_content)).getText().toString().contains("实名"));
        dialog.findViewById(R.id.sh_tv_fill_real_name).performClick();
        return (CertificationDialog) ShadowDialog.getLatestDialog();
    }

    private StandInServer.Account account(String idCard, int todayAlive) {
        // The check needs no username; only the uid is used.
        StandInServer.Account a = StandInServer.newAccount("", "123456");
        a.idCard = idCard;
        a.todayAlive = todayAlive;
        SDKSettings.uid = a.uid;
        return a;
    }

    private static String minorIdCard() {
        // Birth year ten years back, so the holder is ten years old.
        return "110101" + (LocalDate.now().getYear() - 10) + "01011234";
    }

    /** Runs the check from an activity; waits for the dialog of the given class if one is named. */
    private <T extends Dialog> T check(StandInServer.Account a, final Class<T> dialogClass) {
        // A bare activity to host the checker's dialogs and alarms.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        UnderAgeChecker.getInstance(activity).requestShowUnderAgeView(a.uid, callback, true);
        // Without a dialog class, the test waits on the callback or alarms itself.
        if (dialogClass == null) {
            return null;
        }
        Wait.until(() -> dialogClass.isInstance(ShadowDialog.getLatestDialog()));
        return dialogClass.cast(ShadowDialog.getLatestDialog());
    }

    private static AlarmManager alarms(Activity activity) {
        return (AlarmManager) activity.getSystemService(Context.ALARM_SERVICE);
    }

    /**
     * Finds an alarm by its PendingIntent's action; null if none is scheduled.
     */
    private static ShadowAlarmManager.ScheduledAlarm alarm(Activity activity, String action) {
        for (ShadowAlarmManager.ScheduledAlarm a : shadowOf(alarms(activity)).getScheduledAlarms()) {
            if (action.equals(shadowOf(a.operation).getSavedIntent().getAction())) {
                return a;
            }
        }
        return null;
    }
}
