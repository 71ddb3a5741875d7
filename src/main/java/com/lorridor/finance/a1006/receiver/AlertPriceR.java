/*
 * Turns a price-alert broadcast into a notification. From the intent extras it takes the alert
 * type, the prices, the AlertPrice and the PriceData. It disarms the threshold that fired and
 * stores the AlertPrice through AlertDao. It then posts a notification that opens PriceFA with the
 * quote, logs the message in AlertRecordDb, and finally stops and restarts AlertPriceS.
 */
package com.lorridor.finance.a1006.receiver;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.NotificationManagerCompat;

import com.lorridor.finance.R;
import com.lorridor.finance.core.tools.SignUtil;
import com.lorridor.finance.a1006.db.AlertDao;
import com.lorridor.finance.a1006.db.AlertRecordDb;
import com.lorridor.finance.market.data.AlertMsg;
import com.lorridor.finance.market.data.AlertPrice;
import com.lorridor.finance.market.data.PriceData;
import com.lorridor.finance.a1006.services.AlertPriceS;
import com.lorridor.finance.price.ui.MessageBoxA;
import com.lorridor.finance.price.ui.PriceFA;

import java.text.DecimalFormat;

/**
 * 对价格预警信息的通知栏推送
 */
public class AlertPriceR extends BroadcastReceiver {
	/**
	 * Two decimal places, so a rate of "1.5" is shown as "1.50".
	 */
	public final static DecimalFormat DECIMAL_FORMAT = new DecimalFormat("0.00");
	// 缓存价格预警信息
	private AlertDao cache;
	// 保存预警消息记录
	private AlertRecordDb db;
	// 预警标签
	private String[] alertLabels = { "高于", "低于", "达到" };

	@SuppressLint("ServiceCast")
	@Override
	public void onReceive(Context context, Intent intent) {
		// 初始化缓存数据
		cache = new AlertDao(context);
		// 初始化预警消息记录
		db = new AlertRecordDb(context);
		// 预警类型
		int alertType = intent.getIntExtra("alerttype", 0);
		// alertType indexes alertLabels: 0 above, 1 below, 2 reached. A missing extra counts as 0,
		// and any other value returns before anything is stored.
		if (alertType < 0 || alertType >= alertLabels.length) {
			return;
		}
		// 最新价格
		String last = intent.getStringExtra("last");
		// 当前涨跌幅
		String chang100 = intent.getStringExtra("chang100");
		// 设定价格
		String alertprice = intent.getStringExtra("alertprice");
		// 预警时间
		String time = intent.getStringExtra("time");
		// 预警对象
		AlertPrice alertPrice = (AlertPrice) intent.getSerializableExtra("alertPrice");

		PriceData priceData = (PriceData) intent.getSerializableExtra("priceData");

		// 通知的文本内容
		String notifyMsg = null;
		// 通知的标题
		String title = null;
		// 格式化时间
		time = SignUtil.formatTime(time);
		// 格式化当前涨跌幅
		chang100 = DECIMAL_FORMAT.format(Double.parseDouble(chang100));
		// chang100 must parse as a double. The message joins the formatted rate, the label for
		// alertType, the set price and the formatted time.
		notifyMsg = "涨跌幅" + chang100 + "%," + alertLabels[alertType] + "设置的" + alertprice
				+ ",时间:" + time;
		title = "[" + alertPrice.getName() + "],最新" + last;
		boolean isAlert = false;
		// 设定预警为false
		if (alertType == 0) {
			// Only the threshold that fired is reset to "0" and switched off. The other thresholds
			// on this AlertPrice stay as they were.
			alertPrice.setAlertAbove("0");
			alertPrice.setAlertAboveState(isAlert);
		} else if (alertType == 1) {
			alertPrice.setAlertBelow("0");
			alertPrice.setAlertBelowState(isAlert);
		} else if (alertType == 2) {
			alertPrice.setAlertChange100("0");
			alertPrice.setAlertChange100State(isAlert);
		}
		// 更新缓存
		cache.open();
		cache.insert(alertPrice.getCode(), alertPrice);
		cache.close();

		// SignUtil.hash must yield a decimal int string. The id serves as both notification id and
		// request code, so each alert keeps its own notification and its own PendingIntent.
		int notifyId = Integer.valueOf(SignUtil.hash(System.currentTimeMillis() + ""));
		Intent i = new Intent(context, PriceFA.class);
		i.putExtra("flag", "hq");
		i.putExtra("code", alertPrice.getCode());
		i.putExtra("name", alertPrice.getName());
		i.putExtra("selected", alertPrice.getKey());
		i.putExtra("ex", alertPrice.getKey());
		i.putExtra("decimal", alertPrice.getDf());
		i.putExtra("come4", "notification");
		i.putExtra("lastclose", priceData.getPriceLastClose());
		i.putExtra("p_start", priceData.getPStart());
		i.putExtra("p_middle", priceData.getPMiddle());
		i.putExtra("p_end", priceData.getPEnd());
		i.putExtra("p_draw", priceData.getPDraw());

		i.putExtra("last", priceData.getPriceLast());
		i.putExtra("open", priceData.getPriceOpen());
		i.putExtra("high", priceData.getPriceHigh());
		i.putExtra("low", priceData.getPriceLow());
		i.putExtra("updown", priceData.getPriceUpdown());
		i.putExtra("updownrate", priceData.getPriceUpdownRate());
		i.putExtra("time", priceData.getPriceQuoteTime());

		// An existing PriceFA in the task is brought forward and handed this intent, instead of a
		// new copy being stacked on top.
		i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		PendingIntent pi = PendingIntent.getActivity(context, notifyId, i, PendingIntent.FLAG_CANCEL_CURRENT);

		Intent intent2 = new Intent(context, MessageBoxA.class);
		intent2.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		// Request code 0 and no flags, so every alert reuses one PendingIntent for MessageBoxA.
		PendingIntent pi2 = PendingIntent.getActivity(context, 0, intent2, 0);

		// A tap on the notification and a tap on its first action both use pi. The second action
		// opens MessageBoxA.
		Notification notification = new NotificationCompat.Builder(context).setSmallIcon(R.drawable.ht_default_notify)
				.setTicker(notifyMsg).setContentTitle(title).setContentText(notifyMsg).setContentIntent(pi).setAutoCancel(true)
				.setDefaults(Notification.DEFAULT_ALL)
				.addAction(R.drawable.ic_notify_hangqing, context.getString(R.string.home_btn_hq), pi)
				.addAction(R.drawable.homeimg_13, context.getString(R.string.home_btn_pricealert), pi2)
				.setStyle(new NotificationCompat.BigTextStyle().bigText(notifyMsg)).setAutoCancel(true).build();
		// FLAG_SHOW_LIGHTS makes the blue LED timing take effect: 300 ms on and 1000 ms off.
		notification.ledARGB = Color.BLUE;
		notification.ledOnMS = 300;
		notification.ledOffMS = 1000;
		notification.flags |= Notification.FLAG_SHOW_LIGHTS;
		NotificationManagerCompat nm = NotificationManagerCompat.from(context);
		nm.notify(notifyId, notification);
		// The record repeats the notification's title and message, together with the formatted
		// time and alertType as a string.
		db.open();
		AlertMsg msg = new AlertMsg();
		msg.setTitle(title);
		msg.setMsg(notifyMsg);
		msg.setTime(time);
		msg.setAlertType(alertType + "");
		db.insert(msg);
		db.close();
		// The restart happens only after both stores have been written and closed.
		restartService(context);

	}

	/**
	 * 将服务关闭重启
	 * 
	 * @param context
	 */
	private void restartService(Context context) {
		Intent intent = new Intent(context, AlertPriceS.class);
		context.stopService(intent);
		context.startService(intent);
	}
}
