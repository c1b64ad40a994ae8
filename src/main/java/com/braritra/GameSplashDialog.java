/*
 * Shows a full-screen dialog that cycles through splash images from the app's assets. onCreate
 * collects asset names ending in .jpg that contain sh_loading_page and decodes them. It then
 * schedules a Timer task that posts message 1 every 3000 ms to a Handler, which swaps the bitmap
 * in iv_bg. With no image the dialog dismisses itself at once; a single image is shown once. Back
 * key presses go to the SDK exit flow and touches go to the host Activity.
 */
package com.braritra;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;

import com.dornebex.sdk.SDKEntry;
import com.dornebex.sdk.callback.ExitCallback;
import com.dornebex.util.ResourceUtil;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class GameSplashDialog extends Dialog {
    public ImageView iv_bg;
    private Context context;
    /**
     * Matching asset names; bits holds their decoded bitmaps in the same order, skipping any that
     * failed to open.
     */
    private List<String> pics;
    private List<Bitmap> bits;
    private int bitAmount;
    private Timer timer = new Timer();
    private AssetManager manager = null;
    private String[] images = null;
    private int currentIndex = 0;
    /**
     * Runs on the Timer thread, so it only posts a message and leaves view changes to the Handler.
     */
    private TimerTask timerTask = new TimerTask() {
        @Override
        public void run() {
            Message message = new Message();
            message.what = 1;
            handler.sendMessage(message);
        }
    };
    /**
     * Bound to the Looper of the thread that builds the dialog, so views are touched there. With
     * three bitmaps, ticks at 0, 3 and 6 s show images 0, 1 and 2 as currentIndex climbs to 3. The
     * 9 s tick only resets it to 0, so image 2 stays on screen for 6 s.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                if (bits.size() == 1) {
                    iv_bg.setImageBitmap(bits.get(currentIndex));
                    iv_bg.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    // Stops further ticks once the one image is drawn; a cancelled TimerTask
                    // cannot be scheduled again.
                    timerTask.cancel();
                } else {
                    if (currentIndex < bits.size()) {
                        iv_bg.setImageBitmap(bits.get(currentIndex));
                        iv_bg.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        currentIndex++;
                    } else {
                        currentIndex = 0;
                    }
                }
            }
            super.handleMessage(msg);
        }
    };

    public GameSplashDialog(Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Acts on key release and returns true to consume back; context must be an
                // Activity for the cast. The dialog closes and the process exits only when the SDK
                // reports isExit true.
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
                    SDKEntry.getSdkInstance().exitGame((Activity) context, new ExitCallback() {
                        @Override
                        public void onExit(boolean isExit) {
                            if (isExit) {
                                GameSplashDialog.this.dismiss();
                                System.exit(0);
                            }
                        }
                    });
                    return true;
                }
                return false;
            }
        });
    }

    private void onSplashStop() {
        dismiss();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // When context is an Activity, touches go to it and its result is returned instead of
        // reaching the dialog's views.
        if (context instanceof Activity) {
            return ((Activity) context).dispatchTouchEvent(ev);
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * The fade lasts 3000 ms and fillAfter holds iv_bg transparent until onAnimationEnd dismisses;
     * call it after onCreate, which sets iv_bg.
     */
    public void dissDiaLog() {
        Animation anim = new AlphaAnimation(1.0f, 0.0f);
        anim.setFillAfter(true);
        anim.setDuration(3000);
        anim.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                dismiss();
            }
        });
        iv_bg.startAnimation(anim);
    }

    /**
     * Appends each matching root asset name to pics and returns how many matched. pics must
     * already exist, which onCreate ensures by creating it first, and a repeat call adds the names
     * again. On IOException the count so far is returned.
     */
    public int getPicsAmount(Context context) {
        int count = 0;
        try {
            manager = context.getAssets();
            images = manager.list("");
            for (int i = 0; i < images.length; i++) {
                if (images[i].endsWith(".jpg") && images[i].contains("sh_loading_page")) {
                    pics.add(images[i]);
                    count++;
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return count;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both branches request window features before setContentView, as the platform requires.
        // From Android P, short-edges mode draws into the display cutout and the UI flags hide the
        // status and navigation bars.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            final WindowManager.LayoutParams params = getWindow().getAttributes();
            params.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            getWindow().setAttributes(params);

            int uiOptions = getWindow().getDecorView().getSystemUiVisibility();
            uiOptions |= View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
            getWindow().getDecorView().setSystemUiVisibility(uiOptions);
        } else {
            getWindow().setFormat(PixelFormat.TRANSLUCENT);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            requestWindowFeature(Window.FEATURE_NO_TITLE);
        }
        setContentView(ResourceUtil.getLayoutId(context, "sh_show_flash_activity"));
        // Reapplied after setContentView so both branches end fullscreen.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        iv_bg = (ImageView) findViewById(ResourceUtil.getId(context, "iv_show_bg"));
        pics = new ArrayList<>();
        bits = new ArrayList<>();
        bitAmount = getPicsAmount(context);
        for (int i = 0; i < pics.size(); i++) {
            try {
                InputStream open = context.getAssets().open(pics.get(i));
                bits.add(BitmapFactory.decodeStream(open));
                open.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        if (bits.size() > 0) {
            // First tick fires at once, then every 3000 ms.
            timer.schedule(timerTask, 0, 3000);
        } else {
            onSplashStop();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Cancelling the task also ends the one-image path; cancelling the Timer ends its thread.
        timerTask.cancel();
        timer.cancel();
    }
}
