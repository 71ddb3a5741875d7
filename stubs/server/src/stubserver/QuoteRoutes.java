/*
 * Stand-in server: quote endpoints (see StandInServer). Prices come from a seeded walk per
 * instrument ({@link #price}); list.php, custom.php, kline.php and time.php (under /hq/ and /yb/),
 * the UDP live feed, price alerts and alert notices, RMB rates, gold brands and gold prices are
 * all computed from it or kept here.
 */
package stubserver;

import com.google.gson.Gson;

import java.net.SocketAddress;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.ConcurrentHashMap;

final class QuoteRoutes {

    private QuoteRoutes() {
    }

    /** One instrument: code, name, exchange key, decimals and base price. */
    static final class Inst {
        final String code, name, ex;
        final int dec;
        final double base;

        Inst(String code, String name, String ex, int dec, double base) {
            this.code = code;
            this.name = name;
            this.ex = ex;
            this.dec = dec;
            this.base = base;
        }
    }

    static final Map<String, Inst> INST = new LinkedHashMap<>();
    static final Gson GSON = new Gson();
    /** Session start: 06:00 Beijing time (22:00 UTC); one bar a 5 minutes across 24 hours. */
    static final long SESSION_OFFSET = 22 * 3600;

    private static void add(String ex, int dec, Object... rows) {
        for (int i = 0; i < rows.length; i += 3) {
            String code = (String) rows[i];
            INST.put(code, new Inst(code, (String) rows[i + 1], ex, dec, ((Number) rows[i + 2]).doubleValue()));
        }
    }

    static {
        add("WGJS", 2, "XAU", "现货黄金", 1250, "XPT", "现货铂金", 980, "XPD", "现货钯金", 720);
        add("WGJS", 3, "XAG", "现货白银", 16.5);
        add("WH", 2, "USD", "美元指数", 95.2, "USDJPY", "美元日元", 110.4);
        add("WH", 4, "EURUSD", "欧元美元", 1.12, "AUDUSD", "澳元美元", 0.75, "GBPUSD", "英镑美元", 1.31,
                "USDCHF", "美元瑞郎", 0.98);
        add("GJZS", 1, "DJI", "道琼斯", 17800, "SPX", "标普500", 2080, "HSI", "恒生指数", 21500);
        add("LME", 0, "LMCA", "LME铜", 5800, "LMAH", "LME铝", 1550, "LMZS", "LME锌", 1900);
        add("NYMEX", 2, "CONC", "美原油连续", 48.5, "NGC", "天然气连续", 2.6);
        add("COMEX", 2, "GCC", "COMEX黄金", 1252, "HGC", "COMEX铜", 2.6);
        add("COMEX", 3, "SIC", "COMEX白银", 16.6);
        add("IPE", 2, "OILC", "布伦特原油", 50.2);
        add("NYBOT", 2, "SBC", "原糖连续", 14.2, "CTC", "棉花连续", 63.5);
        add("SGE", 2, "AUTD", "黄金T+D", 265, "AU9999", "黄金9999", 264.5);
        add("SGE", 0, "AGTD", "白银T+D", 3550);
        add("SHFE", 0, "CU", "沪铜", 41200, "AL", "沪铝", 11800, "RB", "螺纹钢", 2300);
        String[][] spot = {{"TJPME", "津贵所"}, {"TMRE", "天矿所"}, {"SHXME", "陕金所"}, {"HBOT", "新华大宗"},
                {"SJCTM", "上海金山"}, {"PMEC", "广贵所"}, {"JZCEC", "九州商品"}, {"CCDPT", "甬交所"},
                {"HJ", "汇金所"}, {"DLPMEC", "大交所"}, {"BECCT", "北文金"}, {"DZCE", "电交所"},
                {"HNCEC", "海南大宗"}, {"NCCE", "东盟所"}, {"DYYCE", "大圆银泰"}, {"QILUCE", "齐鲁所"},
                {"JZMEX", "江阴周庄"}, {"QDGJ", "青岛国金"}};
        for (String[] e : spot) {
            add(e[0], 0, e[0] + "AG", e[1] + "白银", 3500, e[0] + "CU", e[1] + "铜", 41000);
            add(e[0], 2, e[0] + "PT", e[1] + "铂金", 210);
        }
        String[][] yb = {{"NJSCAE", "南京"}, {"ZNYPJY", "中南"}, {"JINMAJIA", "金马甲"}, {"CNSCEE", "南方"},
                {"JSCAEE", "江苏"}, {"WJYBK", "福丽特"}, {"HUAXIACAE", "华夏"}, {"HBCPRE", "华中"},
                {"LNDDWJS", "辽宁当代"}};
        for (String[] e : yb) {
            add(e[0], 2, e[0] + "01", e[1] + "生肖邮票", 85, e[0] + "02", e[1] + "纪念币", 42.5, e[0] + "03",
                    e[1] + "小版张", 128);
        }
    }

    // ---- the walk ----

    private static long mix(long z) {
        z = (z ^ (z >>> 33)) * 0xff51afd7ed558ccdL;
        z = (z ^ (z >>> 33)) * 0xc4ceb9fe1a85ec53L;
        return z ^ (z >>> 33);
    }

    /** A random number in [-1, 1) fixed by seed, scale and step. */
    private static double noise(long seed, int scale, long step) {
        return (mix(seed * 31 + scale * 1000003L + step * 0x9E3779B97F4A7C15L) >>> 11) / (double) (1L << 52) - 1;
    }

    private static final int[] SCALES = {60, 600, 3600, 4 * 3600, 86400, 7 * 86400};

    /**
     * The price of {@code code} at {@code epochSeconds}: a seeded walk per instrument (summed
     * steps on several time scales, each step interpolated within its interval), so any time is
     * computed directly and always gives the same price. Codes not in the table start at 100.
     */
    static double price(String code, long epochSeconds) {
        Inst inst = INST.get(code);
        double base = inst == null ? 100 : inst.base;
        long seed = code == null ? 0 : code.hashCode();
        double walk = 0;
        for (int scale : SCALES) {
            long step = Math.floorDiv(epochSeconds, scale);
            double frac = (epochSeconds - step * (double) scale) / scale;
            double a = noise(seed, scale, step), b = noise(seed, scale, step + 1);
            // amplitude grows with the square root of the scale, as a random walk's spread does
            walk += (a + (b - a) * frac) * 0.0012 * Math.sqrt(scale / 60.0);
        }
        return round(base * Math.exp(walk), inst == null ? 2 : inst.dec);
    }

    static double round(double v, int dec) {
        double f = Math.pow(10, dec);
        return Math.round(v * f) / f;
    }

    static long now() {
        return System.currentTimeMillis() / 1000 + CoreRoutes.clockSkew;
    }

    static long sessionStart(long t) {
        return Math.floorDiv(t - SESSION_OFFSET, 86400) * 86400 + SESSION_OFFSET;
    }

    static String fmt(double v, int dec) {
        return String.format(Locale.US, "%." + dec + "f", v);
    }

    static String date(long t) {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US);
        f.setTimeZone(TimeZone.getTimeZone("GMT+8"));
        return f.format(new Date(t * 1000));
    }

    /** Open, high, low, close, average of [from, to] sampled every minute (close at {@code to}). */
    static double[] ohlc(String code, long from, long to) {
        double open = price(code, from), hi = open, lo = open, sum = 0;
        int n = 0;
        long step = Math.max(60, (to - from) / 120);
        for (long t = from; t <= to; t += step) {
            double p = price(code, t);
            hi = Math.max(hi, p);
            lo = Math.min(lo, p);
            sum += p;
            n++;
        }
        double close = price(code, to);
        hi = Math.max(hi, close);
        lo = Math.min(lo, close);
        return new double[]{open, hi, lo, close, (sum + close) / (n + 1)};
    }

    static long volume(String code, long from, long to) {
        return Math.abs(mix(code.hashCode() + from * 7 + to) % 5000) + (to - from) / 10;
    }

    /** One quote as list.php, custom.php and the live feed send it. */
    static Map<String, Object> quote(Inst inst, long t) {
        long start = sessionStart(t);
        double[] day = ohlc(inst.code, start, t);
        double lastClose = price(inst.code, start - 1);
        double last = day[3];
        Map<String, Object> q = new LinkedHashMap<>();
        q.put("code", inst.code);
        q.put("name", inst.name);
        q.put("excode", inst.ex);
        q.put("last", fmt(last, inst.dec));
        q.put("open", fmt(day[0], inst.dec));
        q.put("high", fmt(day[1], inst.dec));
        q.put("low", fmt(day[2], inst.dec));
        q.put("lastclose", fmt(lastClose, inst.dec));
        q.put("close", fmt(last, inst.dec));
        q.put("updown", fmt(last - lastClose, inst.dec));
        q.put("updownrate", fmt((last - lastClose) / lastClose * 100, 2));
        q.put("average", fmt(day[4], inst.dec));
        q.put("quotetime", t);
        q.put("spare3", String.valueOf(volume(inst.code, start, t)));
        q.put("spare4", String.valueOf(inst.dec));
        q.put("p_start", "06:00");
        q.put("p_middle", "18:00");
        q.put("p_end", "06:00");
        q.put("p_draw", 288);
        double spread = Math.pow(10, -inst.dec);
        q.put("buy", fmt(last - spread, inst.dec));
        q.put("sell", fmt(last + spread, inst.dec));
        return q;
    }

    /** The live feed's datagram: the fields a tick needs, well under 1000 bytes. */
    static String tick(Inst inst, long t) {
        Map<String, Object> q = quote(inst, t);
        q.keySet().retainAll(java.util.Arrays.asList("code", "excode", "last", "open", "high", "low", "lastclose",
                "average", "spare3", "quotetime", "updown", "updownrate"));
        return GSON.toJson(q);
    }

    static final Map<String, Integer> PERIODS = new LinkedHashMap<>();

    static {
        PERIODS.put("min1", 60);
        PERIODS.put("min5", 300);
        PERIODS.put("min15", 900);
        PERIODS.put("min30", 1800);
        PERIODS.put("min60", 3600);
        PERIODS.put("hr2", 7200);
        PERIODS.put("hr4", 14400);
        PERIODS.put("day", 86400);
        PERIODS.put("week", 7 * 86400);
        PERIODS.put("month", 30 * 86400);
    }

    static Map<String, Object> bar(String code, int dec, long from, long to, long stamp) {
        double[] b = ohlc(code, from, to);
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("date", date(stamp));
        m.put("timeLong", String.valueOf(stamp));
        m.put("open", fmt(b[0], dec));
        m.put("high", fmt(b[1], dec));
        m.put("low", fmt(b[2], dec));
        m.put("close", fmt(b[3], dec));
        m.put("volume", String.valueOf(volume(code, from, to)));
        m.put("average", fmt(b[4], dec));
        return m;
    }

    /** 60 bars of the period, oldest first, the last one still forming up to now. */
    static List<Map<String, Object>> kline(String code, String type, long t) {
        int period = PERIODS.getOrDefault(type, 86400);
        int dec = INST.containsKey(code) ? INST.get(code).dec : 2;
        long first = Math.floorDiv(t - SESSION_OFFSET, period) * period + SESSION_OFFSET;
        List<Map<String, Object>> out = new ArrayList<>();
        for (int i = 59; i >= 0; i--) {
            long from = first - (long) i * period;
            out.add(bar(code, dec, from, Math.min(from + period - 1, t), from));
        }
        return out;
    }

    /** Today's 5-minute bars from the session start to now, each with the running average. */
    static List<Map<String, Object>> timeLine(String code, long t) {
        int dec = INST.containsKey(code) ? INST.get(code).dec : 2;
        List<Map<String, Object>> out = new ArrayList<>();
        double sum = 0;
        for (long from = sessionStart(t); from <= t; from += 300) {
            Map<String, Object> b = bar(code, dec, from, Math.min(from + 299, t), from);
            sum += Double.parseDouble((String) b.get("close"));
            b.put("average", fmt(sum / (out.size() + 1), dec));
            out.add(b);
        }
        return out;
    }

    /**
     * Instruments named by a selection: "EX|CODE" pairs (a watch list) name their code; otherwise
     * each code or exchange key, split at ',' and '|', names itself or all of that exchange.
     */
    static List<Inst> select(String selection) {
        List<Inst> out = new ArrayList<>();
        if (selection == null) {
            return out;
        }
        for (String entry : selection.split(",")) {
            String[] parts = entry.trim().split("\\|");
            Inst pair = parts.length == 2 ? INST.get(parts[1]) : null;
            for (String token : pair != null && pair.ex.equals(parts[0]) ? new String[]{parts[1]} : parts) {
                for (Inst i : INST.values()) {
                    if ((i.code.equals(token) || i.ex.equals(token)) && !out.contains(i)) {
                        out.add(i);
                    }
                }
            }
        }
        return out;
    }

    /** The secret behind each quote token (ServerConfig.getAuthToken / getKey). */
    static final Map<String, String> TOKENS = new LinkedHashMap<>();

    static {
        TOKENS.put("hq-token", "hq-key");
        TOKENS.put("yb-token", "yb-key");
    }

    static String md5(String text) throws Exception {
        StringBuilder sb = new StringBuilder();
        for (byte b : java.security.MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"))) {
            sb.append(String.format("%02x", b));
        }
        return sb.toString();
    }

    /**
     * A quote request is signed as the app signs it (HashUtil/SignUtil): key = md5(P + md5(time) +
     * token + secret), P being the excode ("custom" for custom.php). Null when it checks out.
     */
    static StandInServer.Response checkSigned(StandInServer.Request r) throws Exception {
        String time = r.param("time", ""), token = r.param("token", ""), secret = TOKENS.get(token);
        if (time.isEmpty() || secret == null
                || !md5(r.param("excode", "") + md5(time) + token + secret).equals(r.param("key", ""))) {
            return StandInServer.Response.status(403, "bad signature");
        }
        return null;
    }

    // ---- alerts: per user (mobile + device), keyed by code ----

    static final Map<String, Map<String, Map<String, String>>> ALERTS = new ConcurrentHashMap<>();
    static final Map<String, List<Map<String, Object>>> NOTICES = new ConcurrentHashMap<>();
    static int noticeId = 1000;

    /** The alert requests are signed as the app signs them: md5 of the listed fields, in order. */
    static boolean signed(StandInServer.Request r, String... fields) throws Exception {
        StringBuilder b = new StringBuilder();
        for (String f : fields) {
            b.append(r.param(f, ""));
        }
        return md5(b.toString()).equals(r.param("sign", ""));
    }

    static final String BAD_SIGN = "{\"code\":\"1\",\"msg\":\"签名错误\"}";

    static String user(StandInServer.Request r) {
        return r.param("mobile", "") + "/" + r.param("uuid", "");
    }

    static String common(String code, String msg) {
        return "{\"code\":\"" + code + "\",\"msg\":\"" + msg + "\"}";
    }

    /** Turns each crossed threshold of the user into a notice and switches it off ("0"). */
    static synchronized void checkAlerts(String user, long t) {
        Map<String, Map<String, String>> mine = ALERTS.get(user);
        if (mine == null) {
            return;
        }
        List<Map<String, Object>> notices = NOTICES.computeIfAbsent(user, k -> new ArrayList<>());
        for (Map<String, String> a : mine.values()) {
            Inst inst = INST.get(a.get("code"));
            if (inst == null) {
                continue;
            }
            double last = price(inst.code, t), close = price(inst.code, sessionStart(t) - 1);
            double rate = (last - close) / close * 100;
            String[][] checks = {{"up", "高于"}, {"down", "低于"}, {"rate", "涨跌幅超过"}};
            for (String[] c : checks) {
                double v = parse(a.get(c[0]));
                if (v == 0) {
                    continue;
                }
                boolean hit = c[0].equals("up") ? last >= v : c[0].equals("down") ? last <= v : Math.abs(rate) >= v;
                if (hit) {
                    Map<String, Object> n = new LinkedHashMap<>();
                    n.put("id", String.valueOf(++noticeId));
                    n.put("content", inst.name + "最新价" + fmt(last, inst.dec) + "，" + c[1] + a.get(c[0])
                            + (c[0].equals("rate") ? "%" : ""));
                    SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
                    f.setTimeZone(TimeZone.getTimeZone("GMT+8"));
                    n.put("timestamp", f.format(new Date(t * 1000)));
                    n.put("excode_name", inst.ex);
                    n.put("code_name", inst.name);
                    notices.add(0, n);
                    a.put(c[0], "0");
                }
            }
        }
    }

    static double parse(String s) {
        try {
            return s == null ? 0 : Double.parseDouble(s.replace(",", ""));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static Map<String, String> warn(Map<String, String> a) {
        Map<String, String> w = new LinkedHashMap<>();
        for (String k : new String[]{"code", "name", "type", "up", "down", "rate"}) {
            w.put(k, a.getOrDefault(k, "0"));
        }
        return w;
    }

    // ---- gold ----

    static final String[][] BRANDS = {{"1", "周大福"}, {"2", "老凤祥"}, {"3", "周生生"}, {"4", "六福珠宝"},
            {"5", "中国黄金"}, {"6", "菜百首饰"}};
    static final String[][] PRODUCTS = {{"黄金", "足金", "0"}, {"铂金", "PT950", "-0.22"}, {"金条", "万足金", "0.01"}};

    static void register(StandInServer s) {
        for (String root : new String[]{"/hq/", "/yb/"}) {
            s.route(root + "list.php", r -> {
                StandInServer.Response bad = checkSigned(r);
                if (bad != null) {
                    return bad;
                }
                long t = now();
                List<Object> out = new ArrayList<>();
                for (Inst i : INST.values()) {
                    if (i.ex.equals(r.param("excode", ""))) {
                        out.add(quote(i, t));
                    }
                }
                return StandInServer.Response.json(GSON.toJson(out));
            });
            s.route(root + "custom.php", r -> {
                StandInServer.Response bad = checkSigned(r);
                if (bad != null) {
                    return bad;
                }
                long t = now();
                List<Object> out = new ArrayList<>();
                // "EX|CODE,EX|CODE": the quotes in the order asked
                for (String pair : r.param("code", "").split(",")) {
                    Inst i = INST.get(pair.substring(pair.indexOf('|') + 1).trim());
                    if (i != null) {
                        out.add(quote(i, t));
                    }
                }
                return StandInServer.Response.json(GSON.toJson(out));
            });
            s.route(root + "kline.php", r -> {
                StandInServer.Response bad = checkSigned(r);
                return bad != null ? bad : StandInServer.Response.json(GSON.toJson(
                        kline(r.param("code", ""), r.param("type", "day"), now())));
            });
            s.route(root + "time.php", r -> {
                StandInServer.Response bad = checkSigned(r);
                return bad != null ? bad : StandInServer.Response.json(GSON.toJson(timeLine(r.param("code", ""), now())));
            });
        }

        // UDP live feed: a datagram {"subscribe":"<selection>"} (sent again as the heartbeat)
        // makes the sender receive its instruments' quotes each second while they move, for up to
        // 150 s after the last one.
        Map<SocketAddress, Object[]> subscribers = new ConcurrentHashMap<>();
        s.onUdp((msg, from) -> {
            if (msg.contains("subscribe")) {
                Map<?, ?> m = GSON.fromJson(msg.trim(), Map.class);
                Object sel = m.get("subscribe");
                if (sel == null || String.valueOf(sel).isEmpty()) {
                    subscribers.remove(from);
                } else {
                    subscribers.put(from, new Object[]{select(String.valueOf(sel)), now(), new ConcurrentHashMap<String, String>()});
                }
            }
        });
        Thread feed = new Thread(() -> {
            while (true) {
                try {
                    Thread.sleep(1000);
                    long t = now();
                    for (Map.Entry<SocketAddress, Object[]> e : subscribers.entrySet()) {
                        Object[] sub = e.getValue();
                        if (t - (Long) sub[1] > 150) {
                            subscribers.remove(e.getKey());
                            continue;
                        }
                        @SuppressWarnings("unchecked")
                        Map<String, String> sent = (Map<String, String>) sub[2];
                        for (Object o : (List<?>) sub[0]) {
                            Inst i = (Inst) o;
                            String last = fmt(price(i.code, t), i.dec);
                            if (!last.equals(sent.put(i.code, last))) {
                                s.sendUdp(tick(i, t), e.getKey());
                            }
                        }
                    }
                } catch (InterruptedException ie) {
                    return;
                } catch (java.io.IOException closed) {
                    return;
                } catch (Exception ignored) {
                    // a bad subscriber is skipped
                }
            }
        }, "standin-quote-feed");
        feed.setDaemon(true);
        feed.start();

        // Price alerts. Read one, set, list, delete (per user), and the notices they raise.
        s.route("/api/alert/warn", r -> {
            if (!signed(r, "code", "ver", "platform", "mobile", "uuid")) {
                return StandInServer.Response.json(BAD_SIGN);
            }
            Map<String, String> a = ALERTS.getOrDefault(user(r), new ConcurrentHashMap<>()).get(r.param("code", ""));
            return StandInServer.Response.json(a == null ? "{\"code\":\"1\",\"msg\":\"未设置\"}"
                    : "{\"code\":\"0\",\"warn\":" + GSON.toJson(warn(a)) + "}");
        });
        s.route("/api/alert/warn/set", r -> {
            if (!signed(r, "code", "up", "down", "rate", "ver", "platform", "mobile", "uuid")) {
                return StandInServer.Response.json(BAD_SIGN);
            }
            String code = r.param("code", "");
            if (code.isEmpty()) {
                return StandInServer.Response.json(common("1", "缺少品种代码"));
            }
            Map<String, String> a = new LinkedHashMap<>();
            a.put("code", code);
            a.put("name", r.param("name", INST.containsKey(code) ? INST.get(code).name : code));
            a.put("type", r.param("type", ""));
            a.put("up", r.param("up", "0"));
            a.put("down", r.param("down", "0"));
            a.put("rate", r.param("rate", "0"));
            ALERTS.computeIfAbsent(user(r), k -> new ConcurrentHashMap<>()).put(code, a);
            return StandInServer.Response.json(common("0", ""));
        });
        s.route("/api/alert/warns", r -> {
            if (!signed(r, "ver", "platform", "mobile", "uuid")) {
                return StandInServer.Response.json(BAD_SIGN);
            }
            List<Object> out = new ArrayList<>();
            for (Map<String, String> a : ALERTS.getOrDefault(user(r), new ConcurrentHashMap<>()).values()) {
                out.add(warn(a));
            }
            return StandInServer.Response.json("{\"code\":\"0\",\"warn\":" + GSON.toJson(out) + "}");
        });
        s.route("/api/alert/warn/delete", r -> {
            if (!signed(r, "code", "ver", "platform", "mobile", "uuid")) {
                return StandInServer.Response.json(BAD_SIGN);
            }
            Map<String, Map<String, String>> mine = ALERTS.get(user(r));
            boolean gone = mine != null && mine.remove(r.param("code", "")) != null;
            return StandInServer.Response.json(gone ? common("0", "") : common("1", "没有这条价格预警"));
        });
        s.route("/api/alert/notices", r -> {
            if (!signed(r, "page", "ver", "platform", "mobile", "uuid")) {
                return StandInServer.Response.json(BAD_SIGN);
            }
            String user = user(r);
            checkAlerts(user, now());
            List<Map<String, Object>> all = NOTICES.getOrDefault(user, new ArrayList<>());
            // page "0" is the newest 30; otherwise the 30 after the message with that id
            String page = r.param("page", "0");
            int from = 0;
            synchronized (QuoteRoutes.class) {
                if (!"0".equals(page)) {
                    from = all.size();
                    for (int i = 0; i < all.size(); i++) {
                        if (page.equals(all.get(i).get("id"))) {
                            from = i + 1;
                        }
                    }
                }
                List<Map<String, Object>> slice = new ArrayList<>(all.subList(from, Math.min(all.size(), from + 30)));
                return StandInServer.Response.json("{\"code\":\"0\",\"notice\":" + GSON.toJson(slice) + "}");
            }
        });
        s.route("/api/alert/notices/remove", r -> {
            if (!signed(r, "ver", "platform", "mobile", "uuid")) {
                return StandInServer.Response.json(BAD_SIGN);
            }
            NOTICES.remove(user(r));
            return StandInServer.Response.json(common("0", ""));
        });

        // RMB rates: what 100 units of each currency cost in RMB (from the walk of its pair)
        s.route("/api/rmb/prices", r -> {
            long t = now();
            double usdcny = 6.2 * price("USDCNY", t) / 100;
            Object[][] cur = {{"美元", "USD", 1.0}, {"欧元", "EUR", price("EURUSD", t)}, {"英镑", "GBP", price("GBPUSD", t)},
                    {"澳元", "AUD", price("AUDUSD", t)}, {"日元", "JPY", 1 / price("USDJPY", t)},
                    {"瑞郎", "CHF", 1 / price("USDCHF", t)}, {"港币", "HKD", 1 / 7.76}};
            List<Object> out = new ArrayList<>();
            for (Object[] c : cur) {
                Map<String, String> m = new LinkedHashMap<>();
                m.put("name", (String) c[0]);
                m.put("code", (String) c[1]);
                m.put("money", "100");
                m.put("rmb", String.format(Locale.US, "%,.2f", 100 * usdcny * (Double) c[2]));
                out.add(m);
            }
            return StandInServer.Response.json(GSON.toJson(out));
        });

        // Gold: brands as simple-xml maps them (item > brand > id, name); prices per brand and day
        s.route("/gold/brands.xml", r -> {
            StringBuilder b = new StringBuilder("<item>");
            for (String[] brand : BRANDS) {
                b.append("<brand><id>").append(brand[0]).append("</id><name>").append(brand[1]).append("</name></brand>");
            }
            return StandInServer.Response.xml(b.append("</item>").toString());
        });
        s.route("/gold/price.php", r -> {
            String brand = r.param("brandid", "1");
            String day = r.param("date", "");
            SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
            f.setTimeZone(TimeZone.getTimeZone("GMT+8"));
            long t = now();
            if (!day.isEmpty()) {
                t = Math.min(t, f.parse(day).getTime() / 1000 + 15 * 3600);
            }
            List<Object> out = new ArrayList<>();
            int n = 0;
            for (String[] p : PRODUCTS) {
                // the shop price follows the gold walk (yuan per gram) plus a brand premium
                double premium = 1 + (brand.hashCode() % 7) / 100.0 + Double.parseDouble(p[2]);
                double today = round(price("XAU", t) / 31.1035 * 6.2 * premium * 1.3, 0);
                double before = round(price("XAU", t - 86400) / 31.1035 * 6.2 * premium * 1.3, 0);
                Map<String, String> m = new LinkedHashMap<>();
                m.put("id", brand + "0" + (++n));
                m.put("brandid", brand);
                m.put("product", p[0]);
                m.put("price", fmt(today, 0));
                m.put("degree", p[1]);
                m.put("updatetime", f.format(new Date(t * 1000)));
                m.put("createtime", f.format(new Date(t * 1000)));
                m.put("change", fmt(today - before, 0));
                out.add(m);
            }
            return StandInServer.Response.json(GSON.toJson(out));
        });

        // The open-account form (quote detail, txt_hand)
        s.route("/f/open-account", r -> StandInServer.Response.html(
                "<html><head><meta charset='utf-8'><title>开户</title></head><body><h3>开户申请</h3>"
                        + "<form method='post'>姓名 <input name='name'> 手机 <input name='mobile'>"
                        + "<button type='submit'>提交</button></form>"
                        + ("POST".equals(r.method) ? "<p>已收到 " + r.param("name", "") + " 的申请</p>" : "")
                        + "</body></html>"));

        // The consumer calculator page (tools list)
        s.route("/MobileToolCalculator/index.html", r -> StandInServer.Response.html(
                "<html><head><meta charset='utf-8'><title>投资消费计算器</title></head><body><h3>投资消费计算器</h3>"
                        + "本金 <input id='p' value='10000'> 年利率% <input id='r' value='3'> 年数 <input id='y' value='5'>"
                        + "<button onclick=\"o.innerText=(p.value*Math.pow(1+r.value/100,y.value)).toFixed(2)\">计算</button>"
                        + "<p>到期金额：<span id='o'></span></p></body></html>"));
    }
}
