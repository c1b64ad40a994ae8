/*
 * Dialog that shows an image decoded from an asset and fades it out before closing. The
 * constructor makes the dialog non-cancelable and routes the back key to the SDK exit flow, which
 * closes the dialog and ends the process when the user confirms. onCreate loads the layout and the
 * picture. dissDiaLog animates iv_bg, so it needs onCreate to have run first.
 */
package com.braritra;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;

import com.dornebex.sdk.SDKEntry;
import com.dornebex.sdk.callback.ExitCallback;
import com.dornebex.util.ResourceUtil;

import java.io.IOException;
import java.io.InputStream;

public class GameGifDialog extends Dialog {
	public ImageView iv_bg;
	private Context context;

	public GameGifDialog(Context context, int style) {
		super(context, style);
		this.context = context;

		setCancelable(false);
		setCanceledOnTouchOutside(false);
		setOnKeyListener(new OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				// Acting on key-up only means one press starts one exit prompt. Returning true
				// consumes that event, so the dialog's own back handling does not run.
				if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
					SDKEntry.getSdkInstance().exitGame((Activity) context, new ExitCallback() {
						@Override
						public void onExit(boolean bExit) {
							if (bExit) {
								GameGifDialog.this.dismiss();
								// After dismissing, System.exit(0) ends the whole process, not
								// just this dialog.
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

	/**
	 * 关闭动画
	 */
	public void dissDiaLog() {
		// Alpha goes from 1 to 0 over 4000 ms. fillAfter keeps the image transparent until
		// onAnimationEnd dismisses the dialog.
		AlphaAnimation animation = new AlphaAnimation(1, 0);
		animation.setFillAfter(true);
		animation.setDuration(4000);
		animation.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				GameGifDialog.this.dismiss();
			}
		});
		iv_bg.startAnimation(animation);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(ResourceUtil.getLayoutId(context, "sh_show_gif_activity"));
		iv_bg = (ImageView) findViewById(ResourceUtil.getId(context, "sh_iv_gif"));
		InputStream open = null;
		try {
			// If opening fails, the exception is logged and open stays null when it reaches
			// decodeStream.
			open = context.getAssets().open("mipmap-xxhdpi/sh_gif_page.gif");
		} catch (IOException e) {
			e.printStackTrace();
		}
		iv_bg.setImageBitmap(BitmapFactory.decodeStream(open));
	}
}
