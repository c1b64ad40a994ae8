package app.update;

import android.content.Context;
import android.content.pm.PackageInfo;

public class PackageInfoUtil {

    /**
     * 当前游戏的包名
     */
    public static String getApplicationId(Context context) {
        return context.getPackageName();
    }

    /**
     * apk 文件的包名，读不出时为 null
     */
    public static String getApkApplicationId(Context context, String path) {
        // Returns null when the file is missing or is not a readable apk.
        PackageInfo info = context.getPackageManager().getPackageArchiveInfo(path, 0);
        return info == null ? null : info.packageName;
    }
}
