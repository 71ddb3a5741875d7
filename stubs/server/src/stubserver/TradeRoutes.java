/*
 * Stand-in server: the trade server of the simulated-trading module (trading.errors.TradeService),
 * and the trader ranking (ApiClient.listRanking). Stand-in for the exchange's trade server, which
 * can't be had: it keeps accounts, sessions, positions, pending limit orders and closed trades in
 * memory and checks them for real. Prices are QuoteRoutes' seeded walk for the exchange "TJPME",
 * with a fixed spread (buy = ask above, sell = bid below).
 *
 * POST /trade/<op>, form fields, plain-text replies (one record a line, fields split by "|"):
 *   login (username, password)            -> "OK|<token>", "Account is OnLine." or an error code
 *   register / findpassword (user, apptoken, marketcode, sign) -> JSON {code,msg,trade_user,trade_password}
 *   heartbeat / logout / config (username, token)   quotes ()   account (username, its session live)
 *   records (username, its session live, type 1 positions | 2 pending | 3 history, date yyyy-MM-dd optional)
 *   order (action MarketOpen|LimitOpen|MarketClose|LimitClose|Cancelled, code, units, price,
 *          buysell 0 buy | 1 sell, sl, tp, ticketid, username, token) -> "-1018" (ok) or an error code
 * GET /api/trade/ranking (appkey, user, sign, date optional) -> {"code":"0","msg":..,"data":[{realname,totalprofit,img}]}
 * A session lapses 30 s after its last heartbeat. Seeded login: demo / 123456.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.TimeZone;

final class TradeRoutes {

    private TradeRoutes() {
    }

    /** One instrument's trading terms. */
    static final class Spec {
        final String code;
        final double contract, marginRate, fee, limitPoint, buySellDc, spread;

        Spec(String code, double contract, double marginRate, double fee, double limitPoint, double buySellDc,
                double spread) {
            this.code = code;
            this.contract = contract;
            this.marginRate = marginRate;
            this.fee = fee;
            this.limitPoint = limitPoint;
            this.buySellDc = buySellDc;
            this.spread = spread;
        }
    }

    /** An open position or a pending limit order. */
    static final class Pos {
        long ticket;
        String code, type, time;
        int side, units;
        double price, sl, tp, fee;
        boolean above; // pending: fills when the price rises to it (else when it falls to it)
    }

    /** A closed trade. */
    static final class Closed {
        long ticket;
        String code, type, time;
        int side, units;
        double open, close, pl, fee;
    }

    static final class Account {
        String user, password, realname, appUser, token;
        double initial = 100000, balance = 100000;
        long lastBeat, settled;
        final List<Pos> positions = new ArrayList<>();
        final List<Pos> pending = new ArrayList<>();
        final List<Closed> history = new ArrayList<>();
    }

    static final long EXPIRY = 30;
    static final Map<String, Spec> SPECS = new LinkedHashMap<>();
    static final Map<String, Account> ACCOUNTS = new LinkedHashMap<>();
    static final Object LOCK = new Object();
    static final Random RANDOM = new Random();
    static long nextTicket = 100001;

    static {
        // the order of the app's trading_codes_tjpme array
        SPECS.put("TJPMEAG", new Spec("TJPMEAG", 15, 0.08, 6, 10, 2, 8));
        SPECS.put("TJPMECU", new Spec("TJPMECU", 1, 0.05, 20, 100, 20, 60));
        SPECS.put("TJPMEPT", new Spec("TJPMEPT", 100, 0.08, 10, 1, 0.2, 0.6));
        seed();
    }

    static void register(StandInServer s) {
        s.route("/trade/", TradeRoutes::trade);
        s.route("/api/trade/ranking", TradeRoutes::ranking);
    }

    // ---- prices ----

    static double mid(String code, long t) {
        return QuoteRoutes.price(code, t);
    }

    static double ask(String code, long t) {
        return QuoteRoutes.round(mid(code, t) + SPECS.get(code).spread / 2, 2);
    }

    static double bid(String code, long t) {
        return QuoteRoutes.round(mid(code, t) - SPECS.get(code).spread / 2, 2);
    }

    static String f2(double v) {
        return String.format(Locale.US, "%.2f", v);
    }

    static String time(long t) {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        f.setTimeZone(TimeZone.getTimeZone("GMT+8"));
        return f.format(new Date(t * 1000));
    }

    // ---- seeded traders: their closed trades are priced from the walk ----

    private static void seed() {
        Account demo = newAccount("demo", "123456", "演示账户");
        demo.settled = QuoteRoutes.now();
        String[] names = {"稳健投资", "白银猎手", "铜博士", "铂金之路", "趋势跟踪"};
        long now = QuoteRoutes.now();
        String[] codes = SPECS.keySet().toArray(new String[0]);
        for (int i = 0; i < names.length; i++) {
            Account a = newAccount("trader" + (i + 1), Integer.toString(100000 + new Random(i).nextInt(900000)), names[i]);
            a.settled = now;
            for (int k = 0; k < 6; k++) {
                Spec spec = SPECS.get(codes[(i + k) % codes.length]);
                long open = now - (k + 1) * 86400L - i * 3600L, close = open + 7200;
                int side = (i + k) % 2, units = 1 + (i + k) % 3;
                double in = side == 0 ? ask(spec.code, open) : bid(spec.code, open);
                double out = side == 0 ? bid(spec.code, close) : ask(spec.code, close);
                a.balance -= spec.fee * units;
                closeOut(a, ticket(spec.code, side, units, in, "0", open, spec.fee * units), units, out, "0", close);
            }
        }
    }

    static Account newAccount(String user, String password, String realname) {
        Account a = new Account();
        a.user = user;
        a.password = password;
        a.realname = realname;
        ACCOUNTS.put(user, a);
        return a;
    }

    static Pos ticket(String code, int side, int units, double price, String type, long t, double fee) {
        Pos p = new Pos();
        p.ticket = nextTicket++;
        p.code = code;
        p.side = side;
        p.units = units;
        p.price = price;
        p.type = type;
        p.time = time(t);
        p.fee = fee;
        return p;
    }

    /** Closes {@code units} of a position at {@code price}: the P/L goes to the balance and the history. */
    static void closeOut(Account a, Pos p, int units, double price, String type, long t) {
        Spec spec = SPECS.get(p.code);
        Closed c = new Closed();
        c.ticket = p.ticket;
        c.code = p.code;
        c.type = type;
        c.time = time(t);
        c.side = p.side;
        c.units = units;
        c.open = p.price;
        c.close = price;
        c.pl = QuoteRoutes.round((p.side == 0 ? price - p.price : p.price - price) * units * spec.contract, 2);
        c.fee = p.fee * units / p.units;
        a.balance += c.pl;
        a.history.add(c);
        p.fee -= c.fee;
        p.units -= units;
        if (p.units == 0) {
            a.positions.remove(p);
        }
    }

    // ---- account figures ----

    static double floatPl(Pos p, long t) {
        double last = p.side == 0 ? bid(p.code, t) : ask(p.code, t);
        return (p.side == 0 ? last - p.price : p.price - last) * p.units * SPECS.get(p.code).contract;
    }

    static double margin(Pos p) {
        Spec spec = SPECS.get(p.code);
        return p.price * p.units * spec.contract * spec.marginRate;
    }

    /** Equity, floating P/L, available, used margin, frozen margin, frozen commission. */
    static double[] figures(Account a, long t) {
        double fpl = 0, used = 0, frozen = 0, frozenFee = 0;
        for (Pos p : a.positions) {
            fpl += floatPl(p, t);
            used += margin(p);
        }
        for (Pos p : a.pending) {
            frozen += margin(p);
            frozenFee += p.fee;
        }
        double equity = a.balance + fpl;
        return new double[]{equity, fpl, equity - used - frozen - frozenFee, used, frozen, frozenFee};
    }

    /** Runs the walk from the last look to now: pending orders fill, stop-loss and take-profit close. */
    static void settle(Account a, long now) {
        long from = Math.max(a.settled, now - 3600);
        for (long t = from + 5; t <= now; t += 5) {
            for (Iterator<Pos> it = a.pending.iterator(); it.hasNext(); ) {
                Pos p = it.next();
                double px = p.side == 0 ? ask(p.code, t) : bid(p.code, t);
                if (p.above ? px >= p.price : px <= p.price) {
                    it.remove();
                    a.balance -= p.fee;
                    p.time = time(t);
                    a.positions.add(p);
                }
            }
            for (Pos p : new ArrayList<>(a.positions)) {
                double px = p.side == 0 ? bid(p.code, t) : ask(p.code, t);
                boolean buy = p.side == 0;
                if (p.sl != 0 && (buy ? px <= p.sl : px >= p.sl)) {
                    closeOut(a, p, p.units, p.sl, "1", t);
                } else if (p.tp != 0 && (buy ? px >= p.tp : px <= p.tp)) {
                    closeOut(a, p, p.units, p.tp, "1", t);
                }
            }
        }
        a.settled = Math.max(a.settled, now);
    }

    // ---- requests ----

    static StandInServer.Response trade(StandInServer.Request r) {
        String op = r.path.substring("/trade/".length());
        long now = QuoteRoutes.now();
        synchronized (LOCK) {
            switch (op) {
                case "login":
                    return text(login(r.param("username", ""), r.param("password", ""), now));
                case "register":
                case "findpassword":
                    return StandInServer.Response.json(openAccount(r.param("user", ""), r.param("apptoken", ""),
                            "register".equals(op)).toString());
                case "quotes":
                    return text(quotes(now, false));
                case "config": {
                    String err = session(r, now);
                    return text(err != null ? err : quotes(now, true));
                }
                case "heartbeat": {
                    String err = session(r, now);
                    return text(err != null ? err : "OK");
                }
                case "logout": {
                    String err = session(r, now);
                    if (err == null) {
                        ACCOUNTS.get(r.param("username")).token = null;
                    }
                    return text(err != null ? err : "OK");
                }
                case "account": {
                    String err = live(ACCOUNTS.get(r.param("username", "")), now);
                    return text(err != null ? err : account(r.param("username", ""), now));
                }
                case "records": {
                    String err = live(ACCOUNTS.get(r.param("username", "")), now);
                    return text(err != null ? err : records(r.param("username", ""), r.param("type", ""), r.param("date"), now));
                }
                case "order": {
                    String err = session(r, now);
                    return text(err != null ? err : order(r, ACCOUNTS.get(r.param("username")), now));
                }
                default:
                    return StandInServer.Response.status(404, "not found: " + r.path);
            }
        }
    }

    static StandInServer.Response text(String s) {
        return StandInServer.Response.text(s);
    }

    static String login(String user, String password, long now) {
        if (user.isEmpty() || password.isEmpty()) {
            return "-1021";
        }
        Account a = ACCOUNTS.get(user);
        if (a == null) {
            return "-1033";
        }
        if (!a.password.equals(password)) {
            return "-1032";
        }
        if (a.token != null && now - a.lastBeat < EXPIRY) {
            a.token = null; // the other login is ended; the next try gets in
            return "Account is OnLine.";
        }
        a.token = Long.toHexString(RANDOM.nextLong() & Long.MAX_VALUE);
        a.lastBeat = now;
        if (a.settled == 0) {
            a.settled = now;
        }
        return "OK|" + a.token;
    }

    /** Null while the request's session lives (and keeps it alive), else the error code. */
    static String session(StandInServer.Request r, long now) {
        Account a = ACCOUNTS.get(r.param("username", ""));
        String token = r.param("token", "");
        if (a != null && token.isEmpty()) {
            return "-1028";
        }
        if (a != null && a.token != null && !a.token.equals(token)) {
            return "-1022";
        }
        return live(a, now);
    }

    /** The account's session, for calls that name only the user: null while it lives, else an error code. */
    static String live(Account a, long now) {
        if (a == null) {
            return "-1033";
        }
        if (a.token == null) {
            return "-1020";
        }
        if (now - a.lastBeat >= EXPIRY) {
            a.token = null;
            return "-1019";
        }
        a.lastBeat = now;
        return null;
    }

    static JsonObject openAccount(String appUser, String appToken, boolean open) {
        JsonObject o = new JsonObject();
        if (appUser.isEmpty() || appToken.isEmpty()) {
            o.addProperty("code", "1");
            o.addProperty("msg", "请先登录您的账号");
            return o;
        }
        Account found = null;
        for (Account a : ACCOUNTS.values()) {
            if (appUser.equals(a.appUser)) {
                found = a;
            }
        }
        if (open && found != null) {
            o.addProperty("code", "2");
            o.addProperty("msg", "您已开通模拟账户，请使用找回密码");
            return o;
        }
        if (!open && found == null) {
            o.addProperty("code", "3");
            o.addProperty("msg", "您尚未开通模拟账户");
            return o;
        }
        if (open) {
            found = newAccount("S" + (800000 + ACCOUNTS.size()), Integer.toString(100000 + RANDOM.nextInt(900000)), appUser);
            found.appUser = appUser;
        }
        o.addProperty("code", "0");
        o.addProperty("msg", open ? "开户成功" : "找回成功");
        o.addProperty("trade_user", found.user);
        o.addProperty("trade_password", found.password);
        return o;
    }

    /** code|buy|sell|high|low|quotetime|limitpoint|buyselldc|open|lastclose, one line an instrument. */
    static String quotes(long now, boolean config) {
        StringBuilder sb = new StringBuilder();
        long start = QuoteRoutes.sessionStart(now);
        for (Spec spec : SPECS.values()) {
            double[] day = QuoteRoutes.ohlc(spec.code, start, now);
            sb.append(spec.code).append('|').append(f2(ask(spec.code, now))).append('|').append(f2(bid(spec.code, now)))
                    .append('|').append(f2(day[1])).append('|').append(f2(day[2])).append('|').append(time(now))
                    .append('|').append(f2(spec.limitPoint)).append('|').append(f2(spec.buySellDc))
                    .append('|').append(f2(day[0])).append('|').append(f2(mid(spec.code, start - 1))).append('\n');
        }
        return sb.toString();
    }

    static String account(String user, long now) {
        Account a = ACCOUNTS.get(user);
        if (a == null) {
            return "-1033";
        }
        settle(a, now);
        double[] v = figures(a, now);
        return a.user + "|" + f2(v[0]) + "|" + f2(v[1]) + "|" + f2(v[2]) + "|" + f2(v[3]) + "|" + f2(v[4]) + "|"
                + f2(v[5]) + "|" + (v[3] > 0 ? f2(v[0] / v[3] * 100) + "%" : "0.00%");
    }

    static String records(String user, String type, String date, long now) {
        Account a = ACCOUNTS.get(user);
        if (a == null) {
            return "-1033";
        }
        settle(a, now);
        StringBuilder sb = new StringBuilder("0\n"); // status line (no "|"), skipped by the app
        int id = 1;
        if ("1".equals(type)) {
            for (Pos p : a.positions) {
                double last = p.side == 0 ? bid(p.code, now) : ask(p.code, now);
                sb.append(id++).append("|T").append(p.ticket).append('|').append(p.ticket).append('|').append(p.type)
                        .append('|').append(p.time).append('|').append(p.code).append('|').append(p.side).append('|')
                        .append(p.units).append('|').append(f2(p.price)).append('|').append(f2(p.sl)).append('|')
                        .append(f2(p.tp)).append('|').append(f2(p.price)).append('|').append(f2(last)).append('|')
                        .append(f2(floatPl(p, now))).append('|').append(f2(SPECS.get(p.code).contract)).append('|')
                        .append(f2(margin(p))).append('\n');
            }
        } else if ("2".equals(type)) {
            for (Pos p : a.pending) {
                sb.append(id++).append("|T").append(p.ticket).append('|').append(p.ticket).append('|').append(p.type)
                        .append('|').append(p.time).append('|').append(p.code).append('|').append(p.side).append('|')
                        .append(p.units).append('|').append(f2(p.price)).append('|').append(f2(p.sl)).append('|')
                        .append(f2(p.tp)).append('|').append(f2(margin(p))).append('|').append(f2(p.fee)).append('\n');
            }
        } else if ("3".equals(type)) {
            for (int i = a.history.size() - 1; i >= 0; i--) {
                Closed c = a.history.get(i);
                if (date != null && !date.isEmpty() && !c.time.startsWith(date)) {
                    continue;
                }
                sb.append(id++).append("|T").append(c.ticket).append('|').append(c.ticket).append('|').append(c.type)
                        .append('|').append(c.time).append('|').append(c.code).append('|').append(c.side).append('|')
                        .append(c.units).append('|').append(f2(c.open)).append('|').append(f2(c.close)).append('|')
                        .append(f2(c.pl)).append('|').append(f2(c.fee)).append('|').append(f2(c.open)).append('\n');
            }
        } else {
            return "-1027";
        }
        return sb.toString();
    }

    static double num(String s) {
        try {
            return s == null || s.isEmpty() ? 0 : Double.parseDouble(s);
        } catch (NumberFormatException e) {
            return Double.NaN;
        }
    }

    static Pos find(List<Pos> list, String ticket) {
        for (Pos p : list) {
            if (Long.toString(p.ticket).equals(ticket)) {
                return p;
            }
        }
        return null;
    }

    /** Checks and carries out one order action; "-1018" when done. */
    static String order(StandInServer.Request r, Account a, long now) {
        settle(a, now);
        String action = r.param("action", "");
        Spec spec = SPECS.get(r.param("code", ""));
        if (!action.equals("MarketOpen") && !action.equals("LimitOpen") && !action.equals("MarketClose")
                && !action.equals("LimitClose") && !action.equals("Cancelled")) {
            return "-1026";
        }
        if (spec == null) {
            return "-1027";
        }
        String unitsText = r.param("units", "");
        if (unitsText.isEmpty()) {
            return "-1023";
        }
        double unitsValue = num(unitsText);
        if (!(unitsValue >= 1) || unitsValue != Math.floor(unitsValue)) {
            return "-1024";
        }
        int units = (int) unitsValue;
        double price = num(r.param("price"));
        double sl = num(r.param("sl")), tp = num(r.param("tp"));
        if (Double.isNaN(price) || Double.isNaN(sl) || Double.isNaN(tp)) {
            return "-1027";
        }
        double ask = ask(spec.code, now), bid = bid(spec.code, now);
        switch (action) {
            case "MarketOpen":
            case "LimitOpen": {
                if (r.param("price", "").isEmpty()) {
                    return "-1025";
                }
                int side = "1".equals(r.param("buysell")) ? 1 : 0;
                boolean market = action.equals("MarketOpen");
                double at = market ? (side == 0 ? ask : bid) : price;
                if (market && Math.abs(price - at) > spec.limitPoint) {
                    return "-1011";
                }
                if (!market && price > bid - spec.limitPoint && price < ask + spec.limitPoint) {
                    return "-1012";
                }
                if ((sl != 0 && (side == 0 ? sl >= at : sl <= at)) || (tp != 0 && (side == 0 ? tp <= at : tp >= at))) {
                    return "-1027";
                }
                if (a.positions.size() + a.pending.size() >= 50) {
                    return "-1005";
                }
                Pos p = ticket(spec.code, side, units, at, market ? "0" : "1", now, spec.fee * units);
                p.sl = sl;
                p.tp = tp;
                if (figures(a, now)[2] < margin(p) + p.fee) {
                    nextTicket--;
                    return "-1008";
                }
                if (market) {
                    a.balance -= p.fee;
                    a.positions.add(p);
                } else {
                    p.above = at > (side == 0 ? ask : bid);
                    a.pending.add(p);
                }
                return "-1018";
            }
            case "MarketClose": {
                Pos p = find(a.positions, r.param("ticketid"));
                if (p == null) {
                    return "-1003";
                }
                double at = p.side == 0 ? bid : ask;
                if (r.param("price", "").isEmpty()) {
                    return "-1025";
                }
                if (Math.abs(price - at) > spec.limitPoint) {
                    return "-1011";
                }
                closeOut(a, p, Math.min(units, p.units), at, "0", now);
                return "-1018";
            }
            case "LimitClose": {
                Pos p = find(a.positions, r.param("ticketid"));
                if (p == null) {
                    return "-1003";
                }
                if (sl == p.sl && tp == p.tp) {
                    return "-1006";
                }
                double last = p.side == 0 ? bid : ask;
                if ((sl != 0 && (p.side == 0 ? sl >= last : sl <= last))
                        || (tp != 0 && (p.side == 0 ? tp <= last : tp >= last))) {
                    return "-1027";
                }
                p.sl = sl;
                p.tp = tp;
                return "-1018";
            }
            default: { // Cancelled
                Pos p = find(a.pending, r.param("ticketid"));
                if (p == null) {
                    return "-1004";
                }
                a.pending.remove(p);
                return "-1018";
            }
        }
    }

    /** Traders by profit on their starting funds, best first; with a date, closed trades up to that day. */
    static StandInServer.Response ranking(StandInServer.Request r) {
        long now = QuoteRoutes.now();
        String date = r.param("date");
        List<Object[]> rows = new ArrayList<>();
        synchronized (LOCK) {
            for (Account a : ACCOUNTS.values()) {
                double profit;
                if (date == null || date.isEmpty()) {
                    settle(a, now);
                    profit = figures(a, now)[0] - a.initial;
                } else {
                    profit = 0;
                    for (Closed c : a.history) {
                        if (c.time.substring(0, 10).compareTo(date) <= 0) {
                            profit += c.pl - c.fee;
                        }
                    }
                }
                rows.add(new Object[]{a.realname, profit / a.initial * 100});
            }
        }
        rows.sort((x, y) -> Double.compare((Double) y[1], (Double) x[1]));
        JsonArray data = new JsonArray();
        for (Object[] row : rows) {
            JsonObject o = new JsonObject();
            o.addProperty("realname", (String) row[0]);
            o.addProperty("totalprofit", f2((Double) row[1]));
            o.addProperty("img", "");
            data.add(o);
        }
        JsonObject o = new JsonObject();
        o.addProperty("code", "0");
        o.addProperty("msg", "ok");
        o.add("data", data);
        return StandInServer.Response.json(o.toString());
    }
}
