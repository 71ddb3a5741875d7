package com.lorridor.finance.kgame.ui;

import android.content.Context;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.lorridor.finance.R;
import com.lorridor.finance.TestSupport;
import com.lorridor.finance.m2001.data.KGameData;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The K-line game: lobby, a round, the result, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class KGameTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.server();
        RuntimeEnvironment.getApplication().getSharedPreferences("tlogin_config", Context.MODE_PRIVATE).edit()
                .putString("username", "13800000001").putString("name", "测试").putBoolean("m2001_startdialog", true).commit();
    }

    @Test
    public void roundIsPlayedGradedAndShownOnTheLeaderboard() throws Exception {
        final M2001KGameA game = Robolectric.buildActivity(M2001KGameA.class).setup().get();
        TestSupport.idleUntil(() -> game.records != null && game.klineView.isRunning());
        TestSupport.advance(KlineView.INTERVAL);
        game.findViewById(R.id.buy).performClick();
        assertEquals("全仓做多", ((TextView) game.findViewById(R.id.tv_02)).getText().toString());
        TestSupport.advance(KlineView.INTERVAL * 3);
        game.findViewById(R.id.sell).performClick();
        assertEquals("没有仓位", ((TextView) game.findViewById(R.id.tv_02)).getText().toString());
        TestSupport.advance(KlineView.INTERVAL * 100);
        TestSupport.idleUntil(() -> game.resultDialog != null && game.resultDialog.isShowing());
        String percent = ((TextView) game.resultDialog.findViewById(R.id.m2001_tv_percent)).getText().toString();
        assertTrue(percent.endsWith("%"));
        TestSupport.idleUntil(() -> !((TextView) game.resultDialog.findViewById(R.id.m2001_tv_comment)).getText().toString().isEmpty());

        M2001KGameTop10 lobby = Robolectric.buildActivity(M2001KGameTop10.class).setup().get();
        final ListView top = (ListView) lobby.findViewById(R.id.m2001_lv_top10);
        TestSupport.idleUntil(() -> top.getAdapter().getCount() > 0);
        lobby.findViewById(R.id.m2001_btn_start).performClick();
        Intent next = shadowOf(lobby).getNextStartedActivity();
        assertEquals(M2001KGameA.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void backPausesAndAsksBeforeLeaving() throws Exception {
        final M2001KGameA game = Robolectric.buildActivity(M2001KGameA.class).setup().get();
        TestSupport.idleUntil(() -> game.records != null && game.klineView.isRunning());
        game.onBackPressed();
        TestSupport.advance(0);
        assertTrue(game.resultDialog.isShowing());
        game.resultDialog.findViewById(R.id.m2001_btn_exit_cancel).performClick();
        assertTrue(game.klineView.isRunning());
        game.onBackPressed();
        TestSupport.advance(0);
        game.resultDialog.findViewById(R.id.m2001_btn_exit_ok).performClick();
        assertTrue(game.isFinishing());
    }

    static KGameData bar(String close) {
        KGameData k = new KGameData();
        k.setOpen(close);
        k.setHigh(close);
        k.setLow(close);
        k.setClose(close);
        return k;
    }

    @Test
    public void longThenShortCompoundsOnTheBalance() throws Exception {
        RuntimeEnvironment.getApplication().getSharedPreferences("tlogin_config", Context.MODE_PRIVATE).edit()
                .putBoolean("m2001_startdialog", false).commit();
        M2001KGameA game = Robolectric.buildActivity(M2001KGameA.class).setup().get();
        // the start dialog waits; play a known chart: four bars of history, then 10, 11, 11, 9.9
        game.records = Arrays.asList(bar("10"), bar("10"), bar("10"), bar("10"), bar("10"), bar("11"), bar("11"), bar("9.9"));
        game.klineView.start(game.records);
        TestSupport.advance(KlineView.INTERVAL);
        game.findViewById(R.id.buy).performClick();
        TestSupport.advance(KlineView.INTERVAL);
        game.findViewById(R.id.sell).performClick();
        TextView profit = (TextView) game.findViewById(R.id.tv_01);
        assertEquals("10.00%", profit.getText().toString());
        TestSupport.advance(KlineView.INTERVAL);
        game.findViewById(R.id.sell).performClick();
        // a short from 11 to 9.9 gains 10% on 110000: 121000, +21%; the open short is settled at the end
        TestSupport.advance(KlineView.INTERVAL * 2);
        assertEquals("21.00%", profit.getText().toString());
        assertTrue(game.resultDialog.isShowing());
        assertEquals("等级 3", ((TextView) game.resultDialog.findViewById(R.id.m2001_tv_level)).getText().toString());
    }

    @Test
    public void levelsStepByTenAndLossesBottomOut() {
        M2001KGameA game = Robolectric.buildActivity(M2001KGameA.class).get();
        assertEquals(3, game.percentToLevel(25));
        assertEquals(1, game.percentToLevel(10));
        assertEquals(0, game.percentToLevel(0));
        assertEquals(-1, game.percentToLevel(-5));
        assertEquals(10, game.percentToLevel(250));
        assertEquals(-10, game.percentToLevel(-100));
        assertEquals(-10, game.percentToLevel(-150));
    }
}
