/*
 * Runs the advert fetch task against the test server and checks what it writes to the
 * "com.fx678.finance.ad" preferences. For each listed slot it stores a key, a display time and an
 * image URL. A slot no longer listed is removed, old-version markers are left alone, and a clock
 * difference is stored. The second test swaps the time route for a non-numeric reply and expects
 * the adverts to be kept with a difference of 0.
 */
package com.lorridor.finance.a1001.loader;

import android.content.Context;
import android.content.SharedPreferences;

import com.lorridor.finance.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.TimeUnit;

import stubserver.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The advert fetch, begun behind AdLoader's package check, against the stand-in's list and time. */
@RunWith(RobolectricTestRunner.class)
public class AdFetchTaskTest {

    @Test
    public void storesEachSlotAndKeepsTheDownloadedImageVersions() throws Exception {
        TestSupport.server();
        Context app = RuntimeEnvironment.getApplication();
        // Seeds a slot the server does not list and an old-version marker for the launch slot, so
        // the test can see the stale slot removed and the marker kept.
        final SharedPreferences prefs = app.getSharedPreferences("com.fx678.finance.ad", Context.MODE_MULTI_PROCESS);
        prefs.edit().putString("keyADVERT_GONE", "ADVERT_GONE")
                .putString("key_old_advADVERT_LAUNCH_720_1280", "1").commit();

        AdLoader loader = new AdLoader();
        loader.context = app;
        new AdFetchTask(loader).execute();
        // The fetch counts as done once "unixtime" appears; idleUntil gives up after ten seconds.
        TestSupport.idleUntil(() -> prefs.contains("unixtime"));

        assertEquals("ADVERT_LAUNCH_720_1280", prefs.getString("keyADVERT_LAUNCH_720_1280", ""));
        assertEquals("3", prefs.getString("timeADVERT_LAUNCH_720_1280", ""));
        assertTrue(prefs.getString("image_urlADVERT_LAUNCH_720_1280", "").endsWith(".png"));
        assertEquals("ADVERT_HOME_T1", prefs.getString("keyADVERT_HOME_T1", ""));
        assertFalse(prefs.contains("keyADVERT_GONE"));
        assertEquals("1", prefs.getString("key_old_advADVERT_LAUNCH_720_1280", ""));
        // The default 99 fails the check if the key was never written. An absolute value under 5
        // means the server's time and the local clock agree.
        assertTrue(Math.abs(prefs.getInt("unixtimedif", 99)) < 5);
    }

    /** When the time server answers with something other than a number, the fetched adverts are still kept. */
    @Test
    public void storesTheAdvertsWhenTheTimeReplyIsNotANumber() throws Exception {
        // There is no explicit server() call here; withRoute calls it, which starts the server and
        // sets ServerConfig.
        Context app = RuntimeEnvironment.getApplication();
        SharedPreferences prefs = app.getSharedPreferences("com.fx678.finance.ad", Context.MODE_MULTI_PROCESS);
        AdLoader loader = new AdLoader();
        loader.context = app;
        // get blocks until the task's background work ends or 10 s pass, and the route is restored
        // afterwards.
        TestSupport.withRoute("/unixtime.php", r -> StandInServer.Response.text("busy"),
                () -> new AdFetchTask(loader).execute().get(10, TimeUnit.SECONDS));
        TestSupport.settle();
        assertEquals("ADVERT_LAUNCH_720_1280", prefs.getString("keyADVERT_LAUNCH_720_1280", ""));
        // 0 is the expected result for a non-numeric time reply; the default 99 would show that
        // nothing was written.
        assertEquals(0, prefs.getInt("unixtimedif", 99));
    }
}
