/*
 * Drives the home-screen widget provider under Robolectric by binding a widget from the provider
 * metadata the manifest declares, then handing broadcasts straight to the provider's onReceive.
 * One test saves a one-quote watch list and fires the sync action. It waits until the provider's
 * static price list holds that quote, then checks that a row click starts PriceFA with the quote's
 * code and market. The other test sets the refresh interval before binding and checks the
 * repeating alarm's period. It then switches to the non-automatic setting, resends an update so
 * the alarm is cleared, and checks that the open-app action starts LogoA.
 */
package com.lorridor.finance.a1006.receiver;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.app.AlarmManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.XmlResourceParser;

import com.lorridor.finance.TestSupport;
import com.lorridor.finance.a1001.ui.LogoA;
import com.lorridor.finance.a1004.data.CustomListLoader;
import com.lorridor.finance.a1004.model.Quote;
import com.lorridor.finance.mxxxx.prefs.UserPrefs;
import com.lorridor.finance.price.ui.PriceFA;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAppWidgetManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** The home-screen widget: refresh fetches the watch list, a row opens the quote, the logo the app. */
@RunWith(RobolectricTestRunner.class)
public class WidgetTest {

    @Before
    public void setUp() throws Exception {
        // Runs before each test, so the fetch that the sync broadcast starts has whatever
        // TestSupport.server() prepares.
        TestSupport.server();
    }

    /** Puts the widget on the home screen as the provider info the manifest names (res/xml/a1006_widget_info.xml) has it; returns its id. */
    private static int addWidget(Application app) throws Exception {
        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app));
        AppWidgetProviderInfo info = new AppWidgetProviderInfo();
        info.provider = new ComponentName(app, CustomAppWidgetProvider.class);
        // Reads the appwidget-provider XML from the receiver's manifest metadata, so the layout
        // bound here is the one the app declares.
        XmlResourceParser xml = app.getPackageManager().getReceiverInfo(info.provider, PackageManager.GET_META_DATA)
                .loadXmlMetaData(app.getPackageManager(), AppWidgetManager.META_DATA_APPWIDGET_PROVIDER);
        // Skips the document-start event and any others up to the first element; attributes can
        // only be read while the parser sits on a START_TAG.
        while (xml.next() != XmlResourceParser.START_TAG) {
            // to the appwidget-provider element
        }
        // If the attribute is absent this yields 0, the default given as the last argument.
        info.initialLayout = xml.getAttributeResourceValue("http://schemas.android.com/apk/res/android", "initialLayout", 0);
        // the provider also updates the id of a broadcast without one (0); a device ignores it
        widgets.addBoundWidget(0, info);
        // createWidget makes the provider instance and a new id; the tests fetch that same
        // instance back with getAppWidgetProviderFor(id) and call its onReceive directly.
        return widgets.createWidget(CustomAppWidgetProvider.class, info.initialLayout);
    }

    @Test
    public void refreshLoadsTheWatchListAndARowOpensItsQuote() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // One quote is saved under the "hq" list before the widget exists, so the sync has exactly
        // one entry; the size() == 1 wait below depends on it.
        CustomListLoader loader = new CustomListLoader(app, "hq");
        Quote q = new Quote();
        q.setMarket("WGJS");
        q.setCode("XAG");
        q.setName("现货白银");
        loader.add(q);
        loader.save();
        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app));
        int id = addWidget(app);
        final CustomAppWidgetProvider widget = (CustomAppWidgetProvider) widgets.getAppWidgetProviderFor(id);
        // The action string is written exactly as the provider matches it, with no separator after
        // the package; the extra names the widget to refresh.
        Intent sync = new Intent("com.lorridor.financeautomaticWidgetSyncButtonClick");
        sync.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, id);
        widget.onReceive(app, sync);
        // the fetcher stores the quotes and broadcasts the widget update
        TestSupport.idleUntil(() -> CustomAppWidgetProvider.getPrices() != null
                && CustomAppWidgetProvider.getPrices().size() == 1);
        assertEquals("XAG", CustomAppWidgetProvider.getPrices().get(0).getPriceCode());
        // The row intent carries the list position, and 0 selects the only saved quote, XAG in
        // market WGJS.
        Intent row = new Intent("com.lorridor.financea1006.widget.to_detail");
        row.putExtra("position", 0);
        widget.onReceive(app, row);
        // getNextStartedActivity removes the intent it returns, so each started activity is
        // checked once.
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(PriceFA.class.getName(), started.getComponent().getClassName());
        assertEquals("XAG", started.getStringExtra("code"));
        assertEquals("WGJS", started.getStringExtra("ex"));
    }

    @Test
    public void theIntervalSettingSchedulesTheRefreshAndTheLogoOpensTheApp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The interval is set before binding so the alarm is scheduled by the widget's first
        // update; the value "5" shows up below as 5000 ms.
        UserPrefs.setRefreshInterval(app, "5");
        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app));
        int id = addWidget(app);
        CustomAppWidgetProvider widget = (CustomAppWidgetProvider) widgets.getAppWidgetProviderFor(id);
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        assertEquals(5000, alarms.peekNextScheduledAlarm().getIntervalMs());

        // The non-automatic value followed by an update broadcast must cancel the repeating alarm,
        // which leaves nothing scheduled.
        UserPrefs.setRefreshInterval(app, "refresh_non_auto");
        widget.onReceive(app, new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE).putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, id));
        assertNull(alarms.peekNextScheduledAlarm());

        // The open-app action is sent without a widget id.
        widget.onReceive(app, new Intent("com.lorridor.financea1006.widget.open_app"));
        assertEquals(LogoA.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }
}
