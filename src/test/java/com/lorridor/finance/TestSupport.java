package com.lorridor.finance;

import android.os.Looper;

import com.lorridor.finance.market.data.ServerConfig;

import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.Callable;

import stubserver.StandInServer;

import static org.robolectric.Shadows.shadowOf;

/** Starts the stand-in server in-process, points the app's server setting at it, and waits on the main looper. */
public final class TestSupport {

    private static StandInServer server;

    private TestSupport() {
    }

    public static synchronized StandInServer server() throws Exception {
        if (server == null) {
            server = StandInServer.start(0);
        }
        ServerConfig.setServer(server.getAddress());
        return server;
    }

    /** Runs the main looper (and its delayed messages) until the condition holds, at most ten seconds. */
    public static void idleUntil(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(20);
        }
        throw new AssertionError("condition not met in 10 s");
    }

    /** Advances the main looper's clock, running what falls due. */
    public static void advance(long millis) {
        ShadowLooper.idleMainLooper(millis, java.util.concurrent.TimeUnit.MILLISECONDS);
    }
}
