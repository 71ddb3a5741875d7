/*
 * Supplies the widget's collection rows. The factory takes a snapshot of the provider's static
 * quote list whenever the widget's data is refreshed. getCount and getViewAt both read that
 * snapshot, and each row's click adds its index to the provider's template intent.
 */
package com.lorridor.finance.a1006.services;

import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;
import android.widget.RemoteViewsService;

import com.lorridor.finance.R;
import com.lorridor.finance.a1006.receiver.CustomAppWidgetProvider;
import com.lorridor.finance.market.data.PriceData;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of the home-screen widget: the watch-list quotes the provider holds. A row's fill-in
 * intent carries its "position" for the provider's to_detail template.
 */
public class WidgetService extends RemoteViewsService {

    @Override
    public RemoteViewsFactory onGetViewFactory(Intent intent) {
        // The application context is used, so the factory does not hold the service.
        return new Factory(getApplicationContext());
    }

    static class Factory implements RemoteViewsFactory {
        private final Context context;
        private List<PriceData> prices = new ArrayList<>();

        Factory(Context context) {
            this.context = context;
        }

        @Override
        public void onCreate() {
            onDataSetChanged();
        }

        @Override
        public void onDataSetChanged() {
            List<PriceData> p = CustomAppWidgetProvider.getPrices();
            // The copy keeps the count and the rows consistent even if the provider's list changes
            // between the two calls; a null list gives an empty widget.
            prices = p == null ? new ArrayList<PriceData>() : new ArrayList<>(p);
        }

        @Override
        public void onDestroy() {
        }

        @Override
        public int getCount() {
            return prices.size();
        }

        @Override
        public RemoteViews getViewAt(int position) {
            // The position indexes the snapshot taken in onDataSetChanged.
            PriceData p = prices.get(position);
            RemoteViews row = new RemoteViews(context.getPackageName(), R.layout.a1006_widget_item);
            row.setTextViewText(R.id.widget_name, p.getPriceName());
            row.setTextViewText(R.id.widget_last, p.getPriceLast());
            String rate = p.getPriceUpdownRate() == null ? "" : p.getPriceUpdownRate();
            // A rate of "-1.2" shows "-1.2%" in green and "0.5" shows "+0.5%" in red; a null rate
            // becomes "" and shows "+%" in red.
            row.setTextViewText(R.id.widget_rate, (rate.startsWith("-") ? "" : "+") + rate + "%");
            int color = context.getResources().getColor(rate.startsWith("-") ? R.color.green_graph : R.color.red_graph);
            row.setTextColor(R.id.widget_last, color);
            row.setTextColor(R.id.widget_rate, color);
            Intent fill = new Intent();
            fill.putExtra("position", position);
            // The fill-in extras are merged into the pending intent template that the provider set
            // on the list.
            row.setOnClickFillInIntent(R.id.widget_row, fill);
            return row;
        }

        @Override
        public RemoteViews getLoadingView() {
            // Null lets the widget host use its default loading view.
            return null;
        }

        @Override
        public int getViewTypeCount() {
            return 1;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public boolean hasStableIds() {
            // Ids are plain positions, so they are not stable when the list changes.
            return false;
        }
    }
}
