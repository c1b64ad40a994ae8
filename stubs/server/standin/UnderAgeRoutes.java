package standin;

/*
 * Stand-in for the backend's play-time (user_health) paths: the limit check after a login,
 * the alive reports that count today's play time, the finish_alive report and the real-name
 * certification. Rules: an account without real name plays a trial time and is then asked for
 * its real name; a real-named minor (birth date from the ID number) has a daily online time and
 * may not play between sleep_hour and wake_hour; a real-named adult has no limit.
 */

import java.time.LocalDate;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;

import org.json.JSONObject;

class UnderAgeRoutes {
    /** Seconds a day an account without real name may play. */
    static final int TRIAL_LIMIT = 3600;
    /** Seconds a day a real-named minor may play. */
    static final int MINOR_LIMIT = 5400;

    static void register() {
        StandInServer.route("user_health/check", form -> {
            StandInServer.Account a = StandInServer.byUid(form.get("uid"));
            if (a == null) {
                return StandInServer.fail(-1, "用户不存在");
            }
            boolean bind = !a.idCard.isEmpty();
            JSONObject msg = new JSONObject()
                    .put("today_alive", a.todayAlive)
                    .put("bind_idcard", new JSONObject().put("is_bind", bind));
            boolean limit = false;
            int onlineLimit = 0;
            String text = "";
            if (!bind) {
                onlineLimit = TRIAL_LIMIT;
                limit = a.todayAlive >= TRIAL_LIMIT;
                text = "未实名账号每天只能体验游戏1小时，请填写实名信息";
            } else if (isMinor(a.idCard)) {
                onlineLimit = MINOR_LIMIT;
                limit = a.todayAlive >= MINOR_LIMIT;
                text = "未成年人每天游戏时间不能超过1.5小时";
                int sleepHour = hour("sleep_hour", 22);
                int wakeHour = hour("wake_hour", 8);
                String sleepText = "未成年人" + sleepHour + "时至" + wakeHour + "时不能游戏";
                ZonedDateTime now = ZonedDateTime.now();
                ZonedDateTime sleep = next(now, sleepHour);
                if (next(now, wakeHour).isBefore(sleep)) {
                    // 现在是不能游戏的时段
                    limit = true;
                    text = sleepText;
                } else if (!limit) {
                    msg.put("login_limit", new JSONObject()
                            .put("max", sleep.toEpochSecond()).put("message", sleepText));
                }
            }
            msg.put("limit", String.valueOf(limit)).put("online_time_limit", onlineLimit).put("message", text);
            return StandInServer.ok(msg);
        });
        StandInServer.route("user_health/alive", form -> {
            StandInServer.Account a = StandInServer.byUid(form.get("uid"));
            if (a == null) {
                return StandInServer.fail(-1, "用户不存在");
            }
            String duration = form.get("duration");
            a.todayAlive += duration == null || duration.isEmpty() ? 0 : Integer.parseInt(duration);
            return StandInServer.ok(new JSONObject().put("today_alive", a.todayAlive));
        });
        StandInServer.route("user_health/finish_alive", form -> {
            if (StandInServer.byUid(form.get("uid")) == null) {
                return StandInServer.fail(-1, "用户不存在");
            }
            return StandInServer.ok("");
        });
        StandInServer.route("user_health/certification", form -> {
            StandInServer.Account a = StandInServer.byUid(form.get("uid"));
            if (a == null) {
                return StandInServer.fail(-1, "用户不存在");
            }
            String name = form.get("real_name");
            String idCard = form.get("id_card");
            if (name == null || name.trim().isEmpty() || birthDate(idCard) == null) {
                return StandInServer.fail(-2, "姓名或身份证号码有误");
            }
            a.realName = name.trim();
            a.idCard = idCard.toUpperCase();
            return StandInServer.ok("认证成功");
        });
    }

    static void reset() {
    }

    /** Birth date of an 18-digit ID number, or null when it is not one. */
    static LocalDate birthDate(String idCard) {
        if (idCard == null || !idCard.matches("\\d{17}[\\dXx]")) {
            return null;
        }
        try {
            return LocalDate.parse(idCard.substring(6, 14), DateTimeFormatter.BASIC_ISO_DATE);
        } catch (Exception e) {
            return null;
        }
    }

    static boolean isMinor(String idCard) {
        return birthDate(idCard).plusYears(18).isAfter(LocalDate.now());
    }

    private static int hour(String key, int def) {
        return ((Number) StandInServer.setting(key, def)).intValue();
    }

    /** The next time (after now) the clock shows the given full hour. */
    private static ZonedDateTime next(ZonedDateTime now, int hour) {
        ZonedDateTime t = now.truncatedTo(ChronoUnit.DAYS).withHour(hour);
        return t.isAfter(now) ? t : t.plusDays(1);
    }
}
