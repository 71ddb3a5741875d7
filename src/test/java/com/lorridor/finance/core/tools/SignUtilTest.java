/*
 * Tests SignUtil's request timestamps, digests and relative news times. The first two tests build
 * an UpdateChecker with the application context, wrap it in UnixTimeSyncTask and call its steps
 * directly. They then read SignUtil.getTimestamp to see whether the server's clock offset was
 * taken over. resetClock puts the server clock back after every test, because serverClock is a
 * static setting that later tests would otherwise see.
 */
package com.lorridor.finance.core.tools;

import android.content.Context;

import com.lorridor.finance.TestSupport;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class SignUtilTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @After
    public void resetClock() throws Exception {
        TestSupport.serverClock(0);
    }

    @Test
    public void requestTimesFollowTheServerClockOnceSynced() throws Exception {
        TestSupport.server();
        // The server clock runs 3600 seconds ahead of the device.
        TestSupport.serverClock(3600);
        UpdateChecker checker = new UpdateChecker();
        checker.context = context;
        UnixTimeSyncTask sync = new UnixTimeSyncTask(checker);
        // The task's steps run directly on the test thread, onPreExecute before fetchServerTime,
        // in the order the task would run them.
        sync.onPreExecute();
        sync.fetchServerTime();

        // Both values are in seconds. With the device at 1000 and the server at 4600, signed − now
        // gives 3600, and two seconds of slack cover the time the calls take.
        long now = System.currentTimeMillis() / 1000;
        long signed = Long.parseLong(SignUtil.getTimestamp(context));
        assertTrue("time " + (signed - now), Math.abs(signed - now - 3600) <= 2);
        assertEquals(SignUtil.getTimestamp(context), SignUtil.currentTime(context));
    }

    /** A time server that answers with something other than a number leaves request times on the device clock. */
    @Test
    public void aTimeReplyThatIsNotANumberKeepsTheDeviceClock() throws Exception {
        UpdateChecker checker = new UpdateChecker();
        checker.context = context;
        UnixTimeSyncTask sync = new UnixTimeSyncTask(checker);
        sync.onPreExecute();
        // withRoute replaces the /unixtime.php reply with the text "busy" only while the lambda
        // runs.
        TestSupport.withRoute("/unixtime.php", r -> StandInServer.Response.text("busy"), () -> {
            sync.fetchServerTime();
            return null;
        });
        long signed = Long.parseLong(SignUtil.getTimestamp(context));
        // With no usable offset, the timestamp stays within two seconds of the device clock.
        assertTrue("time " + signed, Math.abs(signed - System.currentTimeMillis() / 1000) <= 2);
    }

    @Test
    public void signAndHashAreHexDigests() {
        // sign gives 32 lowercase hex characters, and hash gives 32 characters even for an empty
        // string.
        assertEquals("900150983cd24fb0d6963f7d28e17f72", SignUtil.sign("abc"));
        assertEquals(32, HashUtil.hash("").length());
        // as a1006/receiver/AlertPriceR: the notification id
        assertTrue(Integer.valueOf(SignUtil.hash(System.currentTimeMillis() + "")) >= 0);
    }

    @Test
    public void newsTimesAreShownRelativeToTheListTime() {
        // formatTime(list, item) takes seconds as strings. A 10 s gap gives the first text, 300 s
        // gives the five-minute text and 7200 s the two-hour text. A 199000 s gap falls back to
        // the one-argument format.
        assertEquals("刚刚", SignUtil.formatTime("1000", "990"));
        assertEquals("5分钟前", SignUtil.formatTime("1300", "1000"));
        assertEquals("2小时前", SignUtil.formatTime("8200", "1000"));
        assertEquals(SignUtil.formatTime("1000"), SignUtil.formatTime("200000", "1000"));
        // A value that is not a time comes back unchanged instead of throwing.
        assertEquals("not a time", SignUtil.formatWithPattern("not a time", "HH:mm"));
    }
}
