package com.dornebex.usercenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.czy.rh.R;
import com.dornebex.sdk.SDKEntry;
import com.dornebex.util.SDKSettings;
import com.sdk.main.MainActivity;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import app.loading.LoadingDialog;
import standin.StandInServer;
import support.Wait;

@RunWith(RobolectricTestRunner.class)
public class FloatViewTest {

    @Before
    public void setUp() throws Exception {
        // SDKEntry's instance and SDKSettings keep their fields between tests, so each test starts
        // uninitialised, logged out and not on a third-party login.
        StandInServer.start();
        StandInServer.reset();
        LoadingDialog.Destroy();
        SDKEntry.getSdkInstance().isInitSuccess = false;
        SDKEntry.getSdkInstance().isLoggedIn = false;
        SDKSettings.isThirdLogin = false;
    }

    @Test
    public void loginShowsFloatingEntriesThatOpenTheirPages() {
        StandInServer.newAccount("float_user", "pwd123");
        // A stored name and password make the login dialog offer quick login for this account.
        RuntimeEnvironment.getApplication().getSharedPreferences("deepsea", Context.MODE_PRIVATE).edit()
                .putString("username", "float_user").putString("password", "pwd123").commit();
        final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Init finishes off the main thread, so the login click waits for it.
        Wait.until(() -> SDKEntry.getSdkInstance().isInitSuccess);
        main.findViewById(R.id.login_btn).performClick();
        // The dialog appears after a server reply, so wait for both the dialog and its quick-login
        // button.
        Wait.until(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.quick_login_btn) != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.quick_login_btn).performClick();

        Wait.until(() -> main.getWindow().getDecorView().findViewById(R.id.iv_float_icon) != null);
        assertTrue(SDKEntry.getSdkInstance().isLoggedIn);
        // Drops activities started during login, so the next started activity is the one the float
        // menu opens.
        shadowOf(main).clearNextStartedActivities();
        main.getWindow().getDecorView().findViewById(R.id.iv_float_icon).performClick();
        AlertDialog list = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(Arrays.asList("活动", "用户中心"), Arrays.asList(shadowOf(list).getItems()));
        // Index 1 is the second entry, "用户中心".
        shadowOf(list).clickOnItem(1);
        Intent page = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        // The user center opens outside the app, as an ACTION_VIEW of the server's userExt/center.
        assertEquals(StandInServer.BASE + "userExt/center", page.getDataString());
    }
}
