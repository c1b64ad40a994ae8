/*
 * Dialog that shows a login image from assets and passes taps on it to a listener supplied by the
 * caller. onCreate makes the window full screen and blocks cancel, outside touches and back. It
 * then decodes the image into a static bitmap field. If no image is available, the dialog closes
 * itself at once.
 */
package com.braritra;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.dornebex.util.ResourceUtil;

import java.io.InputStream;

public class GameLoginDialog extends Dialog {
	public ImageView iv_bg;
	private Context context;
	/**
	 * Static, so it is shared by all instances; if opening or decoding throws, it keeps the bitmap
	 * from an earlier dialog, and that bitmap is shown.
	 */
	private static Bitmap bit = null;
	private View.OnClickListener loginOnClickListener;

	public GameLoginDialog(Context context, int style, View.OnClickListener onclickListener) {
		super(context, style);
		this.context = context;
		loginOnClickListener = onclickListener;
	}

	/**
	 * 关闭登录页
	 */
	private void closeLoginPage() {
		dismiss();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(ResourceUtil.getLayoutId(context, "sh_show_flash_activity"));

		Window window = getWindow();
		window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

		setCancelable(false);
		setCanceledOnTouchOutside(false);
		setOnKeyListener(new OnKeyListener() {

			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				// Back key-up is consumed, so back cannot close the login page.
				if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
					return true;
				}
				return false;
			}
		});

		iv_bg = (ImageView) findViewById(ResourceUtil.getId(context, "iv_show_bg"));
		InputStream open = null;
		try {
			open = context.getAssets().open("sh_login_page.jpg");
			bit = BitmapFactory.decodeStream(open);
			open.close();
		} catch (Exception e) {
		}
		if (bit != null) {
			iv_bg.setImageBitmap(bit);
			// The listener is optional; without it the image is shown but taps do nothing.
			if (loginOnClickListener != null) {
				iv_bg.setOnClickListener(loginOnClickListener);
			}

		} else {
			// Dismisses during onCreate when there is no bitmap, so the dialog does not stay on
			// screen empty.
			closeLoginPage();
		}
	}
}
