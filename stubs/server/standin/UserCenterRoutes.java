package standin;

/*
 * Stand-in for the backend's user-center paths: the account facts (name, phone, email), the
 * phone unbinding by a code sent to the bound phone (kept in StandInServer.codes), the email
 * unbinding, the floating view's entries (nav/lists, from settings "float_on" and "float") and
 * the user-center page whose links call the page object shFloatViewJSFunction.
 */

import java.util.Random;

import org.json.JSONArray;
import org.json.JSONObject;

public class UserCenterRoutes {
    private static final Random random = new Random();

    static void register() {
        // fields: game_id, channel_id, token
        StandInServer.signedRoute("userExt/info", f -> {
            StandInServer.Account a = account(f);
            if (a == null) {
                return StandInServer.fail(-2, "token error");
            }
            return StandInServer.ok(new JSONObject().put("uname", a.uname).put("phone", a.phone).put("mail", a.mail));
        });
        // fields: game_id, channel_id, token
        StandInServer.signedRoute("userExt/unbind_phone_code", f -> {
            StandInServer.Account a = account(f);
            if (a == null) {
                return StandInServer.fail(-2, "param error");
            }
            if (a.phone.isEmpty()) {
                return StandInServer.fail(-11, "no phone bound");
            }
            StandInServer.codes.put(a.phone, String.valueOf(100000 + random.nextInt(900000)));
            return StandInServer.ok("sent");
        });
        // fields: game_id, channel_id, token, code
        StandInServer.signedRoute("userExt/unbind_phone", f -> {
            StandInServer.Account a = account(f);
            if (a == null || f.length < 4 || f[3].isEmpty()) {
                return StandInServer.fail(-2, "param error");
            }
            if (a.phone.isEmpty()) {
                return StandInServer.fail(-11, "no phone bound");
            }
            if (!f[3].equals(StandInServer.codes.get(a.phone))) {
                return StandInServer.fail(-1, "code error");
            }
            StandInServer.codes.remove(a.phone);
            a.phone = "";
            return StandInServer.ok("unbound");
        });
        // fields: game_id, channel_id, token
        StandInServer.signedRoute("userExt/unbind_email", f -> {
            StandInServer.Account a = account(f);
            if (a == null) {
                return StandInServer.fail(-2, "param error");
            }
            a.mail = "";
            return StandInServer.ok("unbound");
        });
        // fields: game_id, channel_id, imei, system, sys_ver
        StandInServer.signedRoute("nav/lists", f -> {
            JSONObject center = entry("0", "用户中心", StandInServer.BASE + "userExt/center");
            Object list = StandInServer.settings.get("float");
            JSONObject msg = new JSONObject();
            msg.put("isOn", StandInServer.setting("float_on", 1));
            msg.put("float", list != null ? list.toString()
                    : new JSONArray().put(entry("1", "活动", StandInServer.BASE + "userExt/center?tab=news")).put(center).toString());
            msg.put("default", center);
            return StandInServer.ok(msg);
        });
        // the page the user center loads: game_id, tokenid in the query
        StandInServer.route("userExt/center", form -> {
            StandInServer.Account a = StandInServer.byToken(String.valueOf(form.get("tokenid")));
            return "<html><head><meta charset=\"utf-8\"></head><body>"
                    + "<p>" + (a == null ? "" : a.uname) + "</p>"
                    + "<p><a href=\"javascript:shFloatViewJSFunction.unbandPhone()\">解绑手机</a></p>"
                    + "<p><a href=\"javascript:shFloatViewJSFunction.unbandEmail()\">解绑邮箱</a></p>"
                    + "<p><a href=\"javascript:shFloatViewJSFunction.closeUserCenter()\">返回游戏</a></p>"
                    + "</body></html>";
        });
    }

    static void reset() {
    }

    private static StandInServer.Account account(String[] f) {
        return f.length < 3 ? null : StandInServer.byToken(f[2]);
    }

    private static JSONObject entry(String id, String title, String url) throws Exception {
        return new JSONObject().put("id", id).put("title", title).put("url", url);
    }

}
