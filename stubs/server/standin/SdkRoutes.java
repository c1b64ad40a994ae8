package standin;

/*
 * Stand-in for the backend's SDK paths: activation (the init answer built from
 * StandInServer.settings), the app list, the hot-fix query and the role reports
 * (created, entered, levelled up), which it keeps in memory.
 */

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

public class SdkRoutes {
    /** The game the stand-in knows unless settings "game_id" names another. */
    static final String GAME_ID = "1001";

    /** App lists by device (imei). */
    public static final Map<String, String> appLists = new ConcurrentHashMap<>();
    /** Roles by "server_id/roleid": uid, rolename, level, server_name, hasGold, vip, roleCreateTime, entered. */
    public static final Map<String, Map<String, String>> roles = new ConcurrentHashMap<>();

    static void register() {
        // fields: game_id, channel_id, imei, "android", sys_ver
        StandInServer.signedRoute("index/activate", f -> {
            if (f.length < 5 || !f[0].equals(StandInServer.setting("game_id", GAME_ID).toString())) {
                return StandInServer.fail(1, "unknown game");
            }
            JSONObject msg = new JSONObject();
            msg.put("third_login", StandInServer.setting("third_login", false));
            msg.put("third_pay", StandInServer.setting("third_pay", false));
            msg.put("phone_register", StandInServer.setting("phone_register", false));
            for (String key : new String[] {"kf_phone", "kf_qq", "kf_weixin", "kf_time", "kf_qqun", "lb_title", "lb_content"}) {
                msg.put(key, StandInServer.setting(key, ""));
            }
            Object update = StandInServer.settings.get("forceupdate");
            msg.put("forceupdate", update != null ? JSONObject.wrap(update)
                    : new JSONObject().put("url", JSONObject.NULL).put("md5", JSONObject.NULL));
            msg.put("privacy_policy", StandInServer.setting("privacy_policy", false));
            msg.put("bswitch", StandInServer.setting("bswitch", 2));
            return StandInServer.ok(msg);
        });
        // fields: game_id, channel_id, imei, "android", sys_ver, app list
        StandInServer.signedRoute("index/inapp", f -> {
            if (f.length < 6) {
                return StandInServer.fail(-1, "sign error");
            }
            appLists.put(f[2], f[5]);
            return StandInServer.ok("");
        });
        // no fix unless settings hold one
        StandInServer.route("index/hot_update", form -> {
            Object fix = StandInServer.settings.get("hot_update");
            return fix != null ? StandInServer.ok(JSONObject.wrap(fix)) : StandInServer.fail(1, "no fix");
        });
        StandInServer.signedRoute("game/createrole", f -> role(f, "createrole"));
        StandInServer.signedRoute("game/entergame", f -> role(f, "entergame"));
        StandInServer.signedRoute("game/roleuplevel", f -> role(f, "roleuplevel"));
    }

    static void reset() {
        appLists.clear();
        roles.clear();
    }

    /**
     * fields: game_id, channel_id, imei, system, sys_ver, uid, roleid, rolename, level,
     * server_id, server_name, hasGold, vip, roleCreateTime
     */
    private static String role(String[] f, String action) throws Exception {
        if (f.length < 14) {
            return StandInServer.fail(-1, "sign error");
        }
        String key = f[9] + "/" + f[6];
        Map<String, String> role = roles.get(key);
        if (role == null) {
            role = new ConcurrentHashMap<>();
            roles.put(key, role);
        }
        role.put("uid", f[5]);
        role.put("rolename", f[7]);
        role.put("level", f[8]);
        role.put("server_name", f[10]);
        role.put("hasGold", f[11]);
        role.put("vip", f[12]);
        role.put("roleCreateTime", f[13]);
        JSONObject msg = new JSONObject();
        if (action.equals("entergame")) {
            role.put("entered", "1");
            Object sm = StandInServer.settings.get("enter_sm");
            if (sm != null) {
                msg.put("sm", JSONObject.wrap(sm));
            }
        }
        return StandInServer.ok(msg);
    }
}
