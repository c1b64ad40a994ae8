/*
 * A full-screen dialog that shows the start image sh_start_image.jpg from the app assets over the
 * sh_show_flash_activity layout. It stays up until onSplashStop dismisses it.
 */
package com.client.util;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.WindowManager;
import android.widget.ImageView;

import com.dornebex.util.ResourceUtil;

import java.io.InputStream;

public class GameRoundDialog extends Dialog {
	private Context context = null;
	private Bitmap bit = null;
	private ImageView iv_bg = null;

	public GameRoundDialog(Context context) {
		super(context);
		this.context = context;
	}

	public GameRoundDialog(Context context, int theme) {
		super(context, theme);
		this.context = context;
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(ResourceUtil.getLayoutId(context,
				"sh_show_flash_activity"));
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);// 使用了全屏模式

		iv_bg = (ImageView) findViewById(ResourceUtil.getId(context,
				"iv_show_bg"));
		// If the asset cannot be opened or decoded, the failure is swallowed and the image view
		// stays empty.
		try {
			InputStream open = context.getAssets().open("sh_start_image.jpg");
			bit = BitmapFactory.decodeStream(open);
			open.close();
			iv_bg.setImageBitmap(bit);
		} catch (Exception e) {
		}
	}

	public void onSplashStop() {
		this.dismiss();
	}
}
