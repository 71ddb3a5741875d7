package com.lorridor.finance.a1006.receiver;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.ComponentName;
import android.content.Intent;

import com.lorridor.finance.R;
import com.lorridor.finance.TestSupport;
import com.lorridor.finance.a1004.data.CustomListLoader;
import com.lorridor.finance.a1004.model.Quote;
import com.lorridor.finance.price.ui.PriceFA;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAppWidgetManager;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The home-screen widget: refresh fetches the watch list, a row opens the quote. */
@RunWith(RobolectricTestRunner.class)
public class WidgetTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.server();
    }

    @Test
    public void refreshLoadsTheWatchListAndARowOpensItsQuote() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        CustomListLoader loader = new CustomListLoader(app, "hq");
        Quote q = new Quote();
        q.setMarket("WGJS");
        q.setCode("XAG");
        q.setName("现货白银");
        loader.add(q);
        loader.save();
        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app));
        // the provider also updates the id of a broadcast without one (0); a device ignores it
        AppWidgetProviderInfo info = new AppWidgetProviderInfo();
        info.provider = new ComponentName(app, CustomAppWidgetProvider.class);
        info.initialLayout = R.layout.a1006_app_widget_layout;
        widgets.addBoundWidget(0, info);
        int id = widgets.createWidget(CustomAppWidgetProvider.class, R.layout.a1006_app_widget_layout);
        final CustomAppWidgetProvider widget = (CustomAppWidgetProvider) widgets.getAppWidgetProviderFor(id);
        Intent sync = new Intent("com.lorridor.financeautomaticWidgetSyncButtonClick");
        sync.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, id);
        widget.onReceive(app, sync);
        // the fetcher stores the quotes and broadcasts the widget update
        TestSupport.idleUntil(() -> CustomAppWidgetProvider.getPrices() != null
                && CustomAppWidgetProvider.getPrices().size() == 1);
        assertEquals("XAG", CustomAppWidgetProvider.getPrices().get(0).getPriceCode());
        Intent row = new Intent("com.lorridor.financea1006.widget.to_detail");
        row.putExtra("position", 0);
        widget.onReceive(app, row);
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(PriceFA.class.getName(), started.getComponent().getClassName());
        assertEquals("XAG", started.getStringExtra("code"));
        assertEquals("WGJS", started.getStringExtra("ex"));
    }
}
