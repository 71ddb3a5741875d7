package com.lorridor.finance.price.ui;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.widget.ListView;

import com.lorridor.finance.R;
import com.lorridor.finance.TestSupport;
import com.lorridor.finance.a1006.fragment.PriceListFragment;
import com.lorridor.finance.home.ui.Tab_Home2015A;
import com.lorridor.finance.main.ui.MainA;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * Test support: reaches the quote screens as a user does, from MainA (its tabs and the home
 * screen's buttons), and closes every screen it opened ({@link #close()} in an @After), so no
 * live feed keeps posting into the next test. As a @Rule it also starts the stand-in server first
 * and closes the screens after each test.
 */
public final class FromStart extends ExternalResource {

    private final List<ActivityController<?>> opened = new ArrayList<>();
    public ActivityController<MainA> main;

    /** MainA (started once) on the given tab (0 home ... 4 watch list); returns the tab's activity. */
    public Activity tab(int index) {
        if (main == null) {
            main = Robolectric.buildActivity(MainA.class).setup();
            opened.add(main);
        }
        main.get().getTabHost().setCurrentTab(index);
        return main.get().getLocalActivityManager().getCurrentActivity();
    }

    /** The home tab once its grid of buttons is shown. */
    public Tab_Home2015A home() throws Exception {
        final Tab_Home2015A home = (Tab_Home2015A) tab(0);
        TestSupport.idleUntil(() -> home.findViewById(R.id.btn_tools) != null);
        return home;
    }

    /** The shown price list of a tab, once it has at least {@code rows} rows and no live update is under way. */
    public static ListView list(final Activity tab, final int rows) throws Exception {
        TestSupport.idleUntil(() -> {
            ListView l = (ListView) tab.findViewById(R.id.list_view);
            return l != null && l.getAdapter() != null && l.getAdapter().getCount() >= rows;
        });
        awaitRowUpdates();
        return (ListView) tab.findViewById(R.id.list_view);
    }

    /** Waits for the rows' live updates, made off the main thread (PriceItemThread), to end, at most ten seconds. */
    public static void awaitRowUpdates() throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (Thread.getAllStackTraces().keySet().stream().anyMatch(t -> t.getClass().getSimpleName().equals("PriceItemThread"))) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("row updates still running after 10 s");
            }
            Thread.sleep(10);
        }
    }

    /** The page fragment that shows {@code list}. */
    public static PriceListFragment fragmentOf(Activity tab, ListView list) {
        List<Fragment> all = new ArrayList<>(((FragmentActivity) tab).getSupportFragmentManager().getFragments());
        for (int i = 0; i < all.size(); i++) {
            Fragment f = all.get(i);
            if (f instanceof PriceListFragment && f.getView() != null && f.getView().findViewById(R.id.list_view) == list) {
                return (PriceListFragment) f;
            }
            if (f != null && f.isAdded()) {
                all.addAll(f.getChildFragmentManager().getFragments());
            }
        }
        throw new AssertionError("no page shows the list");
    }

    /** Opens the next screen the app started, of the given class, as the platform would. */
    public <T extends Activity> T follow(Class<T> type) {
        Intent next;
        do {
            next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            assertNotNull(type.getSimpleName() + " was not started", next);
        } while (!type.getName().equals(next.getComponent().getClassName()));
        ActivityController<T> c = Robolectric.buildActivity(type, next).setup();
        opened.add(c);
        return c.get();
    }

    /** The next service the app started of the given class. */
    public static Intent startedService(Class<?> type) {
        Intent next;
        do {
            next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
            assertNotNull(type.getSimpleName() + " was not started", next);
        } while (!type.getName().equals(next.getComponent().getClassName()));
        return next;
    }

    /** The controller of an opened screen. */
    @SuppressWarnings("unchecked")
    public <T extends Activity> ActivityController<T> controller(T a) {
        for (ActivityController<?> c : opened) {
            if (c.get() == a) {
                return (ActivityController<T>) c;
            }
        }
        throw new AssertionError("not opened here");
    }

    /** The quote screen of the market tab's first gold row (XAU), opened by a tap on the row. */
    public PriceFA quoteFromMarket() throws Exception {
        Activity market = tab(1);
        ListView list = list(market, 4);
        list.performItemClick(null, 0, 0);
        return follow(PriceFA.class);
    }

    @Override
    protected void before() throws Exception {
        TestSupport.server();
    }

    @Override
    protected void after() {
        close();
    }

    /** Ends every opened screen, newest first, once the loads they started have ended. */
    public void close() {
        TestSupport.settle();
        for (int i = opened.size() - 1; i >= 0; i--) {
            try {
                opened.get(i).pause().stop().destroy();
            } catch (RuntimeException ignored) {
                // already ended
            }
        }
        opened.clear();
        main = null;
        TestSupport.settle();
    }
}
