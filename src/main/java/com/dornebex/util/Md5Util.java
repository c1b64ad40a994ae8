package com.dornebex.util;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Md5Util {

    /**
     * @return 32 位小写十六进制 MD5
     */
    public static String getMD5(String text) {
        try {
            // The & 0xff makes each byte unsigned, and %02x pads it to two digits. For example,
            // 0x0a becomes "0a", and 16 bytes always give 32 characters.
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException | java.io.UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
