/*
 * Compares a downloaded APK with the running app. It reads both application ids through
 * PackageInfoUtil and compares the file's MD5 with the expected value after recoverMD5. A matching
 * id and digest gives AllSAME, and a matching id with a different digest gives SIGN_DIFFERENT. Any
 * id mismatch gives APPID_DIFFERENT whatever the digest.
 */
package app.update;

import android.content.Context;

import app.hotfix.DexFileHelper;

import com.dornebex.util.SHLog;

import java.io.File;

/**
 * 由更新信息中的包名签名判断更新包 与当前游戏包 是否一致
 *
 */
public class UpdateChecker {

    public enum CheckResult {
        SIGN_DIFFERENT, APPID_DIFFERENT, AllSAME
    }

    public CheckResult compare(Context context, String path, String md5) {
        String gameAppId = PackageInfoUtil.getApplicationId(context);
        String updateAppId = PackageInfoUtil.getApkApplicationId(context, path);
        File apkFile = new File(path);

        String apkMd5 = DexFileHelper.getFileMD5s(apkFile);
        String expectedMd5 = recoverMD5(md5);
        SHLog.d("包名 = " + gameAppId + "更新包名" + updateAppId + "签名=" + apkMd5 + "更新签名" + expectedMd5);

        if (gameAppId.equals(updateAppId) && apkMd5.equals(expectedMd5)) {
            return CheckResult.AllSAME;
        } else if (gameAppId.equals(updateAppId) && !apkMd5.equals(expectedMd5)) {
            return CheckResult.SIGN_DIFFERENT;
        } else {
            return CheckResult.APPID_DIFFERENT;
        }

    }

    /**
     * Keeps the characters at even indices and drops the rest, so "a1b2c3" becomes "abc". An
     * odd-length input keeps its last character, and an empty input gives an empty result.
     */
    public String recoverMD5(String md5) {
        String result = new String();
        int length = md5.length();
        for (int i = 0; i < length; i += 2) {
            result += md5.charAt(i);

        }
        return result;
    }
}
