package com.lorridor.finance.core.tools;

import android.app.AlertDialog;
import android.app.TabActivity;
import android.content.DialogInterface;
import android.content.Intent;

import com.lorridor.finance.TestSupport;
import com.lorridor.finance.market.data.ServerConfig;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class UpdateCheckerTest {

    @After
    public void notForced() throws Exception {
        forced(false);
    }

    private static void forced(boolean on) throws Exception {
        java.lang.reflect.Field f = Class.forName("stubserver.CoreRoutes").getDeclaredField("latestForced");
        f.setAccessible(true);
        f.setBoolean(null, on);
    }

    private AlertDialog check(TabActivity main) throws Exception {
        TestSupport.server();
        // as main/ui/MainHandler, message 273
        new UpdateChecker().checkUpdate2(main, false);
        TestSupport.idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        return (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
    }

    @Test
    public void aNewerVersionOpensItsPageAndLeavesTheAppRunning() throws Exception {
        TabActivity main = Robolectric.buildActivity(TabActivity.class).setup().get();
        AlertDialog dialog = check(main);
        assertTrue(main.getSharedPreferences("htsetting", 0).contains("unixtimedif"));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestSupport.advance(0);
        Intent opened = shadowOf((android.app.Activity) main).getNextStartedActivity();
        assertEquals(ServerConfig.getServer() + "/download/app.html", opened.getDataString());
        assertFalse(main.isFinishing());
    }

    @Test
    public void aForcedUpdateClosesTheMainScreen() throws Exception {
        forced(true);
        TabActivity main = Robolectric.buildActivity(TabActivity.class).setup().get();
        check(main).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        TestSupport.advance(0);
        assertTrue(main.isFinishing());
    }
}
