/*
 * Plays the K-line game through the app: MainA's home button leads to the M2001KGameTop10
 * leaderboard, its start button to an M2001KGameA round, and the tests go on to the result dialog,
 * sharing and back handling. setUp logs in a fresh username in tlogin_config and sets
 * m2001_startdialog to true, which lets a round start without the start dialog;
 * theStartDialogCanBeSwitchedOff shows the other case. lobby and play chain together, and open
 * checks each intent's target before building it and records the controller for tearDown. Some
 * tests seed results through GameApiClient.submitResult before opening the lobby. Others skip the
 * server by setting game.records and starting klineView directly.
 */
package com.lorridor.finance.kgame.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.lorridor.finance.R;
import com.lorridor.finance.TestSupport;
import com.lorridor.finance.main.ui.MainA;
import com.lorridor.finance.m2001.data.KGameData;
import com.lorridor.finance.m2001.loader.GameApiClient;
import com.sina.weibo.sdk.api.WebpageObject;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The K-line game from the home screen's button, once logged in, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class KGameTest {
    /**
     * Controllers are destroyed in build order in tearDown.
     */
    final List<ActivityController<?>> opened = new ArrayList<ActivityController<?>>();
    String user;

    @Before
    public void setUp() throws Exception {
        TestSupport.server();
        // a player of its own per test, as the stand-in server keeps every round
        user = "139" + (System.nanoTime() % 100000000L);
        // m2001_startdialog true lets play() go straight to a running chart without a start
        // dialog.
        RuntimeEnvironment.getApplication().getSharedPreferences("tlogin_config", Context.MODE_PRIVATE).edit()
                .putString("username", user).putString("password", "secret").putString("name", "测试")
                .putBoolean("m2001_startdialog", true).commit();
    }

    @After
    public void tearDown() {
        TestSupport.settle();
        for (ActivityController<?> c : opened) {
            c.pause().stop().destroy();
        }
    }

    <T extends Activity> T open(Class<T> type, Intent intent) {
        // A wrong target fails here with both class names, before anything is built. A null intent
        // fails with a NullPointerException.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        ActivityController<T> c = Robolectric.buildActivity(type, intent).setup();
        opened.add(c);
        return c.get();
    }

    /** MainA's home tab, its K-line game button, the leaderboard. */
    M2001KGameTop10 lobby() throws Exception {
        ActivityController<MainA> main = Robolectric.buildActivity(MainA.class).setup();
        opened.add(main);
        final Activity home = main.get().getLocalActivityManager().getCurrentActivity();
        // The home tab's grid may be filled after MainA is set up, so the test waits for the game
        // button to exist.
        TestSupport.idleUntil(() -> home.findViewById(R.id.btn_kgame) != null);
        home.findViewById(R.id.btn_kgame).performClick();
        return open(M2001KGameTop10.class, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    /** The leaderboard's start button, and the round's chart under way. */
    M2001KGameA play(M2001KGameTop10 lobby) throws Exception {
        lobby.findViewById(R.id.m2001_btn_start).performClick();
        final M2001KGameA game = open(M2001KGameA.class, shadowOf(lobby).getNextStartedActivity());
        // A round is ready only once its records have loaded and the chart has started revealing
        // bars.
        TestSupport.idleUntil(() -> game.records != null && game.klineView.isRunning());
        return game;
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void leaderboardShowsTheTopPlayersAndThePlayersOwnRecord() throws Exception {
        // a round this player finished earlier
        new GameApiClient(RuntimeEnvironment.getApplication()).submitResult("XAU", "day", "25.00", 3);
        M2001KGameTop10 lobby = lobby();
        final ListView top = (ListView) lobby.findViewById(R.id.m2001_lv_top10);
        final ListView records = (ListView) lobby.findViewById(R.id.m2001_lv_records);
        // Exactly one record is expected, which relies on the per-test username.
        TestSupport.idleUntil(() -> top.getAdapter().getCount() > 0 && records.getAdapter().getCount() == 1);
        // The actual text is passed as the failure message, so a mismatch shows it.
        assertTrue(text(lobby, R.id.m2001_tv_user), text(lobby, R.id.m2001_tv_user).startsWith("测试  已玩 1 局，盈利 1 局，最佳 25"));
        assertTrue(text(lobby, R.id.m2001_tv_level).startsWith("等级 3"));
        // The single record row shows the day period label and the 25 percent result.
        assertTrue(((String) records.getAdapter().getItem(0)).contains("日线  25"));
        play(lobby);
    }

    /** The lobby shows the name the app sends (not one kept from a round) and the least bad of losing rounds. */
    @Test
    public void lobbyShowsTheSentNameAndTheBestOfLosingRounds() throws Exception {
        GameApiClient api = new GameApiClient(RuntimeEnvironment.getApplication());
        api.submitResult("XAU", "day", "-12.00", -2);
        // Two losing rounds: the best is the least negative, -5.00 rather than -12.00.
        api.submitResult("XAU", "day", "-5.00", -1);
        // The name is changed after the rounds were submitted, so the lobby must show the name
        // sent now, not one kept from the rounds.
        RuntimeEnvironment.getApplication().getSharedPreferences("tlogin_config", Context.MODE_PRIVATE).edit()
                .putString("name", "新名字").commit();
        M2001KGameTop10 lobby = lobby();
        final ListView records = (ListView) lobby.findViewById(R.id.m2001_lv_records);
        TestSupport.idleUntil(() -> records.getAdapter().getCount() == 2);
        assertTrue(text(lobby, R.id.m2001_tv_user), text(lobby, R.id.m2001_tv_user).startsWith("新名字  已玩 2 局，盈利 0 局，最佳 -5.00%"));
    }

    @Test
    public void aRoundRevealsBarsAndTradesTheWholeBalance() throws Exception {
        M2001KGameA game = play(lobby());
        // One interval reveals the first playable bar, and buy then opens a full long.
        TestSupport.advance(KlineView.INTERVAL);
        game.findViewById(R.id.buy).performClick();
        assertEquals("全仓做多", text(game, R.id.tv_02));
        TestSupport.advance(KlineView.INTERVAL * 3);
        // Three bars later, sell closes the long, and tv_01 shows the balance change as a percent.
        game.findViewById(R.id.sell).performClick();
        assertEquals("没有仓位", text(game, R.id.tv_02));
        assertTrue(text(game, R.id.tv_01).endsWith("%"));
        // one action a bar: the short waits for the next bar
        TestSupport.advance(KlineView.INTERVAL);
        // Because only one action is allowed per bar, this sell on the next bar opens a short
        // rather than being ignored.
        game.findViewById(R.id.sell).performClick();
        assertEquals("全仓做空", text(game, R.id.tv_02));
    }

    @Test
    public void theResultShowsPercentLevelAndPeriodAndIsShared() throws Exception {
        M2001KGameTop10 lobby = lobby();
        final M2001KGameA game = play(lobby);
        TestSupport.advance(KlineView.INTERVAL);
        game.findViewById(R.id.buy).performClick();
        // A hundred intervals run past the last bar, so the round ends and the result dialog
        // opens. The test then waits for the comment text to arrive.
        TestSupport.advance(KlineView.INTERVAL * 100);
        TestSupport.idleUntil(() -> game.resultDialog != null && game.resultDialog.isShowing()
                && !((TextView) game.resultDialog.findViewById(R.id.m2001_tv_comment)).getText().toString().isEmpty());
        String percent = text(game, R.id.tv_01);
        assertEquals(percent, ((TextView) game.resultDialog.findViewById(R.id.m2001_tv_percent)).getText().toString());
        // The level may be negative.
        assertTrue(((TextView) game.resultDialog.findViewById(R.id.m2001_tv_level)).getText().toString().matches("等级 -?\\d+"));
        assertFalse(((TextView) game.resultDialog.findViewById(R.id.m2001_tv_period)).getText().toString().isEmpty());

        game.resultDialog.findViewById(R.id.m2001_btn_share).performClick();
        TestSupport.dialogWith(R.id.btn_xlwb).findViewById(R.id.btn_xlwb).performClick();
        // The share link sent to Weibo must begin with the server address, the share path and this
        // test's username.
        String link = ((WebpageObject) WeiboShareSDK.lastRequest.multiMessage.mediaObject).actionUrl;
        assertTrue(link, link.startsWith(TestSupport.server().getAddress() + "/kgame/share?user=" + user));
        // The share text carries the percent without its % sign.
        assertTrue(WeiboShareSDK.lastRequest.multiMessage.textObject.text.contains("收益 " + percent.replace("%", "")));

        game.resultDialog.findViewById(R.id.m2001_btn_playnext).performClick();
        TestSupport.idleUntil(() -> !game.resultDialog.isShowing() && game.klineView.isRunning());
        // Playing on starts a new round with the balance reset to 0.00%.
        assertEquals("0.00%", text(game, R.id.tv_01));
    }

    @Test
    public void theStartDialogCanBeSwitchedOff() throws Exception {
        // With the flag false the start dialog appears. Its not-show button stores true, which the
        // last assertion reads.
        RuntimeEnvironment.getApplication().getSharedPreferences("tlogin_config", Context.MODE_PRIVATE).edit()
                .putBoolean("m2001_startdialog", false).commit();
        M2001KGameTop10 lobby = lobby();
        lobby.findViewById(R.id.m2001_btn_start).performClick();
        final M2001KGameA game = open(M2001KGameA.class, shadowOf(lobby).getNextStartedActivity());
        TestSupport.dialogWith(R.id.m2001_btn_notshow).findViewById(R.id.m2001_btn_notshow).performClick();
        TestSupport.idleUntil(() -> game.records != null && game.klineView.isRunning());
        assertTrue(game.getSharedPreferences("tlogin_config", Context.MODE_PRIVATE).getBoolean("m2001_startdialog", false));
    }

    @Test
    public void backPausesAndAsksBeforeLeaving() throws Exception {
        final M2001KGameA game = play(lobby());
        game.onBackPressed();
        // advance(0) runs the posted work, after which the exit prompt shows in resultDialog and
        // the chart is paused.
        TestSupport.advance(0);
        assertTrue(game.resultDialog.isShowing());
        assertTrue(game.klineView.paused);
        // Cancel hides the prompt and resumes the chart. A second back press followed by OK
        // finishes the activity.
        game.resultDialog.findViewById(R.id.m2001_btn_exit_cancel).performClick();
        assertFalse(game.klineView.paused);
        game.onBackPressed();
        TestSupport.advance(0);
        game.resultDialog.findViewById(R.id.m2001_btn_exit_ok).performClick();
        assertTrue(game.isFinishing());
    }

    static KGameData bar(String close) {
        // A flat bar with open, high, low and close all equal, so only the close matters to the
        // result.
        KGameData k = new KGameData();
        k.setOpen(close);
        k.setHigh(close);
        k.setLow(close);
        k.setClose(close);
        return k;
    }

    @Test
    public void longThenShortCompoundsOnTheBalanceAndAnOpenPositionIsSettledAtTheEnd() throws Exception {
        RuntimeEnvironment.getApplication().getSharedPreferences("tlogin_config", Context.MODE_PRIVATE).edit()
                .putBoolean("m2001_startdialog", false).commit();
        // The activity is built without an intent, and game.records is set by hand below, so the
        // result depends only on these bars.
        ActivityController<M2001KGameA> c = Robolectric.buildActivity(M2001KGameA.class).setup();
        opened.add(c);
        M2001KGameA game = c.get();
        // the start dialog waits; play a known chart: four bars of history, then 10, 11, 11, 9.9
        game.records = Arrays.asList(bar("10"), bar("10"), bar("10"), bar("10"), bar("10"), bar("11"), bar("11"), bar("9.9"));
        game.klineView.start(game.records);
        TestSupport.advance(KlineView.INTERVAL);
        // Buys at 10, the first revealed bar.
        game.findViewById(R.id.buy).performClick();
        TestSupport.advance(KlineView.INTERVAL);
        // Closing the long at 11 gains 10%, taking 100000 to 110000, shown as 10.00%.
        game.findViewById(R.id.sell).performClick();
        assertEquals("10.00%", text(game, R.id.tv_01));
        TestSupport.advance(KlineView.INTERVAL);
        // A second sell on the next bar, still at 11, opens a short.
        game.findViewById(R.id.sell).performClick();
        // a short from 11 to 9.9 gains 10% on 110000: 121000, +21%; the open short is settled at the end
        TestSupport.advance(KlineView.INTERVAL * 2);
        assertEquals("21.00%", text(game, R.id.tv_01));
        assertTrue(game.resultDialog.isShowing());
        // 21% maps to level 3, the same as 25% does.
        assertEquals("等级 3", ((TextView) game.resultDialog.findViewById(R.id.m2001_tv_level)).getText().toString());
    }

    @Test
    public void levelsStepByTenAndLossesBottomOut() {
        // get() without setup() creates the activity without running its lifecycle. percentToLevel
        // needs no views.
        M2001KGameA game = Robolectric.buildActivity(M2001KGameA.class).get();
        // The expected values fit a step per ten percent rounded away from zero, capped at ±10: 25
        // gives 3, 10 gives 1, -5 gives -1 and 250 gives 10.
        assertEquals(3, game.percentToLevel(25));
        assertEquals(1, game.percentToLevel(10));
        assertEquals(0, game.percentToLevel(0));
        assertEquals(-1, game.percentToLevel(-5));
        assertEquals(10, game.percentToLevel(250));
        assertEquals(-10, game.percentToLevel(-100));
        assertEquals(-10, game.percentToLevel(-150));
    }
}
