/*
 * Turns a bit mask into show flags on SDKSettings, then reads those flags to hide the logo image
 * and the register-agreement layout inside a dialog. ControlKFSwitch must run before the two
 * dialog methods for a set bit to keep its view shown; it only ever sets flags to true, so a
 * cleared bit leaves whatever value the flag already held.
 */
package app.dialogui;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.dornebex.util.ResourceUtil;
import com.dornebex.util.SDKSettings;

/**
 * 修改dialogUi样式,隐藏ui界面
 */

public class DialogVisibility {
    /********************控制客服开关:
     * 将开关值(int类型)转换为二进制存储与SDKSettings中。
     *******************/
    public static void ControlKFSwitch(int switchBits) {
        // toBinaryString drops leading zeros, so a mask of 5 gives "101" and only three bits are
        // read; a negative mask gives 32 characters.
        String binary = Integer.toBinaryString(switchBits);
        for (int i = 0; i < binary.length(); i++) {
            // Takes the i-th character from the right, so i counts from the least significant bit:
            // for "101", i=0 reads '1' and i=1 reads '0'.
            String bit = binary.substring(binary.length() - i - 1, binary.length() - i);
            // Bits 0 to 3 map to isShowEmail, isShowUserPro, isShowKF and isShowLogo; higher bits
            // match no case and are ignored.
            switch (i) {
                case 0:
                    if (bit.equals("1")) {
                        SDKSettings.isShowEmail = true;
                    }
                    continue;
                case 1:
                    if (bit.equals("1")) {
                        SDKSettings.isShowUserPro = true;
                    }
                    continue;
                case 2:
                    if (bit.equals("1")) {
                        SDKSettings.isShowKF = true;
                    }
                    continue;
                case 3:
                    if (bit.equals("1")) {
                        SDKSettings.isShowLogo = true;
                    }
                    continue;
            }

        }
    }

    /**********
     * 隐藏logo图标
     *********/
    public static void isShowLogo(Dialog mDialog, Context context) {
        // The lookup gives null when the dialog's layout has no view with this id, and then
        // nothing changes.
        ImageView iv_logo = (ImageView) mDialog.findViewById(ResourceUtil.getId(context, "iv_logo"));
        if (iv_logo != null) {
            if (!SDKSettings.isShowLogo) {
                // INVISIBLE hides the image but keeps its space in the layout.
                iv_logo.setVisibility(View.INVISIBLE);
            }
        }
    }

    /********
     * 是否显示用户协议
     *******/
    public static void isShowUserPro(Dialog mDialog, Context context) {
        // When the flag is false the dialog's layout must contain rl_register_agree; the view is
        // hidden but keeps its layout space.
        if (!SDKSettings.isShowUserPro) {
            ((RelativeLayout) mDialog.findViewById(ResourceUtil.getId(context, "rl_register_agree"))).setVisibility(View.INVISIBLE);
        }
    }
}
