package app.core.permission;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;

import java.util.ArrayList;
import java.util.List;

/**
 * 运行时权限申请（Android 6.0 起）
 */
public class PermissionUtil {
    public static final int REQUEST_CODE = 100;

    /**
     * 申请尚未授予的权限，结果回到 Activity 的 onRequestPermissionsResult
     */
    public static void requestPermission(Activity activity, String[] permissions) {
        // Before Android 6.0 permissions are granted at install, so there is nothing to ask for. A
        // null array is ignored.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || permissions == null) {
            return;
        }
        List<String> denied = new ArrayList<String>();
        for (String permission : permissions) {
            if (activity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                denied.add(permission);
            }
        }
        // Asks only for the missing ones. When all are granted, no prompt appears and no result
        // callback arrives.
        if (!denied.isEmpty()) {
            activity.requestPermissions(denied.toArray(new String[denied.size()]), REQUEST_CODE);
        }
    }
}
