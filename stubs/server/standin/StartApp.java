package standin;

/*
 * Starts the app in its host for a run (not a test: surefire does not pick it up by name).
 * Robolectric plays the device: the stand-in server starts, FristActivity launches (and opens
 * GameActivity), then the SDK demo MainActivity; a PNG of each screen goes to target/screens/.
 * Run: mvn -q test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false
 */

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.braritra.FristActivity;
import com.braritra.GameActivity;
import com.sdk.main.MainActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        StandInServer.start();
        FristActivity frist = Robolectric.buildActivity(FristActivity.class).setup().get();
        shot(frist.getWindow().getDecorView(), "frist");
        Intent next = null;
        for (int i = 0; i < 300 && next == null; i++) {
            Thread.sleep(10);
            next = shadowOf(frist).getNextStartedActivity();
        }
        System.out.println("FristActivity opened: " + next);
        GameActivity game = Robolectric.buildActivity(GameActivity.class, next).setup().get();
        settle();
        shot(game.getWindow().getDecorView(), "game");
        Dialog splash = ShadowDialog.getLatestDialog();
        if (splash != null && splash.isShowing()) {
            shot(splash.getWindow().getDecorView(), "game_splash");
        }
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle();
        shot(main.getWindow().getDecorView(), "main");
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            shot(dialog.getWindow().getDecorView(), "main_dialog");
        }
    }

    /** Lets the init requests reach the stand-in server and their answers run. */
    private static void settle() throws InterruptedException {
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(10);
        }
    }

    private static void shot(View view, String name) throws Exception {
        File dir = new File("target/screens");
        dir.mkdirs();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(view.getWidth(), 1), Math.max(view.getHeight(), 1), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        File file = new File(dir, name + ".png");
        FileOutputStream out = new FileOutputStream(file);
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        System.out.println("screen: " + file.getPath());
    }
}
