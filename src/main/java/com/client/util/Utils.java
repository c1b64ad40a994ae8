package com.client.util;

import android.content.Context;

import java.io.BufferedReader;
import java.io.InputStreamReader;

public class Utils {

	/**
	 * 读取 assets 下配置文件中 key=value 行的值，没有该项时返回 ""
	 */
	public static String getParamCnfValuebyKey(Context context, String file, String key) {
		try {
			BufferedReader reader = new BufferedReader(new InputStreamReader(context.getAssets().open(file), "UTF-8"));
			try {
				String line;
				while ((line = reader.readLine()) != null) {
					int eq = line.indexOf('=');
					// The first matching line wins. Lines with no '=' or with '=' first are
					// skipped. Spaces around key and value are dropped: " GAME_URL = x " gives
					// "x".
					if (eq > 0 && line.substring(0, eq).trim().equals(key)) {
						return line.substring(eq + 1).trim();
					}
				}
			} finally {
				// Closed even on the early return.
				reader.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}
}
