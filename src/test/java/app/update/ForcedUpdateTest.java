package app.update;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.widget.TextView;

import com.czy.rh.R;
import com.sdk.main.MainActivity;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.MessageDigest;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import standin.StandInServer;
import support.Wait;

@RunWith(RobolectricTestRunner.class)
public class ForcedUpdateTest {
    private byte[] apk;

    @Before
    public void setUp() throws Exception {
        StandInServer.start();
        StandInServer.reset();
        // aapt 生成的资源包是包名 com.czy.rh 的真实 apk
        apk = Files.readAllBytes(Paths.get("target/resources.ap_"));
        // Only "game.apk" is registered, so a request for "missing.apk" fails to download.
        StandInServer.files.put("game.apk", apk);
    }

    /** Init forces an update; the player presses "update" on the prompt. */
    private MainActivity update(String file, byte[] signed) throws Exception {
        StringBuilder md5 = new StringBuilder();
        // The digest is taken over `signed`, not over the served file, so passing other bytes
        // makes the checksum disagree with the download.
        for (byte b : MessageDigest.getInstance("MD5").digest(signed)) {
            // recoverMD5 keeps every other character
            String hex = String.format("%02x", b & 0xff);
            // Each hex character is followed by a filler 'z', e.g. byte 0x3f gives "3zfz"; a
            // 16-byte digest becomes 64 characters.
            md5.append(hex.charAt(0)).append('z').append(hex.charAt(1)).append('z');
        }
        StandInServer.settings.put("forceupdate",
                new JSONObject().put("url", StandInServer.BASE + "files/" + file).put("md5", md5));
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The prompt appears only after the init answer arrives, so it must be waited for.
        Wait.until(() -> ShadowDialog.getLatestDialog() instanceof PromptDialog);
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.sh_issure_update), message(prompt));
        // The left button is the "update" choice.
        prompt.findViewById(R.id.sh_prompt_left).performClick();
        // Pressing update swaps in the progress dialog at once, so no wait is needed here.
        assertTrue(ShadowDialog.getLatestDialog() instanceof ProgressDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        return activity;
    }

    private static String message(Dialog dialog) {
        return ((TextView) dialog.findViewById(R.id.sh_prompt_message)).getText().toString();
    }

    private void assertSignErrorPrompt(MainActivity activity) {
        Wait.until(() -> ShadowDialog.getLatestDialog() instanceof PromptDialog);
        assertEquals(activity.getString(R.string.sh_update_sign_error), message(ShadowDialog.getLatestDialog()));
    }

    @Test
    public void samePackageAndMd5OpensInstaller() throws Exception {
        // a longer update downloaded earlier is still there
        File earlier = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(Environment.DIRECTORY_PICTURES),
                "shgame/release.apk");
        earlier.getParentFile().mkdirs();
        // The stale file is 1000 bytes longer than the served apk. The installer must still open,
        // so those leftover bytes must not reach the checksum.
        Files.write(earlier.toPath(), new byte[apk.length + 1000]);
        MainActivity activity = update("game.apk", apk);
        Intent[] install = new Intent[1];
        // Other activities may start first; they are skipped until a VIEW intent turns up.
        Wait.until(() -> {
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next != null && Intent.ACTION_VIEW.equals(next.getAction())) {
                install[0] = next;
            }
            return install[0] != null;
        });
        // The apk is handed over as a content URI through the app's file provider, not as a file
        // path.
        assertEquals("content", install[0].getData().getScheme());
        assertEquals("com.czy.rh.fileProvider", install[0].getData().getAuthority());
        assertEquals("application/vnd.android.package-archive", install[0].getType());
    }

    @Test
    public void otherMd5ShowsSignError() throws Exception {
        assertSignErrorPrompt(update("game.apk", "another build".getBytes()));
    }

    @Test
    public void failedDownloadShowsSignError() throws Exception {
        assertSignErrorPrompt(update("missing.apk", apk));
    }

    @Test
    public void downloadWithoutLengthShowsSignError() throws Exception {
        // Chunked responses carry no length; a download without one ends in the same sign-error
        // prompt.
        StandInServer.settings.put("chunked_files", true);
        assertSignErrorPrompt(update("game.apk", apk));
    }
}
