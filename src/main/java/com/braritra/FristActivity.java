/*
 * Shows a splash image from the app assets and then hands off to GameActivity. onCreate decodes
 * the asset into a bitmap. If decoding yields an image, it is shown and a background thread waits
 * one second before starting the game screen and closing this one; otherwise the game screen
 * starts at once. Every exit path uses a fade-out transition.
 */
package com.braritra;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.widget.ImageView;

import com.czy.rh.R;
import com.dornebex.util.ResourceUtil;

import java.io.InputStream;

public class FristActivity extends Activity {

    @Override
    public void finish() {
        super.finish();
        // The fade-out is applied again after each finish so the exit animation matches the one
        // set right after startActivity.
        overridePendingTransition(0, android.R.anim.fade_out);
    }

    @Override
    public void onBackPressed() {
        // Back presses are swallowed, so the splash leaves only through the timed or immediate
        // hand-off in onCreate.
        return;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceUtil.getLayoutId(this, "sh_show_frist_activity"));
        Bitmap bit = null;
        InputStream open = null;
        // Any exception from opening or decoding leaves bit null, which sends control to the
        // immediate hand-off branch.
        try {
            open = getAssets().open("sh_loading_page.jpg");
            bit = BitmapFactory.decodeStream(open);
            open.close();
        } catch (Exception e) {
        }
        if (bit != null) {
            ImageView iv_bg = (ImageView) findViewById(R.id.iv_bg);
            iv_bg.setImageBitmap(bit);
            // The 1000 ms sleep keeps the splash image on screen for one second before
            // GameActivity is started.
            new Thread() {
                @Override
                public void run() {
                    super.run();
                    try {
                        Thread.sleep(1000);
                        startActivity(new Intent(FristActivity.this, GameActivity.class));
                        overridePendingTransition(0, android.R.anim.fade_out);
                        finish();
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }

            }.start();
        } else {
            startActivity(new Intent(FristActivity.this, GameActivity.class));
            overridePendingTransition(0, android.R.anim.fade_out);
            finish();
        }
    }
}
