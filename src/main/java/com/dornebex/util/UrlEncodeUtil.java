package com.dornebex.util;

public class UrlEncodeUtil {

    /**
     * 各值分别 URL 编码后以逗号连接
     */
    public static String getURLEncoded(String[] values) {
        // For example, {"a b","c"} gives "a+b,c". An empty array gives "".
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < values.length; i++) {
            if (i > 0) {
                sb.append(",");
            }
            sb.append(Utils.toURLEncoded(values[i]));
        }
        return sb.toString();
    }
}
