/*
 * Copies one asset to a file path. It reads the whole asset into memory, makes the last parent
 * directory, and writes the bytes out. Returns true on success and false after printing any
 * IOException.
 */
package app.assets;

import android.content.Context;
import android.content.res.AssetManager;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class AssetCopier {

	/**
	 * Writes the whole stream to the file at path, creating its parent
	 * directory first.
	 */
	private static void writeStreamToFile(InputStream input, String path)
			throws IOException {
		createParentDirs(path);
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		byte[] buffer = new byte[8192];
		int len;
		while ((len = input.read(buffer)) != -1) {
			bytes.write(buffer, 0, len);
		}
		input.close();
		File file = new File(path);
		file.createNewFile();
		FileOutputStream fos = new FileOutputStream(file);
		fos.write(bytes.toByteArray());
		fos.close();
	}

	private static void createParentDirs(String path) {
		// Joins every segment but the last. For example, "/data/x/f.bin" gives "/data/x/". mkdir
		// creates only that one level, so the directories above it must already exist.
		String[] paths = path.split("/");
		String dir = "";
		for (int index = 0; index < paths.length - 1; index++) {
			dir += paths[index] + "/";
		}
		File parentDir = new File(dir);
		if (!parentDir.exists())
			parentDir.mkdir();
	}

	/**
	 * Opens srcDirPath with AssetManager.open, which reads it as a single asset file, and writes
	 * it to targetDirPath.
	 */
	public static boolean copyAssetDirToFiles(Context context, String srcDirPath,
			String targetDirPath) {
		AssetManager mAssetManager = context.getAssets();
		try {
			InputStream is = mAssetManager.open(srcDirPath);
			writeStreamToFile(is, targetDirPath);
			return true;
		} catch (IOException e) {
			e.printStackTrace();
		}
		return false;
	}
}
