package standin;

/*
 * Stand-in for the backend's account paths: random names, registration, phone codes and
 * phone registration, account login and the channel (third-party) login. Accounts live in
 * StandInServer.accounts; each phone's code in StandInServer.codes.
 */

import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

public class AccountRoutes {
    /** The token handed out by user/verify_pin, by phone. */
    static final Map<String, String> phoneTokens = new ConcurrentHashMap<>();
    private static final Random random = new Random();

    static void register() {
        // fields: game_id, channel_id, imei, system, sys_ver
        StandInServer.signedRoute("userExt/new_uname", f -> {
            return StandInServer.ok(new JSONObject().put("uname", freeName()));
        });
        // fields: uname (may be empty), pwd, game_id, channel_id, imei, "android", sys_ver
        StandInServer.signedRoute("user/register", f -> {
            String name = f[0].isEmpty() ? freeName() : f[0];
            if (StandInServer.accounts.containsKey(name)) {
                return StandInServer.fail(-4, "USER_EXISTS");
            }
            return StandInServer.ok(login(StandInServer.newAccount(name, f[1]), true));
        });
        // fields: game_id, channel_id, phone, "register"
        StandInServer.signedRoute("user/get_pin2", f -> {
            StandInServer.codes.put(f[2], String.format("%06d", random.nextInt(1000000)));
            return StandInServer.ok("");
        });
        // fields: phone, "register", code
        StandInServer.signedRoute("user/verify_pin", f -> {
            if (!f[2].equals(StandInServer.codes.get(f[0]))) {
                return StandInServer.fail(-1, "code error");
            }
            StandInServer.codes.remove(f[0]);
            String token = StandInServer.md5(f[0] + System.nanoTime());
            phoneTokens.put(f[0], token);
            return StandInServer.ok(new JSONObject().put("token", token));
        });
        // fields: phone, pwd, game_id, channel_id, imei, "android", sys_ver, token
        StandInServer.signedRoute("user/phone_register", f -> {
            if (!f[7].equals(phoneTokens.remove(f[0]))) {
                return StandInServer.fail(-99, "token error");
            }
            if (StandInServer.accounts.containsKey(f[0])) {
                return StandInServer.fail(-4, "手机号已注册");
            }
            StandInServer.newAccount(f[0], f[1]).phone = f[0];
            return StandInServer.ok(new JSONObject().put("uname", f[0]));
        });
        // fields: uname, pwd, game_id, channel_id, imei, "android", sys_ver
        StandInServer.signedRoute("user/login", f -> {
            StandInServer.Account a = StandInServer.accounts.get(f[0]);
            if (a == null || !a.pwd.equals(f[1])) {
                return StandInServer.fail(-1, "账号或密码错误");
            }
            return StandInServer.ok(login(a, false));
        });
        // fields: package_code, game_id, channel_id, imei, "android", sys_ver, channel answer {"channel_uid":…}
        StandInServer.signedRoute("package/login", f -> {
            String channelUid = new JSONObject(f[6]).getString("channel_uid");
            StandInServer.Account a = StandInServer.accounts.get(channelUid);
            boolean isNew = a == null;
            if (isNew) {
                a = StandInServer.newAccount(channelUid, StandInServer.md5(channelUid + System.nanoTime()));
            }
            return StandInServer.ok(login(a, isNew).put("plat_uid", channelUid)
                    .put("isrealname", a.realName.isEmpty() ? "0" : "1").put("t", a.pwd));
        });
    }

    static void reset() {
        phoneTokens.clear();
    }

    private static JSONObject login(StandInServer.Account a, boolean isRegister) throws Exception {
        return new JSONObject().put("uid", a.uid).put("tokenid", a.token).put("uname", a.uname)
                .put("is_register", isRegister);
    }

    private static String freeName() {
        String name;
        do {
            name = "sh" + (100000 + random.nextInt(900000));
        } while (StandInServer.accounts.containsKey(name));
        return name;
    }
}
