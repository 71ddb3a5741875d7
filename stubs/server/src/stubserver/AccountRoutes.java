/*
 * Stand-in server: account endpoints (see StandInServer) for mxxxx.api.AccountApi, the avatar
 * report (ApiClient.modifyAvatar), feedback, and the binary up/down orders of trade/ui
 * (m2005.presenter.OrderPresenter). Accounts, SMS codes, tokens, balances and orders are kept in
 * memory and checked: a login checks the stored password, register and reset check the SMS code
 * the server sent (printed to stdout in place of an SMS, and readable by tests through smsCode),
 * and orders are settled at expiry against the quote walk (QuoteRoutes.price).
 * Replies: accounts {"code":"1"|"0"|"-1","message":…,"user":{name,password,user_id,token}}
 * ("1" = done for login/visitor/register, "0" = done for the rest, "-1" = refused);
 * orders {"code":0|1|2,"msg":…,"balance":…,"orderId":…,"orderTime":…,"orders":[…]} (2 = not logged in).
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public final class AccountRoutes {

    private AccountRoutes() {
    }

    /** One account; a visitor account is made by visitor login and becomes a full one on register. */
    static final class Account {
        final String id, phone;
        String name, password, token = "", avatar = "";
        boolean visitor;
        long balance = 10000; // whole dollars, as the game's screen parses it
        final List<Order> orders = new ArrayList<>();

        Account(String id, String phone) {
            this.id = id;
            this.phone = phone;
        }
    }

    /** One up/down order; direction 0 = up, 1 = down; times in unix seconds. */
    static final class Order {
        String id, code;
        int direction;
        long orderTime, expiryTime;
        double orderPrice, amount, rate, expiryPrice, paid;
        boolean settled;
    }

    /** The game's symbols: name, payout rate and price decimals. */
    static final Map<String, Object[]> SYMBOLS = new HashMap<>();

    static {
        SYMBOLS.put("XAU", new Object[]{"现货黄金", 0.77, 2});
        SYMBOLS.put("XAG", new Object[]{"现货白银", 0.77, 3});
        SYMBOLS.put("EURUSD", new Object[]{"欧元美元", 0.80, 4});
        SYMBOLS.put("AUDUSD", new Object[]{"澳元美元", 0.78, 4});
        SYMBOLS.put("USDJPY", new Object[]{"美元日元", 0.77, 2});
    }

    static final long SLOT = 900, LEAD = 300, SLOTS = 16, CODE_LIFE = 600;
    static final int PAGE = 30;

    private static final Map<String, Account> byPhone = new HashMap<>();
    static final Map<String, Account> byId = new HashMap<>();
    /** SMS codes by purpose|phone: {code, time sent}. */
    private static final Map<String, String[]> smsCodes = new HashMap<>();
    static final List<String[]> feedback = new ArrayList<>();
    private static final SecureRandom random = new SecureRandom();
    private static int nextId = 1000, nextOrder = 1;

    /** The SMS code last sent to phone for purpose "register" or "reset" (null if none). */
    public static synchronized String smsCode(String purpose, String phone) {
        String[] c = smsCodes.get(purpose + "|" + phone);
        return c == null ? null : c[0];
    }

    static void register(StandInServer s) {
        s.route("/account/login", r -> json(login(r.param("phone", ""), r.param("password", ""))));
        s.route("/account/visitor", r -> json(visitor(r.param("phone", ""), r.param("name", ""))));
        s.route("/account/sms", r -> json(sms(r.param("phone", ""), r.param("purpose", "register"))));
        s.route("/account/register", r -> json(signUp(r.param("username", ""), r.param("phone", ""),
                r.param("password", ""), r.param("code", ""))));
        s.route("/account/reset", r -> json(reset(r.param("phone", ""), r.param("code", ""))));
        s.route("/account/rename", r -> json(rename(r.param("user_id", ""), r.param("token", ""), r.param("name", ""))));
        s.route("/account/password", r -> json(password(r.param("user_id", ""), r.param("token", ""),
                r.param("password", ""))));
        s.route("/account/logout", r -> json(logout(r.param("user_id", ""), r.param("token", ""))));
        s.route("/account/feedback", r -> {
            synchronized (AccountRoutes.class) {
                feedback.add(new String[]{r.param("content", ""), r.param("contact", "")});
            }
            return json(reply("0", "感谢您的反馈", null));
        });
        // ApiClient.modifyAvatar: form appkey, userid, path, token, devicetoken, sign -> {code, msg}
        s.route("/api/user/avatar", r -> {
            JsonObject o = new JsonObject();
            synchronized (AccountRoutes.class) {
                Account a = auth(r.param("userid", ""), r.param("token", ""));
                boolean ok = a != null && !r.param("path", "").isEmpty();
                if (ok) {
                    a.avatar = r.param("path");
                }
                o.addProperty("code", ok ? "0" : "-1");
                o.addProperty("msg", ok ? "头像已更新" : a == null ? "请先登录" : "没有头像地址");
            }
            return json(o);
        });
        s.route("/m2005/balance", r -> json(balance(r.param("user_id", ""), r.param("token", ""))));
        s.route("/m2005/order", r -> json(order(r.param("user_id", ""), r.param("token", ""), r.param("code", ""),
                r.param("direction", ""), r.param("expiryTime", ""), r.param("amount", ""))));
        s.route("/m2005/orders", r -> json(orders(r.param("user_id", ""), r.param("token", ""),
                r.param("mode", "0"), r.param("page", "0"))));
    }

    // ---- accounts ----

    static synchronized JsonObject login(String phone, String password) {
        Account a = byPhone.get(phone);
        if (a == null) {
            return reply("-1", "该手机号未注册", null);
        }
        if (!a.password.equals(password)) {
            return reply("-1", "密码错误", null);
        }
        a.token = token();
        return reply("1", "登录成功", a);
    }

    static synchronized JsonObject visitor(String phone, String name) {
        if (!phone.matches("1[3-9]\\d{9}")) {
            return reply("-1", "手机号格式错误", null);
        }
        Account a = byPhone.get(phone);
        if (a != null && !a.visitor) {
            return reply("-1", "该手机号已注册，请用密码登录", null);
        }
        if (a == null) {
            a = add(phone, digits(6));
            a.visitor = true;
            a.name = "游客" + phone.substring(7);
        }
        if (!name.isEmpty()) {
            a.name = name;
        }
        a.token = token();
        return reply("1", "登录成功", a);
    }

    static synchronized JsonObject sms(String phone, String purpose) {
        if (!phone.matches("1[3-9]\\d{9}")) {
            return reply("-1", "手机号格式错误", null);
        }
        Account a = byPhone.get(phone);
        boolean registered = a != null && !a.visitor;
        if ("reset".equals(purpose) ? !registered : registered) {
            return reply("-1", registered ? "该手机号已注册" : "该手机号未注册", null);
        }
        String code = digits(6);
        smsCodes.put(purpose + "|" + phone, new String[]{code, String.valueOf(now())});
        System.out.println("[sms] " + phone + " (" + purpose + "): " + code);
        return reply("0", "验证码已发送", null);
    }

    /** True when code is the one sent to phone for purpose within its life; it is used up. */
    private static boolean takeCode(String purpose, String phone, String code) {
        String[] c = smsCodes.get(purpose + "|" + phone);
        if (c == null || !c[0].equals(code) || now() - Long.parseLong(c[1]) > CODE_LIFE) {
            return false;
        }
        smsCodes.remove(purpose + "|" + phone);
        return true;
    }

    static synchronized JsonObject signUp(String name, String phone, String password, String code) {
        Account a = byPhone.get(phone);
        if (a != null && !a.visitor) {
            return reply("-1", "该手机号已注册", null);
        }
        if (password.length() < 6) {
            return reply("-1", "最低6位密码", null);
        }
        if (!takeCode("register", phone, code)) {
            return reply("-1", "验证码错误或已过期", null);
        }
        if (a == null) {
            a = add(phone, password);
        }
        a.visitor = false;
        a.password = password;
        a.name = name.isEmpty() ? "用户" + phone.substring(7) : name;
        a.token = token();
        return reply("1", "注册成功", a);
    }

    static synchronized JsonObject reset(String phone, String code) {
        Account a = byPhone.get(phone);
        if (a == null || a.visitor) {
            return reply("-1", "该手机号未注册", null);
        }
        if (!takeCode("reset", phone, code)) {
            return reply("-1", "验证码错误或已过期", null);
        }
        a.password = digits(6);
        a.token = "";
        return reply("0", "密码已重置", a);
    }

    static synchronized JsonObject rename(String id, String token, String name) {
        Account a = auth(id, token);
        if (a == null) {
            return reply("-1", "请先登录", null);
        }
        if (name.trim().isEmpty()) {
            return reply("-1", "昵称不能为空", null);
        }
        a.name = name.trim();
        return reply("0", "昵称已修改", a);
    }

    static synchronized JsonObject password(String id, String token, String password) {
        Account a = auth(id, token);
        if (a == null) {
            return reply("-1", "请先登录", null);
        }
        if (password.length() < 6) {
            return reply("-1", "最低6位密码", null);
        }
        a.password = password;
        return reply("0", "密码已修改", a);
    }

    static synchronized JsonObject logout(String id, String token) {
        Account a = auth(id, token);
        if (a == null) {
            return reply("-1", "请先登录", null);
        }
        a.token = "";
        return reply("0", "已退出", null);
    }

    private static Account add(String phone, String password) {
        Account a = new Account(String.valueOf(nextId++), phone);
        a.password = password;
        byPhone.put(phone, a);
        byId.put(a.id, a);
        return a;
    }

    private static Account auth(String id, String token) {
        Account a = byId.get(id);
        return a != null && !token.isEmpty() && token.equals(a.token) ? a : null;
    }

    private static JsonObject reply(String code, String message, Account a) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("message", message);
        if (a != null) {
            JsonObject u = new JsonObject();
            u.addProperty("name", a.name);
            u.addProperty("password", a.password);
            u.addProperty("user_id", a.id);
            u.addProperty("token", a.token);
            o.add("user", u);
        }
        return o;
    }

    // ---- binary up/down orders ----

    /** Settles the account's orders whose expiry has passed: price then against the order price. */
    static void settle(Account a, long now) {
        for (Order o : a.orders) {
            if (!o.settled && o.expiryTime <= now) {
                o.expiryPrice = QuoteRoutes.price(o.code, o.expiryTime);
                boolean win = o.direction == 0 ? o.expiryPrice > o.orderPrice : o.expiryPrice < o.orderPrice;
                o.paid = win ? Math.floor(o.amount * (1 + o.rate)) : 0;
                a.balance += (long) o.paid;
                o.settled = true;
            }
        }
    }

    static synchronized JsonObject balance(String id, String token) {
        Account a = auth(id, token);
        if (a == null) {
            return fail(2, "请先登录");
        }
        settle(a, now());
        JsonObject o = fail(0, "");
        o.addProperty("balance", String.valueOf(a.balance));
        return o;
    }

    static synchronized JsonObject order(String id, String token, String code, String direction, String expiry,
                                         String amount) {
        Account a = auth(id, token);
        if (a == null) {
            return fail(2, "请先登录");
        }
        long now = now();
        settle(a, now);
        Object[] sym = SYMBOLS.get(code);
        long exp;
        int stake;
        try {
            exp = Long.parseLong(expiry);
            stake = Integer.parseInt(amount);
        } catch (NumberFormatException e) {
            return fail(1, "订单参数错误");
        }
        if (sym == null || !("0".equals(direction) || "1".equals(direction))) {
            return fail(1, "订单参数错误");
        }
        if (exp % SLOT != 0 || exp - now <= LEAD || exp > now + LEAD + SLOTS * SLOT) {
            return fail(1, "到期时间已过期,不可下单！");
        }
        if (stake < 25 || stake > 1500) {
            return fail(1, "投资金额须在25至1500美金之间！");
        }
        if (stake > a.balance) {
            return fail(1, "投资金额不能超过您的余额！");
        }
        Order o = new Order();
        o.id = String.valueOf(nextOrder++);
        o.code = code;
        o.direction = Integer.parseInt(direction);
        o.orderTime = now;
        o.expiryTime = exp;
        o.orderPrice = QuoteRoutes.price(code, now);
        o.amount = stake;
        o.rate = (Double) sym[1];
        a.orders.add(o);
        a.balance -= stake;
        JsonObject r = fail(0, "下单成功");
        r.addProperty("balance", String.valueOf(a.balance));
        r.addProperty("orderId", o.id);
        r.addProperty("orderTime", String.valueOf(o.orderTime));
        return r;
    }

    /** mode 0: open orders, newest first; mode 1: closed ones, latest expiry first; 30 a page. */
    static synchronized JsonObject orders(String id, String token, String mode, String page) {
        Account a = auth(id, token);
        if (a == null) {
            return fail(2, "请先登录");
        }
        long now = now();
        settle(a, now);
        boolean closed = "1".equals(mode);
        List<Order> list = new ArrayList<>();
        for (Order o : a.orders) {
            if (o.settled == closed) {
                list.add(o);
            }
        }
        list.sort((x, y) -> closed ? Long.compare(y.expiryTime, x.expiryTime) : Long.compare(y.orderTime, x.orderTime));
        int from;
        try {
            from = Math.max(0, Integer.parseInt(page)) * PAGE;
        } catch (NumberFormatException e) {
            from = 0;
        }
        JsonArray out = new JsonArray();
        for (int i = from; i < Math.min(list.size(), from + PAGE); i++) {
            Order o = list.get(i);
            Object[] sym = SYMBOLS.get(o.code);
            int dec = (Integer) sym[2];
            JsonObject j = new JsonObject();
            j.addProperty("orderId", o.id);
            j.addProperty("code", o.code);
            j.addProperty("codeName", (String) sym[0]);
            j.addProperty("direction", o.direction);
            j.addProperty("orderTime", String.valueOf(o.orderTime));
            j.addProperty("expiryTime", String.valueOf(o.expiryTime));
            j.addProperty("orderPrice", QuoteRoutes.fmt(o.orderPrice, dec));
            j.addProperty("investment", String.valueOf((int) o.amount));
            if (closed) {
                j.addProperty("expiryPrice", QuoteRoutes.fmt(o.expiryPrice, dec));
                j.addProperty("currentPrice", QuoteRoutes.fmt(o.expiryPrice, dec));
                j.addProperty("payout", money(o.paid));
            } else {
                j.addProperty("currentPrice", QuoteRoutes.fmt(QuoteRoutes.price(o.code, now), dec));
                j.addProperty("payout", money(Math.floor(o.amount * (1 + o.rate))));
            }
            out.add(j);
        }
        JsonObject r = fail(0, "");
        r.add("orders", out);
        return r;
    }

    private static JsonObject fail(int code, String msg) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("msg", msg);
        return o;
    }

    // ---- helpers ----

    private static StandInServer.Response json(JsonObject o) {
        return StandInServer.Response.json(o.toString());
    }

    static long now() {
        return System.currentTimeMillis() / 1000;
    }

    private static String token() {
        return Long.toHexString(random.nextLong()) + Long.toHexString(random.nextLong());
    }

    private static String digits(int n) {
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < n; i++) {
            b.append(random.nextInt(10));
        }
        return b.toString();
    }

    private static String money(double v) {
        return String.format(Locale.US, "%.2f", v);
    }
}
