package com.dornebex.usercenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.czy.rh.R;
import com.dornebex.sdk.SDKEntry;
import com.dornebex.usercenter.activity.UserCenterActivity;
import com.dornebex.usercenter.activity.UserCenterUnbandEmailActivity;
import com.dornebex.usercenter.activity.UserCenterUnbandPhoneActivity;
import com.dornebex.util.SDKSettings;
import com.sdk.main.MainActivity;

import java.lang.reflect.Proxy;
import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.loading.LoadingDialog;
import standin.StandInServer;
import support.Wait;

@RunWith(RobolectricTestRunner.class)
public class UserCenterTest {
    private MainActivity main;
    private StandInServer.Account account;

    @Before
    public void setUp() throws Exception {
        // SDKEntry and SDKSettings are static and shared by all tests, so their state is reset
        // here.
        StandInServer.start();
        StandInServer.reset();
        LoadingDialog.Destroy();
        SDKEntry.getSdkInstance().isInitSuccess = false;
        SDKEntry.getSdkInstance().isLoggedIn = false;
        SDKSettings.isThirdLogin = false;
        // Blank phone and mail make the wait in openUserCenter pass only once the center has
        // fetched the account's own values.
        SDKSettings.phone = "";
        SDKSettings.mail = "";
    }

    private void startMain() {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Wait.until(() -> SDKEntry.getSdkInstance().isInitSuccess);
    }

    /** A logged-in account with phone and email, as a login leaves it; then the user button. */
    private UserCenterActivity openUserCenter() {
        startMain();
        // The account gets a phone and mail before the center opens, so the center can fetch them.
        account = StandInServer.newAccount("uc_user", "pwd123");
        account.phone = "13800138000";
        account.mail = "uc@example.cn";
        // Sets the session fields a login would leave, without going through the login dialog.
        SDKSettings.uid = account.uid;
        SDKSettings.token = account.token;
        SDKSettings.uname = account.uname;
        SDKEntry.getSdkInstance().isLoggedIn = true;
        main.findViewById(R.id.user_btn).performClick();
        // Robolectric only records started activities, so the center is built from the recorded
        // intent.
        UserCenterActivity center = start(main, UserCenterActivity.class);
        // Waits until the center's account request has copied the phone into SDKSettings.
        Wait.until(() -> account.phone.equals(SDKSettings.phone));
        return center;
    }

    /**
     * Takes the next intent started from `from`, checks its target class and builds that activity
     * with the intent, so its extras arrive. Each call uses up one recorded intent.
     */
    private static <T extends Activity> T start(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static UserCenterJsInterface page(UserCenterActivity center) {
        WebView web = (WebView) center.findViewById(R.id.wb_user_info);
        // The object the page's script calls as shFloatViewJSFunction; tests call its methods in
        // the script's place.
        return (UserCenterJsInterface) shadowOf(web).getJavascriptInterface("shFloatViewJSFunction");
    }

    /** A click on a link to url in the page. */
    private static WebResourceRequest link(String url) {
        // Every method of this proxy returns the Uri, so only getUrl may be called on it.
        return (WebResourceRequest) Proxy.newProxyInstance(WebResourceRequest.class.getClassLoader(),
                new Class<?>[] {WebResourceRequest.class}, (proxy, method, args) -> Uri.parse(url));
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static void toast(String text) {
        // Toasts follow server replies, so this waits rather than reading the latest toast at
        // once.
        Wait.until(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void userButtonOpensCenterWithTokenAndAccountFacts() {
        UserCenterActivity center = openUserCenter();
        String url = shadowOf((WebView) center.findViewById(R.id.wb_user_info)).getLastLoadedUrl();
        assertTrue(url, url.startsWith(StandInServer.BASE + "userExt/center?"));
        // The token is the last query parameter.
        assertTrue(url, url.endsWith("&tokenid=" + account.token));
        assertEquals("uc_user", SDKSettings.uname);
        assertEquals("uc@example.cn", SDKSettings.mail);

        WebView web = (WebView) center.findViewById(R.id.wb_user_info);
        // Links on the server stay in the WebView; links to other hosts are handed off and open
        // with ACTION_VIEW.
        assertFalse(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, link(StandInServer.BASE + "userExt/bind")));
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, link("http://example.cn/")));
        assertEquals(Intent.ACTION_VIEW, shadowOf(center).getNextStartedActivity().getAction());

        page(center).unbandPhone();
        assertEquals(UserCenterUnbandPhoneActivity.class.getName(),
                shadowOf(center).getNextStartedActivity().getComponent().getClassName());
        page(center).unbandEmail();
        assertEquals(UserCenterUnbandEmailActivity.class.getName(),
                shadowOf(center).getNextStartedActivity().getComponent().getClassName());
        page(center).closeUserCenter();
        assertTrue(center.isFinishing());
    }

    @Test
    public void thirdPartyLoginOpensChannelUserCenter() {
        // With third_login, init sets isThirdLogin, and the user button goes to the channel's user
        // center. ThirdSDK only shows a toast there, so no activity starts.
        StandInServer.settings.put("third_login", true);
        startMain();
        assertTrue(SDKSettings.isThirdLogin);
        main.findViewById(R.id.user_btn).performClick();
        toast("渠道用户中心");
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    private UserCenterUnbandPhoneActivity openUnbindPhone() {
        UserCenterActivity center = openUserCenter();
        page(center).unbandPhone();
        return start(center, UserCenterUnbandPhoneActivity.class);
    }

    @Test
    public void unbindPhoneWithCodeReturnsToCenter() {
        UserCenterUnbandPhoneActivity screen = openUnbindPhone();
        assertEquals("13800138000", text(screen, R.id.tv_unband_phone_number));
        assertEquals("uc_user", text(screen, R.id.tv_unband_account_number));
        TextView getCode = (TextView) screen.findViewById(R.id.tv_unband_get_code);
        getCode.performClick();
        // The countdown starts on the main looper; depending on whether a tick ran before the wait
        // returned, it shows 60s or 59s.
        Wait.until(() -> !getCode.isEnabled());
        assertTrue(getCode.getText().toString().matches("(60|59)s"));
        // Two seconds on the paused looper clock take 60 to 58, or 59 to 57.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(getCode.getText().toString().matches("5[78]s"));

        ((EditText) screen.findViewById(R.id.et_unband_code_input)).setText(StandInServer.codes.get("13800138000"));
        screen.findViewById(R.id.usercenter_unband_commit).performClick();
        // A successful commit ends the countdown: the button is enabled again and shows its first
        // label.
        assertTrue(getCode.isEnabled());
        assertEquals("获取验证码", getCode.getText().toString());
        toast("手机解绑成功");
        assertEquals("", account.phone);
        Intent back = shadowOf(screen).getNextStartedActivity();
        assertEquals(UserCenterActivity.class.getName(), back.getComponent().getClassName());
        // CLEAR_TOP brings back the center already in the task and closes the screens above it, so
        // no second center is stacked.
        assertTrue((back.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
    }

    @Test
    public void unbindPhoneErrorsShowTheirToasts() {
        UserCenterUnbandPhoneActivity screen = openUnbindPhone();
        // Committing with the code field still empty.
        screen.findViewById(R.id.usercenter_unband_commit).performClick();
        toast("参数错误");
        ((EditText) screen.findViewById(R.id.et_unband_code_input)).setText("000000");
        screen.findViewById(R.id.usercenter_unband_commit).performClick();
        toast("验证码错误");
        // Once the server's account has no phone, asking for a code is refused.
        account.phone = "";
        screen.findViewById(R.id.tv_unband_get_code).performClick();
        toast("您的账号未绑定手机");
    }

    @Test
    public void unbindEmailReturnsToCenter() {
        UserCenterActivity center = openUserCenter();
        page(center).unbandEmail();
        UserCenterUnbandEmailActivity screen = start(center, UserCenterUnbandEmailActivity.class);
        assertEquals("uc@example.cn", text(screen, R.id.tv_unband_phone_number));
        assertEquals("您的账号：uc_user", text(screen, R.id.tv_unband_account_number));
        // A second call while a dialog is showing leaves one showing dialog with the newer
        // message.
        screen.showProgressDialog("a");
        screen.showProgressDialog("b");
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("b", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.id_tv_loadingmsg)).getText().toString());
        screen.dismissProgressDialog();
        // After a dismiss, showing again without a message must bring the dialog back.
        screen.showProgressDialog();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // Email unbinding takes no code; the commit alone unbinds.
        screen.findViewById(R.id.usercenter_unband_email_commit).performClick();
        toast("邮箱解绑成功");
        assertEquals("", account.mail);
        assertEquals(UserCenterActivity.class.getName(),
                shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }
}
