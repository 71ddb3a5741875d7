/*
 * Stand-in server: news endpoints (see StandInServer). Columns and their news (by column, by
 * quote, by category, paged by page "0" then by the last id), article pages, the headline quote
 * tiles, live flash news (and their UDP push), magazines with subscriptions and articles, the
 * 24-hour market news page and the analysts' questions and answers. All content is generated from
 * fixed seeds; requests are checked against the app's signature (md5 of the joined values).
 */
package stubserver;

import com.google.gson.Gson;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.net.SocketAddress;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import javax.imageio.ImageIO;

public final class NewsRoutes {

    private NewsRoutes() {
    }

    static final Gson GSON = new Gson();
    static final long BASE = System.currentTimeMillis() / 1000 / 60 * 60;
    static final int PAGE = 30;

    /** Columns of each category (oid): type, name. */
    static final Map<String, String[][]> COLUMNS = new LinkedHashMap<>();
    static {
        COLUMNS.put("1", new String[][]{{"NEWS_YAO_WEN", "要闻"}, {"NEWS_TOU_TIAO", "头条"}, {"NEWS_XI_DU_SHI_YOU", "石油"},
                {"NEWS_WAI_HUI", "外汇"}, {"NEWS_GUI_JIN_SHU", "贵金属"}, {"NEWS_SHOU_CANG", "收藏"}, {"NEWS_YANG_HANG", "央行"},
                {"NEWS_QI_HUO", "期货"}, {"NEWS_GU_SHI", "股市"}, {"NEWS_PING_LUN", "评论"}});
        COLUMNS.put("101", new String[][]{{"OTCB_N_9", "大宗要闻"}, {"OTCB_N_1", "现货白银"}, {"OTCB_N_2", "原油"},
                {"OTCB_N_3", "铜"}, {"OTCB_N_4", "交易所公告"}, {"NEWS_SHOU_CANG", "收藏"}, {"OTCB_N_5", "行业"}});
    }

    static final String[] SUBJECTS = {"美联储", "欧洲央行", "OPEC", "黄金", "美元指数", "原油库存", "非农数据", "人民币", "铜价", "白银"};
    static final String[] EVENTS = {"释放鹰派信号", "维持利率不变", "创下三周新高", "回落至关键支撑", "超出市场预期", "引发避险情绪",
            "短线剧烈波动", "多空分歧加大", "走势陷入震荡", "迎来技术性反弹"};
    static final String[] IMPACTS = {"利多|利空|影响较大", "利空|利多|影响一般", "利多|利多|关注", "||"};

    /** Every generated article by id, for the article pages. */
    static final Map<String, Map<String, Object>> ARTICLES = new ConcurrentHashMap<>();
    static final Map<String, List<Map<String, Object>>> LISTS = new ConcurrentHashMap<>();

    /** Live flash items, newest first; new ones are pushed over UDP. */
    static final List<Map<String, Object>> FLASH = Collections.synchronizedList(new ArrayList<>());
    static int flashSeq = 30000000;
    public static final Map<SocketAddress, Long> LIVE_CLIENTS = new ConcurrentHashMap<>();

    /** Magazine subscriptions: device id to the subscribed pids. */
    public static final Map<String, Set<String>> ORDERS = new ConcurrentHashMap<>();
    static final String[][] MAGAZINES = {{"p01", "贵金属周刊"}, {"p02", "原油观察"}, {"p03", "外汇评论"}, {"p04", "宏观经济月报"},
            {"p05", "期货日报精选"}, {"p06", "大宗商品参考"}, {"p07", "央行动态"}, {"p08", "投资者教育"}};

    static final String[][] EXPERTS = {{"e1", "王立群", "黄金分析师，十年贵金属研究经验"}, {"e2", "陈晓东", "原油分析师，专注能源市场"},
            {"e3", "李明", "外汇分析师，擅长美元及非美货币"}, {"e4", "赵雪", "宏观研究员，关注央行政策"}, {"e5", "刘洋", "期货分析师，主攻有色金属"},
            {"e6", "孙婷", "技术分析师，均线与形态"}, {"e7", "周强", "资深交易员，短线策略"}};
    static final List<Map<String, Object>> QA = new ArrayList<>();
    static {
        String[] q = {"黄金现在能做多吗？", "原油库存数据怎么看？", "美元指数会继续走强吗？", "白银短线支撑在哪里？", "非农前应该如何控制仓位？",
                "铜价下跌的原因是什么？", "加息对贵金属影响多大？"};
        for (int i = 0; i < 64; i++) {
            String[] e = EXPERTS[i % EXPERTS.length];
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("userName", "投资者" + (1000 + i * 37 % 900));
            m.put("question", q[i % q.length]);
            m.put("askingTime", time(BASE - i * 3600L - 1200));
            m.put("answerExpert", e[1]);
            m.put("answer", e[1] + "：" + SUBJECTS[i % SUBJECTS.length] + EVENTS[(i * 3) % EVENTS.length] + "，建议轻仓操作，注意止损。");
            m.put("answerTime", time(BASE - i * 3600L));
            m.put("expertPicture", "http://img.example/news/img/expert_" + e[0] + ".png");
            m.put("expertId", e[0]);
            QA.add(m);
        }
        for (int i = 0; i < 120; i++) {
            FLASH.add(flashItem(flashSeq++, BASE - (120 - i) * 300L));
        }
        Collections.reverse(FLASH);
    }

    static void register(StandInServer s) {
        s.route("/api/news/columns", r -> {
            String[][] cols = COLUMNS.getOrDefault(r.param("oid", "1"), COLUMNS.get("1"));
            List<Map<String, Object>> list = new ArrayList<>();
            for (String[] c : cols) {
                list.add(map("news_type", c[0], "news_name", c[1]));
            }
            return json(map("code", "0", "list", list));
        });
        StandInServer.Handler columnNews = r -> {
            String oid = r.param("oid", "1"), column = r.param("column", ""), page = r.param("page", "0");
            if (!signed(r, oid + column + page + r.param("uuid", ""))) {
                return refused();
            }
            return newsPage("col:" + oid + ":" + column, oid, column, page);
        };
        s.route("/api/news/list", columnNews);
        s.route("/api/news/otc", columnNews);
        s.route("/api/news/quote", r -> {
            String ex = r.param("excode", ""), code = r.param("code", ""), nc = r.param("nc", "N"), page = r.param("page", "0");
            if (!signed(r, ex + code + nc + page + r.param("uuid", ""))) {
                return refused();
            }
            return newsPage("hq:" + ex + ":" + code + ":" + nc, "1", ("A".equals(nc) ? "公告 " : "") + code, page);
        });
        s.route("/api/news/column", r -> {
            String oid = r.param("oid", "1"), cid = r.param("cid", ""), nid = r.param("newsid", "0");
            if (!signed(r, oid + cid + nid + r.param("deviceid", ""))) {
                return refused();
            }
            return newsPage("yb:" + oid + ":" + cid, oid, "分类" + cid, nid);
        });
        s.route("/api/news/prices", r -> {
            List<Map<String, Object>> list = new ArrayList<>();
            long t = QuoteRoutes.now();
            String[][] names = {{"USD", "美元指数"}, {"XAU", "现货黄金"}, {"CONC", "美原油连续"}};
            for (String pair : r.param("code", "").split(",")) {
                String code = pair.substring(pair.indexOf('|') + 1);
                String name = code;
                for (String[] n : names) {
                    if (n[0].equals(code)) {
                        name = n[1];
                    }
                }
                double last = QuoteRoutes.price(code, t), close = QuoteRoutes.price(code, t - 86400);
                double open = QuoteRoutes.price(code, t - 6 * 3600);
                // the time line's axis: the session's start, middle and end (Beijing time), one point a 5 minutes
                long day = QuoteRoutes.sessionStart(t);
                list.add(map("code", code, "name", name, "decimal", 2, "last", f(last), "open", f(open),
                        "high", f(Math.max(last, Math.max(open, close)) * 1.002), "low", f(Math.min(last, Math.min(open, close)) * 0.998),
                        "lastClose", f(close), "upDown", f(last - close), "quoteTime", String.valueOf(t),
                        "start", QuoteRoutes.date(day).substring(11), "middle", QuoteRoutes.date(day + 43200).substring(11),
                        "end", QuoteRoutes.date(day + 86400).substring(11), "draw", String.valueOf(86400 / 300)));
            }
            return json(list);
        });
        s.route("/news/page.php", r -> articlePage(r.param("id", ""), r.param("oid", "1"), r.param("type", "news")));
        s.route("/news/img/", r -> image(r.path));
        s.route("/m/market24h.html", r -> market24h());

        // live flash news
        s.route("/api/news/fresh", r -> {
            String nid = r.param("newsid", "0");
            if (!signed(r, nid + r.param("time", ""))) {
                return refused();
            }
            List<Map<String, Object>> all;
            synchronized (FLASH) {
                all = new ArrayList<>(FLASH);
            }
            return json(map("code", "0", "list", after(all, "id", nid, 20)));
        });
        s.onUdp((msg, from) -> {
            if (msg.startsWith("NEWS_LIVE_HEARTBEAT")) {
                LIVE_CLIENTS.put(from, QuoteRoutes.now());
            }
        });
        Thread live = new Thread(() -> {
            while (true) {
                try {
                    Thread.sleep(30000);
                    pushFlash(s);
                } catch (InterruptedException e) {
                    return;
                } catch (Exception e) {
                    // a failed send is retried with the next item
                }
            }
        }, "news-live");
        live.setDaemon(true);
        live.start();

        // magazines
        s.route("/api/rss/magazines", r -> {
            String dev = r.param("deviceid", "");
            if (!signed(r, dev)) {
                return refused();
            }
            List<Map<String, Object>> list = new ArrayList<>();
            for (int i = 0; i < MAGAZINES.length; i++) {
                String pid = MAGAZINES[i][0];
                long subs = ORDERS.values().stream().filter(set -> set.contains(pid)).count();
                list.add(map("oid", "1", "pid", pid, "name", MAGAZINES[i][1], "read", String.valueOf(1200 + i * 317 + subs),
                        "logo", "http://img.example/news/img/logo_" + pid + ".png"));
            }
            return json(map("code", "0", "list", list));
        });
        s.route("/api/rss/order", r -> {
            String pid = r.param("pid", ""), type = r.param("type", "1"), dev = r.param("deviceid", "");
            if (!signed(r, pid + type + dev)) {
                return refused();
            }
            Set<String> set = ORDERS.computeIfAbsent(dev, k -> ConcurrentHashMap.newKeySet());
            if ("1".equals(type)) {
                set.add(pid);
            } else {
                set.remove(pid);
            }
            return json(map("code", "0", "msg", "1".equals(type) ? "订阅成功" : "已取消订阅"));
        });
        s.route("/api/rss/news", r -> {
            String pid = r.param("rssid", ""), nid = r.param("nid", "0");
            if (!signed(r, pid + nid + r.param("deviceid", ""))) {
                return refused();
            }
            List<Map<String, Object>> page = new ArrayList<>();
            for (Map<String, Object> n : after(list("rss:" + pid, "1", magazineName(pid), 45), "newsID", nid, PAGE)) {
                page.add(map("nid", n.get("newsID"), "title", n.get("newsTitle"), "publish", n.get("newsTime"),
                        "picture", n.get("firstColImage")));
            }
            return json(map("code", "0", "timestamp", String.valueOf(QuoteRoutes.now()), "list", page));
        });

        // analysts
        s.route("/api/analyst/list", r -> {
            if (!signed(r, r.param("token", ""))) {
                return refused();
            }
            List<Map<String, Object>> list = new ArrayList<>();
            for (String[] e : EXPERTS) {
                long all = QA.stream().filter(m -> e[0].equals(m.get("expertId"))).count();
                long day = QA.stream().filter(m -> e[0].equals(m.get("expertId")) && QA.indexOf(m) < 24).count();
                list.add(map("expertId", e[0], "name", e[1], "picture", "http://img.example/news/img/expert_" + e[0] + ".png",
                        "dayCount", String.valueOf(day), "allCount", String.valueOf(all), "descrip", e[2]));
            }
            return json(map("code", "0", "data", list));
        });
        s.route("/api/analyst/qa", r -> {
            String page = r.param("page", "1");
            if (!signed(r, page + r.param("token", ""))) {
                return refused();
            }
            return json(map("code", "0", "data", page(QA, page, 10)));
        });
        s.route("/api/analyst/answers", r -> {
            String id = r.param("expertid", ""), page = r.param("page", "1");
            if (!signed(r, id + page + r.param("token", ""))) {
                return refused();
            }
            List<Map<String, Object>> mine = new ArrayList<>();
            for (Map<String, Object> m : QA) {
                if (id.equals(m.get("expertId"))) {
                    mine.add(m);
                }
            }
            if (mine.isEmpty()) {
                return json(map("code", "1", "msg", "该专家不存在"));
            }
            return json(map("code", "0", "msg", "", "data", page(mine, page, 5)));
        });
    }

    /** Adds a new flash item on top and sends it to the live clients heard from in the last 150 s. */
    public static Map<String, Object> pushFlash(StandInServer s) throws Exception {
        Map<String, Object> item;
        synchronized (FLASH) {
            item = flashItem(flashSeq++, QuoteRoutes.now());
            FLASH.add(0, item);
        }
        String text = GSON.toJson(item);
        long now = QuoteRoutes.now();
        for (Map.Entry<SocketAddress, Long> e : LIVE_CLIENTS.entrySet()) {
            if (now - e.getValue() > 150) {
                LIVE_CLIENTS.remove(e.getKey());
            } else {
                s.sendUdp(text, e.getKey());
            }
        }
        return item;
    }

    static Map<String, Object> flashItem(int id, long t) {
        int h = id * 7 + 3;
        String title = "【快讯】" + SUBJECTS[h % SUBJECTS.length] + EVENTS[(h / 3) % EVENTS.length];
        Map<String, Object> m = map("id", String.valueOf(id), "title", title, "publishTime", String.valueOf(t),
                "impact", IMPACTS[h % IMPACTS.length], "clickable", h % 3 != 0);
        ARTICLES.put(String.valueOf(id), map("newsID", String.valueOf(id), "newsTitle", title, "newsTime", String.valueOf(t)));
        return m;
    }

    /** The generated news of one list (newest first), kept once made. */
    static List<Map<String, Object>> list(String key, String oid, String label, int count) {
        return LISTS.computeIfAbsent(key, k -> {
            int prefix = 1000 + Math.floorMod(k.hashCode(), 9000);
            List<Map<String, Object>> list = new ArrayList<>();
            for (int i = 0; i < count; i++) {
                int h = Math.floorMod(k.hashCode() + i * 31, 1000);
                String id = String.format(Locale.US, "%04d%04d", prefix, count - i);
                String title = label + "：" + SUBJECTS[h % SUBJECTS.length] + EVENTS[(h / 7 + i) % EVENTS.length];
                String image = i % 3 == 0 ? "http://img.example/news/img/sl_" + id + ".png" : "";
                Map<String, Object> n = map("newsID", id, "newsTitle", title, "newsTime", String.valueOf(BASE - i * 1800L),
                        "firstColImage", image, "oid", oid);
                list.add(n);
                ARTICLES.put(id, n);
            }
            return list;
        });
    }

    static StandInServer.Response newsPage(String key, String oid, String column, String cursor) {
        String label = column;
        for (String[][] cols : COLUMNS.values()) {
            for (String[] c : cols) {
                if (c[0].equals(column)) {
                    label = c[1];
                }
            }
        }
        List<Map<String, Object>> all = list(key, oid, label, 75);
        return json(map("code", "0", "timestamp", String.valueOf(QuoteRoutes.now()), "list", after(all, "newsID", cursor, PAGE)));
    }

    /** Up to n items after the one whose key field is cursor ("0": from the start). */
    static List<Map<String, Object>> after(List<Map<String, Object>> all, String field, String cursor, int n) {
        int from = 0;
        if (!"0".equals(cursor)) {
            from = all.size();
            for (int i = 0; i < all.size(); i++) {
                if (cursor.equals(all.get(i).get(field))) {
                    from = i + 1;
                }
            }
        }
        return new ArrayList<>(all.subList(Math.min(from, all.size()), Math.min(from + n, all.size())));
    }

    /** Page p (from 1) of size n. */
    static List<Map<String, Object>> page(List<Map<String, Object>> all, String p, int n) {
        int page = Math.max(1, Integer.parseInt(p));
        int from = Math.min((page - 1) * n, all.size());
        return new ArrayList<>(all.subList(from, Math.min(from + n, all.size())));
    }

    static String magazineName(String pid) {
        for (String[] m : MAGAZINES) {
            if (m[0].equals(pid)) {
                return m[1];
            }
        }
        return "杂志";
    }

    static StandInServer.Response articlePage(String id, String oid, String type) throws Exception {
        Map<String, Object> n = ARTICLES.get(id);
        String title = n == null ? "资讯 " + id : String.valueOf(n.get("newsTitle"));
        String t = n == null ? String.valueOf(BASE) : String.valueOf(n.get("newsTime"));
        StringBuilder sb = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>")
                .append(esc(title)).append("</title></head><body><h2 id=\"title\">").append(esc(title))
                .append("</h2><p class=\"time\">").append(time(Long.parseLong(t))).append("</p>");
        for (int i = 0; i < 4; i++) {
            sb.append("<p>").append(esc(SUBJECTS[(id.hashCode() + i) & 7])).append(EVENTS[(id.hashCode() / 3 + i) & 7])
                    .append("，市场人士认为短期内仍需关注相关数据与政策动向。</p>");
        }
        String scheme = "app.com.demofinance.finance.receive://htmdata.demofinance.example?action=";
        sb.append("<p class=\"share\">分享：");
        String[] channels = {"微信", "朋友圈", "微博", "QQ", "QQ空间"};
        for (int c = 1; c <= 5; c++) {
            sb.append("<a href=\"").append(scheme).append("1&channel=").append(c).append("\">").append(channels[c - 1]).append("</a> ");
        }
        sb.append("</p>");
        List<Map<String, Object>> related = list("col:" + oid + ":NEWS_TUI_JIAN", oid, "推荐", 75);
        Map<String, Object> r = related.get(Math.floorMod(id.hashCode(), 10));
        sb.append("<p class=\"related\">相关阅读：<a href=\"").append(scheme).append("2&oid=").append(oid)
                .append("&nid=").append(r.get("newsID")).append("&title=").append(URLEncoder.encode(String.valueOf(r.get("newsTitle")), "UTF-8"))
                .append("&picture=").append(r.get("firstColImage")).append("&publish=").append(r.get("newsTime")).append("\">")
                .append(esc(String.valueOf(r.get("newsTitle")))).append("</a></p><p class=\"kind\">").append(esc(type))
                .append("</p></body></html>");
        return StandInServer.Response.html(sb.toString());
    }

    static StandInServer.Response market24h() {
        StringBuilder sb = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>24小时行情</title></head><body>");
        long t = QuoteRoutes.now();
        sb.append("<h3>行情</h3><ul>");
        String[][] codes = {{"XAU", "现货黄金"}, {"USD", "美元指数"}, {"CONC", "美原油连续"}};
        for (String[] c : codes) {
            double last = QuoteRoutes.price(c[0], t), close = QuoteRoutes.price(c[0], t - 86400);
            sb.append("<li>").append(c[1]).append(" ").append(f(last)).append(" (").append(f(last - close)).append(")</li>");
        }
        sb.append("</ul><h3>24小时要闻</h3><ul>");
        synchronized (FLASH) {
            for (Map<String, Object> m : FLASH) {
                if (t - Long.parseLong(String.valueOf(m.get("publishTime"))) <= 86400) {
                    sb.append("<li>").append(time(Long.parseLong(String.valueOf(m.get("publishTime"))))).append(" ")
                            .append(esc(String.valueOf(m.get("title")))).append("</li>");
                }
            }
        }
        return StandInServer.Response.html(sb.append("</ul></body></html>").toString());
    }

    /** A small solid picture whose colour follows the name. */
    static StandInServer.Response image(String path) throws Exception {
        BufferedImage img = new BufferedImage(120, 80, BufferedImage.TYPE_INT_RGB);
        java.awt.Graphics2D g = img.createGraphics();
        g.setColor(new Color(Color.HSBtoRGB(Math.floorMod(path.hashCode(), 360) / 360f, 0.45f, 0.85f)));
        g.fillRect(0, 0, 120, 80);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return StandInServer.Response.bytes("image/png", out.toByteArray());
    }

    static boolean signed(StandInServer.Request r, String text) {
        return md5(text).equals(r.param("sign"));
    }

    static StandInServer.Response refused() {
        return json(map("code", "2", "msg", "签名错误"));
    }

    static String md5(String text) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"))) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static String time(long t) {
        java.text.SimpleDateFormat fmt = new java.text.SimpleDateFormat("MM-dd HH:mm", Locale.US);
        fmt.setTimeZone(java.util.TimeZone.getTimeZone("Asia/Shanghai"));
        return fmt.format(new java.util.Date(t * 1000));
    }

    static String f(double v) {
        return String.format(Locale.US, "%.2f", v);
    }

    static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            m.put(String.valueOf(kv[i]), kv[i + 1]);
        }
        return m;
    }

    static StandInServer.Response json(Object o) {
        return StandInServer.Response.json(GSON.toJson(o));
    }
}
