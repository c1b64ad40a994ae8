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
        StandInServer.route("index/activate", form -> {
            String[] f = StandInServer.signedFields(form);
            if (f == null) {
                return StandInServer.fail(-1, "sign error");
            }
            if (f.length < 5 || !f[0].equals(setting("game_id", GAME_ID).toString())) {
                return StandInServer.fail(1, "unknown game");
            }
            JSONObject msg = new JSONObject();
            msg.put("third_login", setting("third_login", false));
            msg.put("third_pay", setting("third_pay", false));
            msg.put("phone_register", setting("phone_register", false));
            for (String key : new String[] {"kf_phone", "kf_qq", "kf_weixin", "kf_time", "kf_qqun", "lb_title", "lb_content"}) {
                msg.put(key, setting(key, ""));
            }
            Object update = StandInServer.settings.get("forceupdate");
            msg.put("forceupdate", update != null ? JSONObject.wrap(update)
                    : new JSONObject().put("url", JSONObject.NULL).put("md5", JSONObject.NULL));
            msg.put("privacy_policy", setting("privacy_policy", false));
            msg.put("bswitch", setting("bswitch", 2));
            return StandInServer.ok(msg);
        });
        // fields: game_id, channel_id, imei, "android", sys_ver, app list
        StandInServer.route("index/inapp", form -> {
            String[] f = StandInServer.signedFields(form);
            if (f == null || f.length < 6) {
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
        StandInServer.route("game/createrole", form -> role(form, "createrole"));
        StandInServer.route("game/entergame", form -> role(form, "entergame"));
        StandInServer.route("game/roleuplevel", form -> role(form, "roleuplevel"));
    }

    static void reset() {
        appLists.clear();
        roles.clear();
    }

    private static Object setting(String key, Object fallback) {
        Object value = StandInServer.settings.get(key);
        return value == null ? fallback : value;
    }

    /**
     * fields: game_id, channel_id, imei, system, sys_ver, uid, roleid, rolename, level,
     * server_id, server_name, hasGold, vip, roleCreateTime
     */
    private static String role(Map<String, String> form, String action) throws Exception {
        String[] f = StandInServer.signedFields(form);
        if (f == null || f.length < 14) {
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
