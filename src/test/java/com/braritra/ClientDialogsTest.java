package com.braritra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.widget.ImageView;

import com.client.util.GameRoundDialog;
import com.czy.rh.R;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.assets.AssetCopier;
import app.assets.AssetGameFinder;
import standin.StandInServer;

/**
 * Checks that the client dialogs show their images and that the asset helpers copy and locate game
 * files.
 */
@RunWith(RobolectricTestRunner.class)
public class ClientDialogsTest {
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        StandInServer.start();
        StandInServer.reset();
        // A plain Activity is enough to host these dialogs.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void dialogsOpenWithTheirImages() {
        GameGifDialog gif = new GameGifDialog(activity, R.style.welcome_dialog);
        gif.show();
        assertTrue(gif.isShowing());
        assertNotNull(gif.iv_bg.getDrawable());

        final boolean[] tapped = {false};
        // The listener given to the dialog is wired to its background image, so clicking the image
        // must set the flag.
        GameLoginDialog login = new GameLoginDialog(activity, R.style.welcome_dialog, v -> tapped[0] = true);
        login.show();
        assertNotNull(login.iv_bg.getDrawable());
        login.iv_bg.performClick();
        assertTrue(tapped[0]);

        GameRoundDialog round = new GameRoundDialog(activity);
        round.show();
        assertNotNull(((ImageView) round.findViewById(R.id.iv_show_bg)).getDrawable());
    }

    @Test
    public void assetHelpersCopyAndFindGame() throws Exception {
        Context ctx = activity.getApplicationContext();
        File out = new File(ctx.getFilesDir(), "game/index.html");
        // A single asset file is copied to an explicit target path, and the call reports success
        // with true.
        assertTrue(AssetCopier.copyAssetDirToFiles(ctx, "shansu/demo.html", out.getPath()));
        assertTrue(new String(Files.readAllBytes(out.toPath()), StandardCharsets.UTF_8).contains("<body>demo</body>"));
        assertEquals("file:///android_asset/shansu/demo.html", AssetGameFinder.getGameDwPath(ctx, "demo.html/shansu"));
    }
}
