/*
 * Stand-in server: core endpoints (see StandInServer). Server time, the advert list and its
 * images, the latest app version, the home news list and notice, image upload, and plain pages
 * for the fixed web addresses the app opens. Formats follow core.tools.AdParser / UpdateChecker.
 */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import javax.imageio.ImageIO;

final class CoreRoutes {

    /** Advert slots: key, title, page path, launch countdown (s), colour. */
    private static final String[][] SLOTS = {
            {"ADVERT_LAUNCH_720_1280", "开户有礼", "/ad/ad13.htm", "3", "C62828"},
            {"ADVERT_HOME_T1", "新手入门：三分钟看懂行情", "/ad/ad14.htm", "0", "1565C0"},
            {"ADVERT_HOME_G9", "实时竞拍", "/web/M_AdReg.aspx?kind=htcjappssjp", "0", "2E7D32"},
            {"ADVERT_STOCK", "股市早知道", "/ad/ad13.htm", "0", "6A1B9A"},
            {"ADVERT_GOLD_PRICE", "金价提醒", "/ad/ad14.htm", "0", "F9A825"},
            {"ADVERT_CALENDAR", "财经日历解读", "/ad/ad13.htm", "0", "00838F"},
            {"ADVERT_TOP", "高手榜", "/ad/ad14.htm", "0", "AD1457"},
            {"ADVERT_MARKET_TJPME", "津贵所开户", "/web/M_AdReg.aspx?kind=appreg", "0", "4E342E"},
    };

    /** Seconds the server's clock runs ahead of this machine's. */
    static volatile long clockSkew = 0;

    /** The advert version; a new one makes the app download the launch image again. */
    static volatile String advertVersion = "1";

    /** The latest app version the server offers. */
    static volatile String latestVersion = "3.1.0";
    static volatile int latestCode = 310;
    static volatile boolean latestForced = false;

    static volatile String noticeText = "系统公告：行情服务器升级完成，报价恢复正常。";

    private static final Map<String, byte[]> uploads = new ConcurrentHashMap<>();
    private static final AtomicInteger uploadSeq = new AtomicInteger();

    private static final String[] MARKETS = {"现货黄金", "现货白银", "美原油", "美元指数", "欧元/美元", "英镑/美元", "澳元/美元", "美元/日元"};
    private static final String[] MOVES = {"震荡上行", "高位回落", "区间整理", "承压下挫", "强势反弹", "小幅走高"};
    private static final String[] CAUSES = {"非农数据前夕", "美联储纪要公布后", "避险情绪升温", "美元走软", "库存数据超预期", "欧洲央行讲话后"};

    private CoreRoutes() {
    }

    static void register(StandInServer s) {
        // server time: plain unix seconds, bare digits
        s.route("/unixtime.php", r -> StandInServer.Response.text(String.valueOf(System.currentTimeMillis() / 1000 + clockSkew)));

        // advert list: {slot: {key, title, url, type, image_url, start_ad_v, identify, time}}
        s.route("/advert/app_advert.php", r -> {
            JsonObject all = new JsonObject();
            if (!"android".equals(r.param("platform"))) {
                return StandInServer.Response.json(all.toString());
            }
            String base = base(r);
            for (String[] slot : SLOTS) {
                JsonObject o = new JsonObject();
                o.addProperty("key", slot[0]);
                o.addProperty("title", slot[1]);
                o.addProperty("url", base + slot[2]);
                o.addProperty("type", "0");
                o.addProperty("image_url", base + "/advert/img/" + slot[0] + ".png");
                o.addProperty("start_ad_v", advertVersion);
                o.addProperty("identify", slot[0].toLowerCase() + "_" + advertVersion);
                o.addProperty("time", slot[3]);
                all.add(slot[0], o);
            }
            return StandInServer.Response.json(all.toString());
        });
        // advert images: a solid PNG per slot, launch images in the slot's screen proportions
        s.route("/advert/img/", r -> {
            String key = r.path.substring("/advert/img/".length()).replace(".png", "");
            for (String[] slot : SLOTS) {
                if (slot[0].equals(key)) {
                    boolean launch = key.startsWith("ADVERT_LAUNCH_");
                    return StandInServer.Response.bytes("image/png",
                            image(launch ? 180 : 320, launch ? 320 : 80, slot[4], slot[1], "png"));
                }
            }
            return StandInServer.Response.status(404, "no advert " + key);
        });

        // latest version: {version, code, url, message, force}
        s.route("/version/android.php", r -> {
            JsonObject o = new JsonObject();
            o.addProperty("version", latestVersion);
            o.addProperty("code", latestCode);
            o.addProperty("url", base(r) + "/download/app.html");
            o.addProperty("message", "新版本 " + latestVersion + "：行情刷新更快，修复若干问题。");
            o.addProperty("force", latestForced ? "1" : "0");
            return StandInServer.Response.json(o.toString());
        });
        s.route("/download/app.html", r -> page("下载新版本", "最新版本 " + latestVersion + "（" + latestCode + "）。"));

        // home news: {"source":…, "items":[{id, type, title, image_url, url, source, time, time_show, advert_key}]}
        s.route("/home/news_list.php", r -> {
            long now = parseLong(r.param("time"), System.currentTimeMillis() / 1000);
            JsonObject o = new JsonObject();
            o.addProperty("source", "汇市要闻");
            o.add("items", new Gson().toJsonTree(homeNews(now, base(r))));
            return StandInServer.Response.json(o.toString());
        });
        s.route("/home/img/", r -> {
            int n = (int) parseLong(r.path.replaceAll("\\D", ""), 0);
            return StandInServer.Response.bytes("image/jpeg",
                    image(320, 160, new String[]{"1565C0", "2E7D32", "C62828"}[n % 3], "头条 " + (n + 1), "jpg"));
        });
        s.route("/home/page.php", r -> page(r.param("title", "专题"), "专题 " + r.param("id", "") + " 的内容。"));
        // notice: {"notice":{"text":…,"url":…}}
        s.route("/home/notice.php", r -> {
            JsonObject n = new JsonObject();
            n.addProperty("text", noticeText);
            n.addProperty("url", base(r) + "/home/page.php?id=notice&title=" + java.net.URLEncoder.encode("公告", "UTF-8"));
            JsonObject o = new JsonObject();
            o.add("notice", n);
            return StandInServer.Response.json(o.toString());
        });

        // image upload: multipart POST, the file kept in memory; {"result":"SUCCESS","url":…}
        s.route("/upload/image.php", r -> {
            JsonObject o = new JsonObject();
            byte[] file = "POST".equals(r.method) ? filePart(r) : null;
            if (file == null || file.length == 0) {
                o.addProperty("result", "上传失败：没有收到图片");
            } else {
                String name = uploadSeq.incrementAndGet() + (file[0] == (byte) 0x89 ? ".png" : ".jpg");
                uploads.put(name, file);
                o.addProperty("result", "SUCCESS");
                o.addProperty("url", base(r) + "/upload/files/" + name);
            }
            return StandInServer.Response.json(o.toString());
        });
        s.route("/upload/files/", r -> {
            String name = r.path.substring("/upload/files/".length());
            boolean thumb = name.endsWith("_100-100.jpg");
            byte[] data = uploads.get(thumb ? name.substring(0, name.length() - 12) : name);
            BufferedImage src = thumb && data != null ? ImageIO.read(new java.io.ByteArrayInputStream(data)) : null;
            if (src != null) {
                // <upload>_100-100.jpg: the upload scaled to a 100x100 JPEG
                BufferedImage small = new BufferedImage(100, 100, BufferedImage.TYPE_INT_RGB);
                Graphics2D g = small.createGraphics();
                g.drawImage(src, 0, 0, 100, 100, null);
                g.dispose();
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                ImageIO.write(small, "jpg", out);
                return StandInServer.Response.bytes("image/jpeg", out.toByteArray());
            }
            return data == null || thumb ? StandInServer.Response.status(404, "no file " + name)
                    : StandInServer.Response.bytes(name.endsWith(".png") ? "image/png" : "image/jpeg", data);
        });

        // plain pages for the fixed web addresses
        s.route("/web/M_AdReg.aspx", r -> page("htcjappssjp".equals(r.param("kind")) ? "实时竞拍" : "注册有礼",
                "活动报名（" + r.param("kind", "") + "）：填写手机号即可参加。"));
        s.route("/ad/", r -> page("活动", "活动页 " + r.path.substring(4) + "。"));
        s.route("/index/livetrade/mobile/analyst_list.html", r -> page("分析师", "分析师直播列表。"));
        s.route("/index.html", r -> page("微盘交易", "交易大厅。"));
        s.route("/f/", r -> page("在线表单", "表单 " + r.path.substring(3) + "：请填写您的联系方式。"));
        s.route("/static/disclaimer/finance.html", r -> page("免责声明", "本应用所载信息仅供参考，不构成投资建议。"));
        s.route("/api/201601/images/app.jpg", r -> StandInServer.Response.bytes("image/jpeg", image(120, 120, "C62828", "财经", "jpg")));
        // forum home: "/" as a route is also a prefix of every path, so only "/" itself is served
        s.route("/", r -> "/".equals(r.path) ? page("论坛", "财经论坛首页。")
                : StandInServer.Response.status(404, "not found: " + r.path));
    }

    /**
     * The home news for a moment: ten items, one every 15 minutes back from {@code now}, drawn
     * from a walk seeded by the quarter hour. Items 0-2 are the banner (web links with images);
     * the rows mix news (type "1", opened by id) and web links (type "0"), one of them an advert.
     */
    static List<Map<String, String>> homeNews(long now, String base) {
        List<Map<String, String>> items = new ArrayList<>();
        long slot = now / 900;
        for (int i = 0; i < 10; i++) {
            Random rnd = new Random((slot - i) * 0x9E3779B97F4A7C15L);
            String title = MARKETS[rnd.nextInt(MARKETS.length)] + CAUSES[rnd.nextInt(CAUSES.length)] + MOVES[rnd.nextInt(MOVES.length)];
            String id = String.valueOf(slot - i);
            boolean link = i < 3 || i == 5;
            Map<String, String> m = new LinkedHashMap<>();
            m.put("id", id);
            m.put("type", link ? "0" : "1");
            m.put("title", title);
            m.put("image_url", i < 3 ? base + "/home/img/" + i + ".jpg" : "");
            m.put("url", link ? base + "/home/page.php?id=" + id : "");
            m.put("source", i % 2 == 0 ? "汇市要闻" : "金银快讯");
            long t = (slot - i) * 900;
            m.put("time", String.valueOf(t));
            m.put("time_show", String.format("%02d:%02d", (t / 3600 + 8) % 24, t / 60 % 60));
            m.put("advert_key", i == 5 ? "ADVERT_HOME_T1" : "");
            items.add(m);
        }
        return items;
    }

    private static String base(StandInServer.Request r) {
        List<String> host = r.headers == null ? null : r.headers.get("Host");
        return "http://" + (host == null || host.isEmpty() ? "127.0.0.1" : host.get(0));
    }

    private static long parseLong(String s, long fallback) {
        try {
            return Long.parseLong(s.trim());
        } catch (Exception e) {
            return fallback;
        }
    }

    private static StandInServer.Response page(String title, String text) {
        return StandInServer.Response.html("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title
                + "</title></head><body><h2>" + title + "</h2><p>" + text + "</p></body></html>");
    }

    /** A solid image (the label names it only here), as PNG or JPEG bytes. */
    private static byte[] image(int w, int h, String rgb, String label, String format) throws Exception {
        BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(new Color(Integer.parseInt(rgb, 16)));
        g.fillRect(0, 0, w, h);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, format, out);
        return out.toByteArray();
    }

    /** The first file part of a multipart body, or null. */
    private static byte[] filePart(StandInServer.Request r) {
        String type = r.headers == null || r.headers.get("Content-Type") == null ? "" : r.headers.get("Content-Type").get(0);
        int b = type.indexOf("boundary=");
        if (b < 0) {
            return null;
        }
        byte[] boundary = ("--" + type.substring(b + 9)).getBytes(StandardCharsets.ISO_8859_1);
        String body = new String(r.body, StandardCharsets.ISO_8859_1);
        String sep = new String(boundary, StandardCharsets.ISO_8859_1);
        for (String part : body.split(java.util.regex.Pattern.quote(sep))) {
            int head = part.indexOf("\r\n\r\n");
            if (head < 0 || !part.substring(0, head).contains("filename=")) {
                continue;
            }
            String data = part.substring(head + 4);
            if (data.endsWith("\r\n")) {
                data = data.substring(0, data.length() - 2);
            }
            return data.getBytes(StandardCharsets.ISO_8859_1);
        }
        return null;
    }
}
