/*
 * Drives a home-screen widget listing the user's custom prices. refreshPrices parses the JSON
 * saved in UserPrefs into the static cachedPrices and fills in each item's exchange code. onUpdate
 * refreshes and then builds each widget's RemoteViews, whose list rows come from WidgetService.
 * Clicks return to this provider as broadcasts. The sync action, also fired by a repeating alarm,
 * starts CustomListFetcher. The detail action opens PriceFA for the tapped row of cachedPrices,
 * and the open-app action brings the app forward.
 */
package com.lorridor.finance.a1006.receiver;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.RemoteViews;
import android.widget.Toast;

import com.lorridor.finance.R;
import com.lorridor.finance.core.tools.FinanceUtils;
import com.lorridor.finance.core.tools.SignUtil;
import com.lorridor.finance.a1004.data.CustomListLoader;
import com.lorridor.finance.market.data.PriceData;
import com.lorridor.finance.a1006.services.WidgetService;
import com.lorridor.finance.main.ui.MainA;
import com.lorridor.finance.price.ui.PriceFA;
import com.lorridor.finance.market.alert.CustomListFetcher;
import com.lorridor.finance.market.alert.JsonParser;
import com.lorridor.finance.mxxxx.prefs.UserPrefs;

import java.util.ArrayList;
import java.util.Calendar;

public class CustomAppWidgetProvider extends AppWidgetProvider {
	/** 保存已获得的数据. */
	private static ArrayList<PriceData> cachedPrices;

	/**
	 * 刷新数据.
	 * 
	 * @param context
	 */
	private synchronized void refreshPrices(Context context) {
		// An empty JSON string leaves cachedPrices as it was, which is null before the first
		// parse.
		String json = UserPrefs.getCustomJson(context);
		if (!json.equals("")) {
			cachedPrices = (ArrayList<PriceData>) new JsonParser().parse(json);
			// 从交易所接口数据中获取自选列表中的到交易所编号code
			CustomListLoader loader = new CustomListLoader(context, "hq");
			// Each code entry has the form "excode|rest" and is matched to a price by position,
			// but only when the counts agree. For "A|1,B|2", the first price gets "A" and the
			// second "B". An entry without "|" makes substring throw.
			String[] codes = loader.getCodes().split(",");
			if (cachedPrices.size() == codes.length) {
				for (int i = 0; i < codes.length; i++) {
					String substring = codes[i].substring(0, codes[i].indexOf("|"));
					cachedPrices.get(i).setPriceExcode(substring);
				}
			}
			loader.close();
		}
	}

	/**
	 * The field is static, so all callers share one list. It is null until refreshPrices has
	 * parsed data.
	 */
	public static ArrayList<PriceData> getPrices() {
		return cachedPrices;
	}

	/**
	 * 更新appwidget视图
	 */
	@Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
		// Refreshing first lets formatUpdateTime see the new data.
		refreshPrices(context);
		for (int appWidgetId : appWidgetIds) {
			buildViews(context, appWidgetId);
		}
		super.onUpdate(context, appWidgetManager, appWidgetIds);
	}

	@Override
	public void onEnabled(Context context) {
	}

	@Override
	public void onDisabled(Context context) {
	}

	/**
	 * Builds and pushes the views for one widget id and sets or cancels that widget's refresh
	 * alarm.
	 */
	private RemoteViews buildViews(Context context, int appWidgetId) {
		RemoteViews view = new RemoteViews(context.getPackageName(), R.layout.a1006_app_widget_layout);
		Intent intent = new Intent(context, WidgetService.class);
		intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
		// Intent equality ignores extras. Putting the intent's own URI into its data makes the
		// intents of different widget ids unequal, so each widget gets its own adapter.
		intent.setData((Uri.parse(intent.toUri(Intent.URI_INTENT_SCHEME))));
		view.setRemoteAdapter(R.id.listViewWidget, intent);

		// The button and the alarm use the same sync PendingIntent. With request code 0 and the
		// same action it is equal every time, so the cancel calls below find the alarm that was
		// set earlier.
		view.setOnClickPendingIntent(R.id.btn_refresh, buildItemIntent(context, appWidgetId, "com.lorridor.financeautomaticWidgetSyncButtonClick"));
		view.setOnClickPendingIntent(R.id.img, buildBroadcastIntent(context, "com.lorridor.financea1006.widget.open_app"));
		view.setTextViewText(R.id.widget_update_time, formatUpdateTime(context));
		view.setEmptyView(R.id.listViewWidget, R.id.empty_view);

		Intent i = new Intent(context, CustomAppWidgetProvider.class);
		i.setAction("com.lorridor.financea1006.widget.to_detail");
		i.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
		i.setData((Uri.parse(i.toUri(Intent.URI_INTENT_SCHEME))));
		// Rows fill in this template, and onReceive reads "position" from the merged broadcast.
		PendingIntent pendingIntentTemplate = PendingIntent.getBroadcast(context, 0, i, PendingIntent.FLAG_UPDATE_CURRENT);
		view.setPendingIntentTemplate(R.id.listViewWidget, pendingIntentTemplate);

		Calendar c = Calendar.getInstance();
		AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		// The interval is either "refresh_non_auto" or a number of seconds. For "30", any earlier
		// alarm is cancelled first. The first sync then fires 30,000 ms from now and repeats every
		// 30,000 ms, waking the device.
		if (!UserPrefs.getRefreshInterval(context).equals("refresh_non_auto")) {
			am.cancel(buildItemIntent(context, appWidgetId, "com.lorridor.financeautomaticWidgetSyncButtonClick"));
			Integer refreshTime = Integer.parseInt(UserPrefs.getRefreshInterval(context));
			view.setTextViewText(R.id.tv_refresh, refreshTime + "秒自动刷新");
			am.setRepeating(AlarmManager.RTC_WAKEUP,
					c.getTimeInMillis() + refreshTime * 1000,
					refreshTime * 1000,
					buildItemIntent(context, appWidgetId, "com.lorridor.financeautomaticWidgetSyncButtonClick"));

		} else {
			am.cancel(buildItemIntent(context, appWidgetId, "com.lorridor.financeautomaticWidgetSyncButtonClick"));
			view.setTextViewText(R.id.tv_refresh, "手动刷新");
		}
		// Notifying that data changed makes the list query WidgetService again, rather than only
		// redrawing.
		pushViews(context, appWidgetId, view);
		return view;
	}

	public void pushViews(Context context, int appWidgetId, RemoteViews view) {
		AppWidgetManager am = AppWidgetManager.getInstance(context);
		am.updateAppWidget(appWidgetId, view);
		am.notifyAppWidgetViewDataChanged(appWidgetId, R.id.listViewWidget);
	}

	@Override
	public void onReceive(final Context context, Intent intent) {
		// super.onReceive dispatches the standard widget broadcasts, such as update to onUpdate.
		// The update action is then also handled below for the single id in EXTRA_APPWIDGET_ID,
		// which is 0 when absent.
		super.onReceive(context, intent);
		final String action = intent.getAction();
		if (intent.getAction().equals(AppWidgetManager.ACTION_APPWIDGET_UPDATE)) {
			int appWidgetId = intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 0);
			buildViews(context, appWidgetId);
		}

		if ("com.lorridor.financeautomaticWidgetSyncButtonClick".equals(action)) {
			// The fetcher stores the reply and then updates the widget (onUpdate reads it).
			new CustomListFetcher().start(context);
		}
		// A missing position (-1) is ignored. A null or empty cache shows a toast asking to
		// refresh first, and positions past its end do nothing.
		if ("com.lorridor.financea1006.widget.to_detail".equals(intent.getAction())) {
			int position = intent.getIntExtra("position", -1);
			if (position > -1) {
				ArrayList<PriceData> prices = cachedPrices;
				if (prices != null && prices.size() > 0) {
					if (position < prices.size()) {
						openPriceDetail(context, prices.get(position));
					}
				} else {
					Toast.makeText(context, "请先刷新当前数据", Toast.LENGTH_SHORT).show();
				}

			}
		}
		if ("com.lorridor.financea1006.widget.open_app".equals(intent.getAction())) {
			// NEW_TASK is required because a receiver context is not an activity. If MainA is
			// reported on top, it is started directly. Otherwise the package's launch intent is
			// used, when one exists.
			if (FinanceUtils.isTopActivity(context, MainA.class.getName())) {
				Intent i = new Intent(context, MainA.class);
				i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(i);
			} else {
				Intent intent2 = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
				if (intent2 != null) {
					intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					context.startActivity(intent2);
				}

			}
		}

	}

	protected PendingIntent buildItemIntent(Context context, int itemId, String action) {
		// This is an explicit broadcast to this class with request code 0, so the widget id extra
		// does not make the PendingIntent distinct.
		Intent intent = new Intent(context, getClass());
		intent.setAction(action);
		intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, itemId);
		return PendingIntent.getBroadcast(context, 0, intent, 0);
	}

	protected PendingIntent buildBroadcastIntent(Context context, String action) {
		Intent intent = new Intent(context, getClass());
		intent.setAction(action);
		return PendingIntent.getBroadcast(context, 0, intent, 0);
	}

	protected void openPriceDetail(Context context, PriceData priceData) {
		try {
			Intent i = new Intent(context, PriceFA.class);
			// NEW_TASK with CLEAR_TASK clears the task PriceFA starts in before launching it. The
			// exchange code fills "selected" and "ex", and any exception is caught and ignored.
			i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
			i.putExtra("flag", "hq");
			i.putExtra("code", priceData.getPriceCode());
			i.putExtra("name", priceData.getPriceName());
			i.putExtra("selected", priceData.getPriceExcode());
			i.putExtra("ex", priceData.getPriceExcode());
			i.putExtra("ex_name", FinanceUtils.getExchangeName(priceData.getPriceExcode()));
			i.putExtra("decimal", priceData.getPriceSpare4());
			i.putExtra("last", priceData.getPriceLast());
			i.putExtra("open", priceData.getPriceOpen());
			i.putExtra("high", priceData.getPriceHigh());
			i.putExtra("low", priceData.getPriceLow());
			i.putExtra("lastclose", priceData.getPriceLastClose());
			i.putExtra("updown", priceData.getPriceUpdown());
			i.putExtra("updownrate", priceData.getPriceUpdownRate());
			i.putExtra("time", priceData.getPriceQuoteTime());
			i.putExtra("p_start", priceData.getPStart());
			i.putExtra("p_middle", priceData.getPMiddle());
			i.putExtra("p_end", priceData.getPEnd());
			i.putExtra("p_draw", priceData.getPDraw());
			i.putExtra("come4", "notification");
			context.startActivity(i);
		} catch (Exception e) {
		}

	}

	/**
	 * 格式化数据更新时间.
	 * 
	 * @param context
	 * @return
	 */
	private String formatUpdateTime(Context context) {
		// Empty until cachedPrices holds data. After that it is SignUtil's current time formatted
		// as month/day and hours:minutes:seconds.
		String updateTime = "";
		if (cachedPrices != null && cachedPrices.size() > 0) {
			updateTime= SignUtil.formatWith(SignUtil.currentTime(context), "MM/dd HH:mm:ss");
		}
		return updateTime;
	}

}
