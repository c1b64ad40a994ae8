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
        File f = new File(path);

        String gameSign = DexFileHelper.getFileMD5s(f);
        String updateSign = recoverMD5(md5);
        SHLog.d("包名 = " + gameAppId + "更新包名" + updateAppId + "签名=" + gameSign + "更新签名" + updateSign);

        if (gameAppId.equals(updateAppId) && gameSign.equals(updateSign)) {
            return CheckResult.AllSAME;
        } else if (gameAppId.equals(updateAppId) && !gameSign.equals(updateSign)) {
            return CheckResult.SIGN_DIFFERENT;
        } else {
            return CheckResult.APPID_DIFFERENT;
        }

    }

    public String recoverMD5(String md5) {
        String o = new String();
        int length = md5.length();
        for (int i = 0; i < length; i += 2) {
            o += md5.charAt(i);

        }
        return o;
    }
}
