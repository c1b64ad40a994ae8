package com.client.util;

import android.content.Context;

public class GameClientUtil {

	/**
	 * 游戏地址，取自 assets/param.cnf 的 GAME_URL（已带查询参数）
	 */
	public static String GetGameClientPath(Context context) {
		// Returns "" when the file or key is missing. The URL is used exactly as stored.
		return Utils.getParamCnfValuebyKey(context, "param.cnf", "GAME_URL");
	}
}
