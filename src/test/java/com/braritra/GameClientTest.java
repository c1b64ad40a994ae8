package com.braritra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.client.X5client.X5WebView;
import com.client.sdk.GameClientSDK;
import com.czy.rh.R;
import com.dornebex.sdk.SDKEntry;
import com.dornebex.usercenter.activity.UserCenterActivity;
import com.dornebex.util.SDKSettings;
import com.dornebex.util.widget.WithWebViewActivity;

import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import app.exitdialog.ExitDialog;
import app.loading.LoadingDialog;
import app.zenverio.DialogViewStack;
import standin.SdkRoutes;
import standin.StandInServer;
import support.Wait;

/**
 * Drives the game client end to end: launch, page loading, and the JavaScript bridge calls the
 * page makes into the SDK.
 */
@RunWith(RobolectricTestRunner.class)
public class GameClientTest {
    private static final String GAME_URL = StandInServer.BASE + "game?game_id=1001&package_code=demo01";

    @Before
    public void setUp() throws Exception {
        StandInServer.start();
        StandInServer.reset();
        // The SDK keeps login and init state in statics. Clearing them stops an earlier test's
        // session from leaking into this one.
        LoadingDialog.Destroy();
        DialogViewStack.getInstance().dismissAllDialogView();
        SDKEntry.getSdkInstance().isInitSuccess = false;
        SDKEntry.getSdkInstance().isLoggedIn = false;
        SDKSettings.uid = "";
        SDKSettings.token = "";
    }

    /** The argument of the last javascript: call the page got, checking the function name. */
    private static String arg(WebView web, String function) {
        String url = shadowOf(web).getLastLoadedUrl();
        assertTrue(url, url.startsWith("javascript:" + function + "("));
        // Skips "javascript:" (11 characters) plus the function name and "(", and drops the
        // closing ")". For "javascript:logoutCallback(x)" this gives "x".
        return url.substring(function.length() + 12, url.length() - 1);
    }

    /** A callback argument that is a JS string holding JSON text. */
    private static JSONObject jsonArg(WebView web, String function) throws Exception {
        // The argument is a JS string literal. Wrapping it in an array lets the JSON parser undo
        // its quoting before the content is parsed as an object.
        return new JSONObject(new JSONArray("[" + arg(web, function) + "]").getString(0));
    }

    /** The activity started last (Robolectric hands the newest first); forgets the older ones. */
    private static Intent lastStarted(Activity a) {
        Intent last = shadowOf(a).getNextStartedActivity();
        // The empty body is intended: the loop only drains the queue so the next call sees only
        // newer activities. Returns null when nothing was started.
        while (shadowOf(a).getNextStartedActivity() != null) {
        }
        return last;
    }

    private static X5WebView web(Activity a) {
        ViewGroup parent = a.findViewById(R.id.gameclientview);
        // Null until the web view has been added to the container.
        return parent.getChildCount() == 0 ? null : (X5WebView) parent.getChildAt(0);
    }

    /** Runs GameActivity's clock until the game page is being loaded. */
    private static GameActivity waitForPage(GameActivity game) {
        Wait.until(() -> {
            // GameActivity's steps are posted with delays, so the main looper is advanced in 100
            // ms steps between checks.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return web(game) != null;
        });
        return game;
    }

    @Test
    public void launchOpensGameAfterTheImage() {
        FristActivity first = Robolectric.buildActivity(FristActivity.class).setup().get();
        assertNotNull(((ImageView) first.findViewById(R.id.iv_bg)).getDrawable());
        // FristActivity finishes itself once it has started the game screen.
        Wait.until(() -> first.isFinishing());
        assertEquals(GameActivity.class.getName(),
                shadowOf(first).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void gameScreenLoadsThePageAndClosesItsDialogs() throws Exception {
        GameActivity game = Robolectric.buildActivity(GameActivity.class).setup().get();
        // The splash is the first dialog shown on the game screen.
        Dialog splash = ShadowDialog.getShownDialogs().get(0);
        assertTrue(splash instanceof GameSplashDialog && splash.isShowing());
        waitForPage(game);
        assertTrue(SDKEntry.getSdkInstance().isInitSuccess);
        Dialog progress = null;
        // The loading dialog is found by its message view. If none matched, progress stays null
        // and the next assertion fails.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.findViewById(R.id.id_tv_loadingmsg) != null) {
                progress = d;
            }
        }
        assertEquals("正在加载", ((TextView) progress.findViewById(R.id.id_tv_loadingmsg)).getText().toString());
        assertTrue(progress.isShowing());
        X5WebView web = web(game);
        assertEquals(GAME_URL, shadowOf(web).getLastLoadedUrl());
        HttpURLConnection page = (HttpURLConnection) new URL(GAME_URL).openConnection();
        assertEquals(200, page.getResponseCode());
        assertEquals("text/html; charset=utf-8", page.getContentType());
        assertTrue(new String(page.getInputStream().readAllBytes(), StandardCharsets.UTF_8).contains("GameClientSDK.login()"));

        // Robolectric's WebView does not load pages, so the finished-page callback is fired by
        // hand.
        shadowOf(web).getWebViewClient().onPageFinished(web, GAME_URL);
        // Both dialogs must close within 4 s of the page finishing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertFalse(progress.isShowing());
        assertFalse(splash.isShowing());

        game.onBackPressed();
        assertTrue(ShadowDialog.getLatestDialog() instanceof ExitDialog);
    }

    @Test
    public void pageBridgeRunsSdkJobsAndAnswersThePage() throws Exception {
        StandInServer.Account a = StandInServer.newAccount("player", "abc123");
        // Saved credentials let the login dialog's quick-login button sign in as this account.
        RuntimeEnvironment.getApplication().getSharedPreferences("deepsea", Context.MODE_PRIVATE).edit()
                .putString("username", "player").putString("password", "abc123").commit();
        GameActivity game = waitForPage(Robolectric.buildActivity(GameActivity.class).setup().get());
        WebView web = web(game);
        // The bridge object is called directly, just as the page script would call it.
        GameClientSDK page = (GameClientSDK) shadowOf(web).getJavascriptInterface("GameClientSDK");

        page.login();
        ShadowDialog.getLatestDialog().findViewById(R.id.quick_login_btn).performClick();
        Wait.until(() -> shadowOf(web).getLastLoadedUrl().startsWith("javascript:loginCallback("));
        JSONObject login = new JSONObject(arg(web, "loginCallback"));
        assertEquals(a.uid, login.getString("uid"));
        assertEquals(SDKSettings.token, login.getString("token"));

        page.uploadInfo("{\"type\":\"1\",\"roleid\":\"11\",\"rolename\":\"测试\",\"level\":\"1\",\"server_id\":\"1\","
                + "\"server_name\":\"一服\",\"hasGold\":\"10\",\"vip\":\"1\",\"roleCreateTime\":\"1\",\"sword\":\"1\",\"ext\":\"e\"}");
        // Roles are keyed "server_id/roleid", so server 1, role 11 is "1/11".
        Wait.until(() -> SdkRoutes.roles.containsKey("1/11"));
        assertEquals(a.uid, SdkRoutes.roles.get("1/11").get("uid"));

        page.pay("{\"uid\":\"" + a.uid + "\",\"role_id\":\"11\",\"role_name\":\"测试\",\"role_level\":\"1\",\"server_id\":\"1\","
                + "\"server_name\":\"一服\",\"game_no\":\"g1\",\"pay_money\":\"600\",\"product_name\":\"钻石\",\"ext\":\"e\"}");
        ShadowActivity.IntentForResult[] order = {null};
        Wait.until(() -> {
            // Drains every started-for-result activity and keeps only the one with request code 1,
            // the pay page.
            for (ShadowActivity.IntentForResult i; (i = shadowOf(game).getNextStartedActivityForResult()) != null; ) {
                order[0] = i.requestCode == 1 ? i : order[0];
            }
            return order[0] != null;
        });
        // Robolectric does not launch the started activity, so the pay page is built from its
        // intent.
        WithWebViewActivity payPage = Robolectric.buildActivity(WithWebViewActivity.class, order[0].intent).setup().get();
        Object js = shadowOf((WebView) payPage.findViewById(R.id.wb_pay)).getJavascriptInterface("shPayJSFunction");
        Method payResult = js.getClass().getMethod("payResult", String.class, String.class);
        // Reflection is used on the bridge object; setAccessible lets the call through even if its
        // class is not public.
        payResult.setAccessible(true);
        // The quotes in the message check that the text survives escaping into the page callback
        // unchanged.
        payResult.invoke(js, "unpaid", "未完成支付：\"钻石\"");
        // The pay page's result is handed back to the game screen by hand.
        shadowOf(game).receiveResult(order[0].intent, shadowOf(payPage).getResultCode(), shadowOf(payPage).getResultIntent());
        assertEquals("fail", jsonArg(web, "paymentCallback").getString("ret"));
        assertEquals("未完成支付：\"钻石\"", jsonArg(web, "paymentCallback").getString("info"));

        page.share("来玩");
        Intent chooser = lastStarted(game);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("来玩", ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));
        // The share callback arrives after a delay shorter than 6 s.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertEquals("微信好友", jsonArg(web, "shareCallback").getJSONObject("info").getString("friend"));

        page.showCustomerService();
        assertEquals(UserCenterActivity.class.getName(), lastStarted(game).getComponent().getClassName());

        page.logout();
        assertEquals("success", jsonArg(web, "logoutCallback").getString("ret"));
        // Logout must reload the page exactly once.
        assertEquals(1, shadowOf(web).getReloadInvocations());
    }
}
