/*
 * On a named background thread, reads the codes of the "hq" watch list and stops if there are
 * none. Otherwise it fetches their signed quotes and stores the reply only when it is a JSON
 * array. It then broadcasts an update to every instance of the watch-list widget. Any failure ends
 * the thread silently, leaving the stored quotes and the widget as they were.
 */
package com.lorridor.finance.market.alert;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.lorridor.finance.a1004.data.CustomListLoader;
import com.lorridor.finance.a1006.receiver.CustomAppWidgetProvider;
import com.lorridor.finance.mxxxx.prefs.UserPrefs;

/**
 * Fetches the "hq" watch list's quotes (custom.php) on a worker thread, stores the reply for
 * UserPrefs.getCustomJson and then asks the home-screen widget to redraw.
 */
public class CustomListFetcher {

    public void start(final Context context) {
        // The application context keeps the thread from holding on to the calling activity.
        final Context app = context.getApplicationContext();
        new Thread("CustomListFetcher") {
            @Override
            public void run() {
                CustomListLoader loader = new CustomListLoader(app, "hq");
                String codes = loader.getCodes();
                // The loader is closed as soon as the codes are read, before the network call.
                loader.close();
                if (codes == null || codes.equals("")) {
                    return;
                }
                try {
                    String json = JsonParser.get(JsonParser.customUrl(app, codes));
                    // Any reply that is not a JSON array, such as an error object, is dropped, so
                    // earlier stored quotes are kept.
                    if (!json.startsWith("[")) {
                        return;
                    }
                    UserPrefs.setCustomJson(app, json);
                } catch (Exception e) {
                    return;
                }
                ComponentName widget = new ComponentName(app, CustomAppWidgetProvider.class);
                Intent update = new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
                update.setComponent(widget);
                // Passing every widget id makes all instances of the widget redraw.
                update.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS,
                        AppWidgetManager.getInstance(app).getAppWidgetIds(widget));
                app.sendBroadcast(update);
            }
        }.start();
    }
}
