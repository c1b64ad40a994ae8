package com.dornebex.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 把对话框画成图片保存到相册目录（注册后保存账号截图）
 */
public class ScreenShotUtil {

	/**
	 * @return 保存成功为 true
	 */
	public static boolean shotByDialog(Context context, View view) {
		// The files are saved to the app-specific DCIM folder. The method returns false when
		// external storage is unavailable.
		File dir = context.getExternalFilesDir(Environment.DIRECTORY_DCIM);
		// A view that has not been laid out yet has zero size and cannot be drawn.
		if (dir == null || view.getWidth() <= 0 || view.getHeight() <= 0) {
			return false;
		}
		Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(bitmap));
		try {
			// The millisecond timestamp in the name keeps successive shots from overwriting each
			// other.
			FileOutputStream out = new FileOutputStream(new File(dir, "account_" + System.currentTimeMillis() + ".png"));
			boolean saved = bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			out.close();
			return saved;
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		}
	}
}
