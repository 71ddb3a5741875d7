package com.lorridor.finance;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Looper;

import com.lorridor.finance.market.data.ServerConfig;

import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.function.Predicate;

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

    /**
     * Waits until the app's background work has ended (every pool thread, AsyncTask's, Retrofit's and
     * Glide's, waits for work) and the main looper has run what it posted; a test runs it before it
     * closes its screens, so no reply of its loads lands on a closed screen or in the next test.
     */
    public static void settle() {
        long end = System.currentTimeMillis() + 30000;
        String busy;
        while ((busy = busyThread()) != null || !shadowOf(Looper.getMainLooper()).isIdle()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("background work still running after 30 s: " + busy);
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** A pool thread (other than the test's own) that runs a task, or null. */
    private static String busyThread() {
        for (java.util.Map.Entry<Thread, StackTraceElement[]> t : Thread.getAllStackTraces().entrySet()) {
            String stack = java.util.Arrays.toString(t.getValue());
            // a worker woken in getTask has just been handed a task; a thread not yet running has no stack
            boolean running = t.getKey().getState() == Thread.State.RUNNABLE;
            if (t.getKey() != Thread.currentThread() && (stack.contains("ThreadPoolExecutor$Worker.run")
                    && (running || !stack.contains("ThreadPoolExecutor.getTask"))
                    || running && t.getValue().length == 0 && !t.getKey().isDaemon())) {
                return t.getKey().getName() + " " + stack;
            }
        }
        return null;
    }

    /** The newest dialog this test has shown that still shows and matches, or null: a test's own dialog, whatever other screens show. */
    public static Dialog dialog(Predicate<Dialog> which) {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            if (shown.get(i).isShowing() && which.test(shown.get(i))) {
                return shown.get(i);
            }
        }
        return null;
    }

    /** The newest showing dialog holding a view with the given id. */
    public static Dialog dialogWith(int viewId) {
        return dialog(d -> d.findViewById(viewId) != null);
    }

    /** The newest showing alert whose message or title has the given text. */
    public static AlertDialog alert(String text) {
        return (AlertDialog) dialog(d -> d instanceof AlertDialog && (String.valueOf(shadowOf((AlertDialog) d).getMessage()).contains(text)
                || String.valueOf(shadowOf((AlertDialog) d).getTitle()).contains(text)));
    }

    /** Moves the stand-in server's clock (its time and its quotes) by the given seconds from now. */
    public static void serverClock(long seconds) throws Exception {
        java.lang.reflect.Field f = Class.forName("stubserver.CoreRoutes").getDeclaredField("clockSkew");
        f.setAccessible(true);
        f.setLong(null, seconds);
    }

    /** The stand-in server's own route for path, for a handler that wraps it. */
    public static StandInServer.Handler route(String path) throws Exception {
        return ReflectionHelpers.<Map<String, StandInServer.Handler>>getField(server(), "routes").get(path);
    }

    /** Runs body while the stand-in server answers path with handler, then gives the path its own route back. */
    public static void withRoute(String path, StandInServer.Handler handler, Callable<?> body) throws Exception {
        StandInServer server = server();
        StandInServer.Handler own = route(path);
        server.route(path, handler);
        try {
            body.call();
        } finally {
            server.route(path, own);
        }
    }

    /** Advances the main looper's clock, running what falls due. */
    public static void advance(long millis) {
        ShadowLooper.idleMainLooper(millis, java.util.concurrent.TimeUnit.MILLISECONDS);
    }
}
