package com.dornebex.util;

import android.os.Build;

/**
 * SDK 运行时的全局配置与当前用户信息
 */
public class SDKSettings {
    /** 服务器地址，取自清单 meta-data sdk_url */
    public static String sdkUrl = "";

    /**
     * All fields start as "" rather than null, so string concatenation and encoding never produce
     * "null".
     */
    public static String uid = "";
    public static String token = "";
    /**
     * uname, phone and mail are filled by UserCenterActivity's info request.
     */
    public static String uname = "";
    public static String phone = "";
    public static String mail = "";
    public static String plat_uid = "";
    public static String isCertification = "";

    public static String gameId = "";
    public static String channelId = "";
    public static String package_code = "";
    public static String imei = "";
    public static String system = "android";
    /**
     * version and model are read once, when the class loads.
     */
    public static String version = Build.VERSION.RELEASE;
    public static String model = Build.MODEL;
    public static String SDK_VERSION = "1.0.0";

    /** 强制更新包地址与校验值 */
    public static String url = "";
    public static String md5 = "";

    public static String kf_phone = "";
    public static String kf_qq = "";
    public static String kf_weixin = "";
    public static String kf_time = "";
    public static String kf_qqun = "";
    /**
     * These fields are shown by TitleDialog.
     */
    public static String lb_title = "";
    public static String lb_content = "";

    public static boolean isShowUserPro = false;
    public static boolean isShowLogo = false;
    public static boolean isShowEmail = false;
    public static boolean isShowKF = false;
    public static boolean isThirdLogin = false;
    public static boolean isThirdPayment = false;
    public static boolean isPhoneRegister = false;
    public static boolean isForceUpdate = false;
    public static boolean isPrivaryPolocy = false;
}
