package com.dornebex.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;

import com.NXBAdvertise.AdvertiseManager;
import com.czy.rh.R;
import com.dornebex.bean.GameRoleBean;
import com.dornebex.certification.CertificationDialog;
import com.dornebex.sdk.callback.LogoutCallback;
import com.dornebex.util.SDKSettings;
import com.sdk.main.MainActivity;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Collections;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.exitdialog.ExitDialog;
import app.hotfix.HotFixManager;
import app.loading.LoadingDialog;
import lib.sdk.notice.PrivacyNoticeDialog;
import standin.SdkRoutes;
import standin.StandInServer;
import support.Wait;

@RunWith(RobolectricTestRunner.class)
public class SdkEntryTest {

    @Before
    public void setUp() throws Exception {
        StandInServer.start();
        StandInServer.reset();
        AdvertiseManager.events.clear();
        LoadingDialog.Destroy();
        Field hotFix = HotFixManager.class.getDeclaredField("instance");
        hotFix.setAccessible(true);
        // Clearing the HotFixManager instance makes each init send its own hot-update query, which
        // awaitInit waits for.
        hotFix.set(null, null);
        SDKEntry sdk = SDKEntry.getSdkInstance();
        sdk.isInitSuccess = false;
        sdk.isLoggedIn = false;
        SDKSettings.uid = "";
        // Logo display starts off, so a true value after init can only come from the server
        // settings.
        SDKSettings.isShowLogo = false;
    }

    private MainActivity start() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** Init ends with the hot-fix query; its answer is handled on the main looper. */
    private void awaitInit() {
        // After the hot-update request has reached the server, 300 ms more are allowed for its
        // answer to be handled.
        Wait.until(() -> !StandInServer.receivedOn("index/hot_update").isEmpty());
        final long end = System.currentTimeMillis() + 300;
        Wait.until(() -> System.currentTimeMillis() > end);
    }

    private int levels() {
        // Each role report adds one "setUpdateLevel 1" event, so the count tracks how many reports
        // went through.
        return Collections.frequency(AdvertiseManager.events, "setUpdateLevel 1");
    }

    @Test
    public void initAppliesServerSettingsAndReportsSuccess() {
        StandInServer.settings.put("kf_qq", "800800");
        StandInServer.settings.put("phone_register", true);
        StandInServer.settings.put("bswitch", 8);
        MainActivity activity = start();
        awaitInit();
        assertTrue(SDKEntry.getSdkInstance().isInitSuccess);
        assertEquals("800800", SDKSettings.kf_qq);
        assertTrue(SDKSettings.isPhoneRegister);
        assertTrue(SDKSettings.isShowLogo);
        assertFalse(SDKSettings.isForceUpdate);
        // Init must have asked for READ_SMS among its permissions.
        assertTrue(Arrays.asList(shadowOf(activity).getLastRequestedPermission().requestedPermissions)
                .contains(Manifest.permission.READ_SMS));
        // the app list is sent right after onInitSuccess
        assertTrue(SdkRoutes.appLists.values().iterator().next().contains(activity.getPackageName()));
    }

    @Test
    public void privacyNoticeRefuseClosesAgreeGoesOn() {
        StandInServer.settings.put("privacy_policy", true);
        MainActivity first = start();
        Wait.until(() -> ShadowDialog.getLatestDialog() instanceof PrivacyNoticeDialog);
        // Refusing the notice finishes the activity, and init never succeeds.
        ShadowDialog.getLatestDialog().findViewById(R.id.privacy_refuse_btn).performClick();
        assertTrue(first.isFinishing());
        assertFalse(SDKEntry.getSdkInstance().isInitSuccess);

        final MainActivity second = start();
        // The first activity's notice may still be the latest dialog. Waiting for one from another
        // owner that is showing targets the second activity's notice.
        Wait.until(() -> ShadowDialog.getLatestDialog() instanceof PrivacyNoticeDialog
                && ShadowDialog.getLatestDialog().getOwnerActivity() != first
                && ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().findViewById(R.id.privacy_agree_btn).performClick();
        awaitInit();
        // The agreement is stored as the string "true" in the "deepsea" preferences.
        assertEquals("true", second.getSharedPreferences("deepsea", Context.MODE_PRIVATE).getString("isAgreePrivacyPolicy", ""));
        assertTrue(SDKEntry.getSdkInstance().isInitSuccess);
    }

    @Test
    public void unknownGameFailsInit() {
        // A game id the server does not know fails init before the index/inapp request is ever
        // sent.
        StandInServer.settings.put("game_id", "2002");
        start();
        Wait.until(() -> "初始化失败".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(SDKEntry.getSdkInstance().isInitSuccess);
        assertTrue(StandInServer.receivedOn("index/inapp").isEmpty());
    }

    @Test
    public void backOpensExitDialogAndConfirmReportsExit() {
        MainActivity activity = start();
        awaitInit();
        activity.onBackPressed();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof ExitDialog && dialog.isShowing());
        // The exit dialog uses the find-password button ids for its cancel and confirm buttons.
        dialog.findViewById(R.id.find_pwd_cancel_btn).performClick();
        assertFalse(dialog.isShowing());

        final boolean[] exit = {false};
        // exitGame opens the same dialog, and confirming reports true to the callback.
        SDKEntry.getSdkInstance().exitGame(activity, result -> exit[0] = result);
        ShadowDialog.getLatestDialog().findViewById(R.id.find_pwd_confirm_btn).performClick();
        assertTrue(exit[0]);
    }

    @Test
    public void logoutEndsSession() {
        MainActivity activity = start();
        awaitInit();
        SDKEntry sdk = SDKEntry.getSdkInstance();
        sdk.isLoggedIn = true;
        SDKSettings.uid = "10001";
        final boolean[] done = {false};
        sdk.setSDKLogoutListener(activity, new LogoutCallback() {
            @Override
            public void onLogoutSuccess() {
                done[0] = true;
            }

            @Override
            public void onLogoutFailed() {
            }
        });
        activity.findViewById(R.id.logout_btn).performClick();
        assertTrue(done[0]);
        assertFalse(sdk.isLoggedIn);
        assertEquals("", SDKSettings.uid);
    }

    @Test
    public void roleButtonsReachServerAndAdService() {
        MainActivity activity = start();
        awaitInit();
        SDKSettings.uid = "10001";
        activity.findViewById(R.id.upload_btn).performClick();
        // Each button is awaited before the next, so the three reports reach the server in order.
        Wait.until(() -> levels() == 1);
        activity.findViewById(R.id.enter_game).performClick();
        Wait.until(() -> levels() == 2);
        activity.findViewById(R.id.upgrade_btn).performClick();
        Wait.until(() -> levels() == 3);
        Map<String, String> role = SdkRoutes.roles.get("1/11");
        assertEquals("测试", role.get("rolename"));
        assertEquals("10001", role.get("uid"));
        assertEquals("1", role.get("entered"));
        // Of the three buttons, only upgrade sends a roleuplevel request, exactly once.
        assertEquals(1, StandInServer.receivedOn("game/roleuplevel").size());
    }

    @Test
    public void missingRoleFieldSendsNothing() {
        MainActivity activity = start();
        awaitInit();
        GameRoleBean role = new GameRoleBean();
        role.setType("1");
        role.setRoleid("11");
        role.setLevel("1");
        role.setServer_id("1");
        role.setServer_name("1");
        role.setHasGold("10");
        role.setVip("1");
        role.setRoleCreateTime("1700000000000");
        // No role name is set, so the upload is refused with a toast and no createrole request is
        // sent.
        SDKEntry.getSdkInstance().uploadUserInfo(activity, role);
        assertEquals("参数缺失", ShadowToast.getTextOfLatestToast());
        assertTrue(StandInServer.receivedOn("game/createrole").isEmpty());
    }

    @Test
    public void enterGameWithSmOpensForcedCertification() throws Exception {
        StandInServer.settings.put("enter_sm", new JSONObject().put("force", 1).put("show_text", "请先实名认证"));
        MainActivity activity = start();
        awaitInit();
        activity.findViewById(R.id.enter_game).performClick();
        // Entering the game sends the level event and, with certification forced, opens a dialog
        // that cannot be cancelled.
        Wait.until(() -> ShadowDialog.getLatestDialog() instanceof CertificationDialog && levels() == 1);
        assertEquals("请先实名认证", ShadowToast.getTextOfLatestToast());
        assertFalse(shadowOf(ShadowDialog.getLatestDialog()).isCancelable());
    }
}
