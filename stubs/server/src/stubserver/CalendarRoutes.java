/*
 * Stand-in server: calendar endpoints (see StandInServer), for a0000.network.ApiClient:
 * /api/calendar/day (a day's events and extra rows), /banks (central bank rates), /usa (US data)
 * and /countries (each country's indicators). Everything is computed from a seeded random number
 * per indicator and period, so a day or month always gives the same figures, and an event is
 * "待公布" until its time has come.
 */
package stubserver;

import com.google.gson.Gson;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

final class CalendarRoutes {

    private CalendarRoutes() {
    }

    static final Gson GSON = new Gson();
    static final TimeZone BEIJING = TimeZone.getTimeZone("GMT+8");
    static final String PENDING = "待公布";

    /**
     * Indicators: title, country code, importance, base value, spread, decimals, unit, what good data
     * lifts and what it weighs on.
     */
    static final String[][] EVENTS = {
            {"美国非农就业人口变化(万)", "US", "3", "18", "8", "1", "", "美元", "金银"},
            {"美国失业率", "US", "3", "4.8", "0.3", "1", "%", "美元", "金银"},
            {"美国CPI月率", "US", "3", "0.2", "0.2", "1", "%", "美元", "金银"},
            {"美国初请失业金人数(万)", "US", "2", "27", "2", "1", "", "美元", "金银"},
            {"美国零售销售月率", "US", "2", "0.3", "0.4", "1", "%", "美元", "金银"},
            {"美国ISM制造业PMI", "US", "2", "51", "2", "1", "", "美元", "金银"},
            {"美国EIA原油库存(万桶)", "US", "2", "-50", "300", "0", "", "石油", "美元"},
            {"欧元区CPI年率", "EU", "3", "0.6", "0.4", "1", "%", "欧元", "美元"},
            {"欧元区制造业PMI", "EU", "2", "52", "1.5", "1", "", "欧元", "美元"},
            {"德国ZEW经济景气指数", "DE", "2", "10", "8", "1", "", "欧元", "美元"},
            {"英国CPI年率", "GB", "3", "1.0", "0.5", "1", "%", "英镑", "美元"},
            {"日本GDP季率", "JP", "2", "0.3", "0.4", "1", "%", "日元", "美元"},
            {"中国CPI年率", "CN", "2", "2.0", "0.4", "1", "%", "人民币", "美元"},
            {"澳大利亚失业率", "AU", "2", "5.7", "0.2", "1", "%", "澳元", "美元"},
            {"加拿大失业率", "CA", "1", "7.0", "0.2", "1", "%", "加元", "美元"},
            {"新西兰贸易帐(亿纽元)", "NZ", "1", "-2", "4", "1", "", "纽元", "美元"},
            {"瑞士零售销售年率", "CH", "1", "-0.5", "1.5", "1", "%", "瑞郎", "美元"},
            {"法国制造业PMI", "FR", "1", "49", "1.5", "1", "", "欧元", "美元"},
            {"意大利失业率", "IT", "1", "11.5", "0.3", "1", "%", "欧元", "美元"},
    };
    /** Extra rows: importance, country, name, value. */
    static final String[][] EXTRAS = {
            {"3", "美国", "美联储主席讲话", ""}, {"2", "欧元区", "欧洲央行行长讲话", ""},
            {"2", "英国", "英国央行会议纪要", ""}, {"1", "香港", "港股休市", "假期"},
            {"1", "日本", "日本央行行长讲话", ""}, {"2", "中国", "中国外汇储备(亿美元)", "30520"},
    };
    /** Central banks: country, bank, base rate, CPI base, day offset of the 42-day meeting cycle. */
    static final String[][] BANKS = {
            {"美国", "美联储", "0.50", "1.6", "0"}, {"欧元区", "欧洲央行", "0.00", "0.6", "7"},
            {"英国", "英国央行", "0.25", "1.0", "14"}, {"日本", "日本央行", "-0.10", "0.3", "21"},
            {"中国", "中国人民银行", "4.35", "2.0", "28"}, {"澳大利亚", "澳洲联储", "1.50", "1.3", "3"},
            {"加拿大", "加拿大央行", "0.50", "1.5", "10"}, {"新西兰", "新西兰联储", "1.75", "0.4", "17"},
            {"瑞士", "瑞士央行", "-0.75", "-0.2", "24"},
    };
    /** Countries of the country page: name, GDP, CPI, PPI, unemployment, industry, retail, trade bases. */
    static final String[][] COUNTRIES = {
            {"美国", "1.8", "1.6", "0.5", "4.8", "0.9", "0.3", "-430"}, {"欧元区", "0.4", "0.6", "-0.4", "9.8", "1.2", "0.4", "250"},
            {"英国", "0.5", "1.0", "1.2", "4.8", "0.3", "0.6", "-110"}, {"日本", "0.3", "0.3", "-1.2", "3.0", "0.6", "0.2", "4500"},
            {"中国", "6.7", "2.0", "1.2", "4.0", "6.1", "10.2", "3200"}, {"德国", "0.2", "0.8", "-0.4", "6.0", "1.1", "0.5", "220"},
            {"澳大利亚", "0.5", "1.3", "0.6", "5.6", "0.4", "0.3", "-16"}, {"加拿大", "0.9", "1.5", "0.4", "7.0", "0.5", "0.6", "-35"},
            {"瑞士", "0.3", "-0.2", "-0.3", "3.3", "0.2", "-1.5", "30"},
    };

    static void register(StandInServer s) {
        s.route("/api/calendar/day", req -> StandInServer.Response.json(GSON.toJson(day(req.param("date", format(now(), "yyyy-MM-dd"))))));
        s.route("/api/calendar/banks", req -> StandInServer.Response.json(GSON.toJson(ok(banks()))));
        s.route("/api/calendar/usa", req -> StandInServer.Response.json(GSON.toJson(ok(usa()))));
        s.route("/api/calendar/countries", req -> StandInServer.Response.json(GSON.toJson(ok(countries()))));
    }

    static long now() {
        return System.currentTimeMillis();
    }

    /** A number in [-1, 1) fixed by key and n. */
    static double noise(String key, long n) {
        long z = key.hashCode() * 0x9E3779B97F4A7C15L + n * 0xBF58476D1CE4E5B9L;
        z = (z ^ (z >>> 30)) * 0xBF58476D1CE4E5B9L;
        z = (z ^ (z >>> 27)) * 0x94D049BB133111EBL;
        z ^= z >>> 31;
        return (z >>> 11) / (double) (1L << 52) - 1;
    }

    static String fmt(double v, int dec) {
        return String.format(Locale.US, "%." + dec + "f", v);
    }

    static String format(long ms, String pattern) {
        SimpleDateFormat f = new SimpleDateFormat(pattern, Locale.US);
        f.setTimeZone(BEIJING);
        return f.format(ms);
    }

    static Map<String, Object> ok(Object data) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("code", "0");
        m.put("msg", "");
        m.put("data", data);
        return m;
    }

    /** Days since the epoch in Beijing time. */
    static long dayNumber(long ms) {
        return Math.floorDiv(ms + BEIJING.getRawOffset(), 86400000L);
    }

    static Map<String, Object> day(String date) throws Exception {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        f.setTimeZone(BEIJING);
        f.setLenient(false);
        long start;
        try {
            start = f.parse(date).getTime();
        } catch (Exception e) {
            Map<String, Object> bad = new LinkedHashMap<>();
            bad.put("code", "1");
            bad.put("msg", "日期格式错误");
            return bad;
        }
        long dn = dayNumber(start);
        Calendar c = Calendar.getInstance(BEIJING);
        c.setTimeInMillis(start);
        boolean weekend = c.get(Calendar.DAY_OF_WEEK) == Calendar.SATURDAY || c.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY;
        List<Map<String, Object>> events = new ArrayList<>();
        int count = weekend ? 1 : 6 + (int) ((noise("count", dn) + 1) * 3);
        int slot = 0;
        for (int i = 0; i < EVENTS.length && events.size() < count; i++) {
            String[] e = EVENTS[(int) ((i + dn * 7) % EVENTS.length)];
            // a few indicators each day, later ones later in the day
            slot += 1 + (int) ((noise(e[0] + "slot", dn) + 1) * 1.5);
            long time = start + (7 * 60 + 30 + Math.min(slot, 30) * 30) * 60000L;
            double base = Double.parseDouble(e[3]), spread = Double.parseDouble(e[4]);
            int dec = Integer.parseInt(e[5]);
            double previous = base + spread * noise(e[0], dn - 1), forecast = base + spread * noise(e[0] + "f", dn);
            double actual = forecast + spread * 0.6 * noise(e[0] + "a", dn);
            boolean out = time <= now();
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("title", e[0]);
            m.put("importance", e[2]);
            m.put("previousValue", fmt(previous, dec) + e[6]);
            m.put("forecast", fmt(forecast, dec) + e[6]);
            m.put("actual", out ? fmt(actual, dec) + e[6] : PENDING);
            m.put("time", format(time, "yyyy-MM-dd HH:mm:ss"));
            m.put("countryCode", e[1]);
            m.put("timestamp", time);
            String a = fmt(actual, dec), fc = fmt(forecast, dec);
            boolean beat = Double.parseDouble(a) > Double.parseDouble(fc);
            // unemployment, jobless claims and stocks read the other way round
            boolean good = e[0].contains("失业") || e[0].contains("库存") ? !beat : beat;
            boolean neutral = a.equals(fc);
            m.put("duoImpact", out && !neutral ? (good ? e[7] : e[8]) : "");
            m.put("kongImpact", out && !neutral ? (good ? e[8] : e[7]) : "");
            m.put("zhongImpact", out && neutral ? "中性" : "");
            m.put("jiaoxiaoImpact", out && "1".equals(e[2]) ? "影响较小" : "");
            events.add(m);
        }
        List<Map<String, Object>> extra = new ArrayList<>();
        int extras = (int) ((noise("extras", dn) + 1) * 1.5);
        for (int i = 0; i < extras; i++) {
            String[] x = EXTRAS[(int) ((dn + i * 3) % EXTRAS.length)];
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("importance", x[0]);
            m.put("country", x[1]);
            m.put("name", x[2]);
            m.put("value", x[3]);
            m.put("time", format(start + (9 + i * 5) * 3600000L, "yyyy-MM-dd HH:mm:ss"));
            extra.add(m);
        }
        Map<String, Object> reply = ok(events);
        reply.put("extra", extra);
        return reply;
    }

    static List<Map<String, Object>> banks() {
        long dn = dayNumber(now());
        List<Map<String, Object>> out = new ArrayList<>();
        for (String[] b : BANKS) {
            // a meeting every 42 days; the rate moves by a quarter point at some meetings
            long meeting = Math.floorDiv(dn - Long.parseLong(b[4]), 42);
            double current = rate(b, meeting), previous = rate(b, meeting - 1);
            double cpi = Double.parseDouble(b[3]) + 0.3 * noise(b[1] + "cpi", meeting);
            long last = (meeting * 42 + Long.parseLong(b[4])) * 86400000L - BEIJING.getRawOffset() + 20 * 3600000L;
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("country", b[0]);
            m.put("title", b[1] + "利率决议");
            m.put("current", fmt(current, 2) + "%");
            m.put("rate", fmt(current - cpi, 2) + "%");
            m.put("cpi", fmt(cpi, 1) + "%");
            m.put("forecast", fmt(rate(b, meeting + 1), 2) + "%");
            m.put("previous", fmt(previous, 2) + "%");
            m.put("publishTime", format(last, "yyyy-MM-dd HH:mm:ss"));
            m.put("nextPublishTime", format(last + 42 * 86400000L, "yyyy-MM-dd HH:mm:ss"));
            out.add(m);
        }
        return out;
    }

    static double rate(String[] bank, long meeting) {
        double r = Double.parseDouble(bank[2]);
        for (long k = meeting - 3; k <= meeting; k++) {
            double n = noise(bank[1], k);
            r += n > 0.7 ? 0.25 : n < -0.7 ? -0.25 : 0;
        }
        // a bank above zero does not cut below zero
        return Math.max(r, Math.min(Double.parseDouble(bank[2]), 0));
    }

    static List<Map<String, Object>> usa() {
        List<Map<String, Object>> out = new ArrayList<>();
        Calendar c = Calendar.getInstance(BEIJING);
        long month = c.get(Calendar.YEAR) * 12L + c.get(Calendar.MONTH);
        for (int i = 0; i < 7; i++) {
            String[] e = EVENTS[i];
            double base = Double.parseDouble(e[3]), spread = Double.parseDouble(e[4]);
            int dec = Integer.parseInt(e[5]);
            // each indicator comes out on its own day of the month at 20:30 or 22:00
            int dom = 3 + i * 3;
            Calendar pub = Calendar.getInstance(BEIJING);
            pub.set(Calendar.DAY_OF_MONTH, dom);
            pub.set(Calendar.HOUR_OF_DAY, i % 2 == 0 ? 20 : 22);
            pub.set(Calendar.MINUTE, i % 2 == 0 ? 30 : 0);
            pub.set(Calendar.SECOND, 0);
            long m0 = month;
            if (pub.getTimeInMillis() > now()) {
                pub.add(Calendar.MONTH, -1);
                m0--;
            }
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("title", e[0]);
            m.put("forecast", fmt(base + spread * noise(e[0] + "f", m0), dec) + e[6]);
            m.put("previous", fmt(base + spread * noise(e[0], m0 - 1), dec) + e[6]);
            m.put("actual", fmt(base + spread * noise(e[0], m0), dec) + e[6]);
            m.put("publishTime", format(pub.getTimeInMillis(), "yyyy-MM-dd HH:mm:ss"));
            pub.add(Calendar.MONTH, 1);
            // the EIA stock figure is weekly, with no fixed next date here
            m.put("nextPublishTime", e[0].contains("EIA") ? null : format(pub.getTimeInMillis(), "yyyy-MM-dd HH:mm:ss"));
            out.add(m);
        }
        return out;
    }

    static List<Map<String, Object>> countries() {
        Calendar c = Calendar.getInstance(BEIJING);
        c.add(Calendar.MONTH, -1);
        long month = c.get(Calendar.YEAR) * 12L + c.get(Calendar.MONTH);
        String monthText = format(c.getTimeInMillis(), "yyyy-MM");
        Calendar q = (Calendar) c.clone();
        q.add(Calendar.MONTH, -2);
        String quarterText = q.get(Calendar.YEAR) + "Q" + (q.get(Calendar.MONTH) / 3 + 1);
        String[] keys = {"gdp", "cpi", "ppi", "unemployment", "industry", "retail", "trade"};
        List<Map<String, Object>> out = new ArrayList<>();
        for (String[] k : COUNTRIES) {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("name", k[0]);
            for (int i = 0; i < keys.length; i++) {
                double base = Double.parseDouble(k[i + 1]);
                double v = base + Math.max(0.3, Math.abs(base) * 0.1) * noise(k[0] + keys[i], i == 0 ? month / 3 : month);
                m.put(keys[i] + "Time", i == 0 ? quarterText : monthText);
                m.put(keys[i] + "Value", i == 6 ? fmt(v, 0) + "亿" : fmt(v, 1) + "%");
            }
            out.add(m);
        }
        return out;
    }
}
