/*
 * Stand-in server: K-line game endpoints (see StandInServer), for m2001.loader.GameApiClient.
 * /kgame/random gives a random chart (a random instrument, period and end time, its bars computed
 * from QuoteRoutes' seeded walk); /kgame/result stores a finished round for its user; /kgame/top10,
 * /kgame/user and /kgame/records read the stored rounds; /kgame/share is the page a shared result
 * links to. The player is the "user" parameter (the account's username), shown by the "name" it sends.
 */
package stubserver;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

final class GameRoutes {

    private GameRoutes() {
    }

    static final Gson GSON = new Gson();
    static final int BARS = 100;
    static final String[] TYPES = {"min1", "min5", "min15", "min30", "min60", "hr2", "hr4", "day", "week", "month"};
    static final long[] SECONDS = {60, 300, 900, 1800, 3600, 7200, 14400, 86400, 7 * 86400, 30 * 86400};
    static final Random RANDOM = new Random(20160101);
    static final AtomicLong CHART_ID = new AtomicLong();

    /** One stored round. */
    static final class Round {
        String user, name, code, codeName, klineType;
        double percent;
        int level;
        long time;
    }

    /** Every stored round, oldest first; guarded by itself. */
    static final List<Round> ROUNDS = new ArrayList<>();
    static final Map<String, String> NAMES = new ConcurrentHashMap<>();

    static void register(StandInServer s) {
        s.route("/kgame/random", req -> StandInServer.Response.json(GSON.toJson(random())));
        s.route("/kgame/result", GameRoutes::result);
        s.route("/kgame/top10", req -> StandInServer.Response.json(GSON.toJson(top10())));
        s.route("/kgame/user", req -> StandInServer.Response.json(GSON.toJson(user(req.param("user", ""), req.param("name", "")))));
        s.route("/kgame/records", req -> StandInServer.Response.json(GSON.toJson(records(req.param("user", "")))));
        s.route("/kgame/share", req -> StandInServer.Response.html("<html><head><meta charset=\"utf-8\"><title>K线大赛</title></head><body><h2>K线大赛</h2><p>"
                + escape(NAMES.getOrDefault(req.param("user", ""), "玩家")) + " 本局收益 " + escape(req.param("percent", "0")) + "%，等级 "
                + escape(req.param("level", "0")) + "</p></body></html>"));
    }

    static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    static Map<String, Object> reply(int code, String msg) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("code", code);
        m.put("msg", msg);
        return m;
    }

    static Map<String, Object> random() {
        List<QuoteRoutes.Inst> all = new ArrayList<>(QuoteRoutes.INST.values());
        QuoteRoutes.Inst inst;
        int type;
        long end;
        synchronized (RANDOM) {
            inst = all.get(RANDOM.nextInt(all.size()));
            type = RANDOM.nextInt(TYPES.length);
            // the chart ends at a random past time, up to about a year back, on a bar boundary
            end = (QuoteRoutes.now() - (long) (RANDOM.nextDouble() * 365 * 86400)) / SECONDS[type] * SECONDS[type];
        }
        long span = SECONDS[type];
        List<Map<String, Object>> bars = new ArrayList<>();
        for (int i = BARS; i > 0; i--) {
            long from = end - i * span;
            double[] b = QuoteRoutes.ohlc(inst.code, from, from + span);
            Map<String, Object> k = new LinkedHashMap<>();
            k.put("open", QuoteRoutes.fmt(b[0], inst.dec));
            k.put("high", QuoteRoutes.fmt(b[1], inst.dec));
            k.put("low", QuoteRoutes.fmt(b[2], inst.dec));
            k.put("close", QuoteRoutes.fmt(b[3], inst.dec));
            k.put("volume", String.valueOf(QuoteRoutes.volume(inst.code, from, from + span)));
            k.put("date", QuoteRoutes.date(from));
            k.put("timeLong", String.valueOf(from));
            k.put("gameType", type);
            bars.add(k);
        }
        Map<String, Object> kline = new LinkedHashMap<>();
        kline.put("id", String.valueOf(CHART_ID.incrementAndGet()));
        kline.put("excode", inst.ex);
        kline.put("code", inst.code);
        kline.put("excodeName", inst.ex);
        kline.put("codeName", inst.name);
        kline.put("createdTime", QuoteRoutes.date(QuoteRoutes.now()));
        kline.put("klineType", TYPES[type]);
        kline.put("decimal", String.valueOf(inst.dec));
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("code", "0");
        m.put("msg", "");
        m.put("kline", kline);
        m.put("klineList", bars);
        return m;
    }

    static StandInServer.Response result(StandInServer.Request req) {
        String user = req.param("user", "");
        if (user.isEmpty()) {
            return StandInServer.Response.json(GSON.toJson(reply(1, "请先登录")));
        }
        Round r = new Round();
        try {
            r.percent = Double.parseDouble(req.param("percent", ""));
            r.level = Integer.parseInt(req.param("level", ""));
        } catch (NumberFormatException e) {
            return StandInServer.Response.json(GSON.toJson(reply(1, "参数错误")));
        }
        if (r.level < -10 || r.level > 10 || r.percent < -100) {
            return StandInServer.Response.json(GSON.toJson(reply(1, "参数错误")));
        }
        r.user = user;
        r.name = req.param("name", user);
        r.code = req.param("code", "");
        QuoteRoutes.Inst inst = QuoteRoutes.INST.get(r.code);
        r.codeName = inst == null ? r.code : inst.name;
        r.klineType = req.param("klineType", "");
        r.time = System.currentTimeMillis();
        NAMES.put(user, r.name);
        int beaten, total;
        synchronized (ROUNDS) {
            ROUNDS.add(r);
            total = ROUNDS.size();
            beaten = 0;
            for (Round o : ROUNDS) {
                beaten += o.percent < r.percent ? 1 : 0;
            }
        }
        int rank = 0;
        List<Map<String, Object>> board = board();
        for (Map<String, Object> row : board) {
            if (user.equals(row.get("user"))) {
                rank = (Integer) row.get("rank");
            }
        }
        Map<String, Object> comment = new LinkedHashMap<>();
        comment.put("level", r.level);
        comment.put("rank", rank);
        comment.put("comment", String.format(Locale.US, "%s！本局胜过 %d%% 的对局%s", title(r.level),
                total <= 1 ? 100 : beaten * 100 / (total - 1), rank > 0 ? "，排行第 " + rank : ""));
        Map<String, Object> m = reply(0, "");
        m.put("personalComment", comment);
        return StandInServer.Response.json(GSON.toJson(m));
    }

    static String title(int level) {
        return level >= 8 ? "K线大师" : level >= 5 ? "交易高手" : level >= 2 ? "稳健老手" : level >= 0 ? "初出茅庐"
                : level >= -4 ? "屡败屡战" : "惨遭套牢";
    }

    static String pct(double v) {
        return String.format(Locale.US, "%.2f", v);
    }

    /** Each player's best round, best first. */
    static List<Map<String, Object>> board() {
        Map<String, Round> best = new LinkedHashMap<>();
        Map<String, Integer> plays = new LinkedHashMap<>();
        synchronized (ROUNDS) {
            for (Round r : ROUNDS) {
                plays.merge(r.user, 1, Integer::sum);
                if (!best.containsKey(r.user) || r.percent > best.get(r.user).percent) {
                    best.put(r.user, r);
                }
            }
        }
        List<Round> rows = new ArrayList<>(best.values());
        rows.sort((a, b) -> Double.compare(b.percent, a.percent));
        List<Map<String, Object>> out = new ArrayList<>();
        for (Round r : rows) {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("rank", out.size() + 1);
            m.put("user", r.user);
            m.put("name", NAMES.getOrDefault(r.user, r.user));
            m.put("percent", pct(r.percent));
            m.put("level", r.level);
            m.put("plays", plays.get(r.user));
            out.add(m);
        }
        return out;
    }

    static Map<String, Object> top10() {
        List<Map<String, Object>> board = board();
        Map<String, Object> m = reply(0, "");
        m.put("leader_board", board.subList(0, Math.min(10, board.size())));
        return m;
    }

    static List<Round> roundsOf(String user) {
        List<Round> mine = new ArrayList<>();
        synchronized (ROUNDS) {
            for (Round r : ROUNDS) {
                if (r.user.equals(user)) {
                    mine.add(r);
                }
            }
        }
        return mine;
    }

    /** Level of a percent, in steps of ten, as the game grades a round. */
    static int level(double percent) {
        if (percent == 0) {
            return 0;
        }
        int l = (int) Math.ceil(Math.abs(percent) / 10);
        return (int) Math.signum(percent) * Math.min(10, l);
    }

    static Map<String, Object> user(String user, String name) {
        List<Round> mine = roundsOf(user);
        int wins = 0;
        double best = mine.isEmpty() ? 0 : mine.get(0).percent, growth = 1;
        for (Round r : mine) {
            wins += r.percent > 0 ? 1 : 0;
            best = Math.max(best, r.percent);
            growth *= 1 + r.percent / 100;
        }
        Map<String, Object> info = new LinkedHashMap<>();
        info.put("user", user);
        info.put("name", name.isEmpty() ? NAMES.getOrDefault(user, user) : name);
        info.put("plays", mine.size());
        info.put("wins", wins);
        info.put("bestPercent", pct(best));
        info.put("totalPercent", pct((growth - 1) * 100));
        Map<String, Object> level = new LinkedHashMap<>();
        int l = level((growth - 1) * 100);
        level.put("level", l);
        level.put("title", title(l));
        Map<String, Object> m = reply(0, "");
        m.put("user_info", info);
        m.put("user_level", level);
        return m;
    }

    static Map<String, Object> records(String user) {
        List<Round> mine = roundsOf(user);
        Collections.reverse(mine);
        List<Map<String, Object>> out = new ArrayList<>();
        for (Round r : mine.subList(0, Math.min(20, mine.size()))) {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("code", r.code);
            m.put("codeName", r.codeName);
            m.put("klineType", r.klineType);
            m.put("percent", pct(r.percent));
            m.put("level", r.level);
            m.put("time", CalendarRoutes.format(r.time, "MM-dd HH:mm"));
            out.add(m);
        }
        Map<String, Object> m = reply(0, "");
        m.put("play_record", out);
        return m;
    }
}
