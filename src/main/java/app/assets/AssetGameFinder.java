/*
 * Finds the asset URL for a game id by scanning the entries of the "shansu" asset folder.
 */
package app.assets;

import android.content.Context;
import android.content.res.AssetManager;

import java.io.IOException;

public class AssetGameFinder {
	
	public static  String getGameDwPath(Context context ,String keygameid) {
		AssetManager assetManager = context.getAssets();
		String[] files = new String[] {};
		String mPath = "";
		try {
			files = assetManager.list("shansu");
		} catch (IOException e) {
			e.printStackTrace();
		}
		for (String fileName : files) {
			String gameid = fileName + "/shansu";
			if(gameid.equals(keygameid))
				mPath = "file:///android_asset/shansu/"+ fileName ;
		}
		return mPath;
	}
}
