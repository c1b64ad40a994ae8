package standin;

/*
 * Stand-in for the backend's billing paths: pay/ini takes an order and answers its number,
 * pay/page is the billing page the pay activity opens (a stand-in: whatever is pressed, it
 * reports unpaid), and pay/notify takes the channel's notification for an order. Orders stay
 * unpaid unless the channel's notification says paid.
 */

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONObject;

public class PayRoutes {

    /** Orders by number: uid, game_no, pay_money, product_name, role_name, server_id, ext, paid ("0"/"1"). */
    public static final Map<String, Map<String, String>> orders = new ConcurrentHashMap<>();
    private static final AtomicInteger nextOrder = new AtomicInteger(1);

    static void register() {
        // fields: game_id, channel_id, imei, system, sys_ver, uid, game_no, pay_money,
        // product_name, role_name, server_id, ext
        StandInServer.signedRoute("pay/ini", f -> {
            if (f.length < 12) {
                return StandInServer.fail(-1, "sign error");
            }
            StandInServer.Account account = StandInServer.byUid(f[5]);
            if (account == null) {
                return StandInServer.fail(-1, "用户不存在");
            }
            if (StandInServer.settings.get("pay_needs_realname") != null && account.realName.isEmpty()) {
                JSONObject sm = new JSONObject().put("force", 1).put("show_text", "充值前请先完成实名认证");
                return StandInServer.fail(-1, new JSONObject().put("sm", sm.toString()));
            }
            String num = "P" + System.currentTimeMillis() + nextOrder.getAndIncrement();
            Map<String, String> order = new ConcurrentHashMap<>();
            String[] keys = {"uid", "game_no", "pay_money", "product_name", "role_name", "server_id", "ext"};
            for (int i = 0; i < keys.length; i++) {
                order.put(keys[i], f[5 + i]);
            }
            order.put("paid", "0");
            orders.put(num, order);
            JSONObject data = new JSONObject().put("o_num", num).put("3rdext", "");
            boolean tp = Boolean.TRUE.equals(StandInServer.settings.get("third_pay"));
            return StandInServer.ok(new JSONObject().put("data", data).put("tp", tp));
        });
        // the order's fields in the query; the page finds the order by uid and game_no
        StandInServer.route("pay/page", form -> {
            String num = null;
            for (Map.Entry<String, Map<String, String>> e : orders.entrySet()) {
                if (e.getValue().get("uid").equals(form.get("uid")) && e.getValue().get("game_no").equals(form.get("game_no"))) {
                    num = e.getKey();
                }
            }
            StringBuilder html = new StringBuilder("<html><head><meta charset=\"utf-8\"></head><body>");
            if (num == null) {
                html.append("<p>订单不存在</p>");
            } else {
                html.append("<p>订单号：").append(num).append("</p><p>")
                        .append(escape(form.get("order_name"))).append("　￥").append(escape(form.get("order_money")))
                        .append("</p><button onclick=\"shPayJSFunction.payResult('unpaid','未完成支付')\">支付</button>");
            }
            html.append("<button onclick=\"shPayJSFunction.payResult('cancel','支付已取消')\">取消</button></body></html>");
            return html.toString();
        });
        // fields: order_num, paid ("1" when the channel took the money), url
        StandInServer.route("pay/notify", form -> {
            Object failures = StandInServer.settings.get("notify_failures");
            if (failures != null && (Integer) failures > 0) {
                StandInServer.settings.put("notify_failures", (Integer) failures - 1);
                return null;
            }
            Map<String, String> order = orders.get(String.valueOf(form.get("order_num")));
            if (order == null || !"1".equals(form.get("paid"))) {
                return new JSONObject().put("result", "1").put("msg", "unpaid").toString();
            }
            order.put("paid", "1");
            return new JSONObject().put("result", "0").toString();
        });
    }

    static void reset() {
        orders.clear();
    }

    private static String escape(String text) {
        return text == null ? "" : text.replace("&", "&amp;").replace("<", "&lt;").replace("\"", "&quot;");
    }
}
