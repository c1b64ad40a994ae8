package com.dornebex.util;

/**
 * 拼接请求参数："v1,v2,…,md5(v1,v2,…YOUR_SIGN_KEY)"
 */
public class ParamsUtil {

	/**
	 * 依次拼接三组参数（可为 null）
	 *
	 * @param encode 是否对各值 URL 编码
	 */
	public static String getRegisterAndLoginParams(String[] first, String[] second, String[] third, boolean encode) {
		StringBuilder sb = new StringBuilder();
		append(sb, first, encode);
		append(sb, second, encode);
		append(sb, third, encode);
		// substring(1) drops the leading comma. At least one value must be present, or substring
		// throws on the empty builder.
		return sign(sb.substring(1));
	}

	/**
	 * 手机注册：账号参数、设备参数，最后是验证通过后的 token
	 */
	public static String getPhoneRegistParams(String[] user, String[] device, String token, boolean encode) {
		StringBuilder sb = new StringBuilder();
		append(sb, user, encode);
		append(sb, device, encode);
		append(sb, new String[] { token }, encode);
		return sign(sb.substring(1));
	}

	private static void append(StringBuilder sb, String[] values, boolean encode) {
		if (values == null) {
			return;
		}
		for (String value : values) {
			// Null values become "" when encode is true. When encode is false, they become "null".
			sb.append(",").append(encode ? Utils.toURLEncoded(value) : value);
		}
	}

	private static String sign(String params) {
		// For values {"g","c","t"}, this returns "g,c,t," followed by the MD5 of
		// "g,c,tYOUR_SIGN_KEY".
		return params + "," + Md5Util.getMD5(params + "YOUR_SIGN_KEY");
	}
}
