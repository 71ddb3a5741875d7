/*
 * Static entry points that build Intents and start screens: news detail and RSS lists, any
 * activity class, the in-app web view, external VIEW handlers, the store rating page and a share
 * dialog. Several first call com.umeng.a.b.a with an event name before navigating. The ad-button
 * helpers read a shared preferences file and show a button only when a matching ad entry is
 * stored.
 */
package com.lorridor.finance.core.tools;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.lorridor.finance.R;
import com.lorridor.finance.home.ui.RssNewsA;
import com.lorridor.finance.market.data.ServerConfig;
import com.lorridor.finance.news.ui.NewsDetailViewFA;
import com.lorridor.finance.share.ShareDialog;

import java.io.File;
import java.util.ArrayList;

public class Navigator {

	@SuppressWarnings("unused")
	public static void openNewsDetail(Context context, String id, String title, String time, String summary, String oid) {
		ArrayList<String> newsIdList = new ArrayList<String>();
		newsIdList.add(id);
		ArrayList<String> newsTitleList = new ArrayList<String>();
		newsTitleList.add(title);
		ArrayList<String> newsTimeList = new ArrayList<String>();
		newsTimeList.add(time);
		ArrayList<String> newsSummaryList = new ArrayList<String>();
		newsSummaryList.add(summary);
		ArrayList<String> columnIdList = new ArrayList<String>();
		columnIdList.add("NEWS_TOU_TIAO");

		Intent intent = new Intent(context, NewsDetailViewFA.class);
		intent.putStringArrayListExtra("newsData_ids", newsIdList);
		intent.putStringArrayListExtra("newsData_titles", newsTitleList);
		intent.putStringArrayListExtra("newsData_times", newsTimeList);
		intent.putStringArrayListExtra("newsData_images", newsSummaryList);
		intent.putStringArrayListExtra("newsData_columns", columnIdList);
		intent.putExtra("news_position", "0");
		intent.putExtra("come4", "home2015");
		intent.putExtra("oid", oid);
		context.startActivity(intent);
	}

	public static void openRssNews(Context context, String excode, String code, String nc, String name) {
		Intent intent = new Intent(context, RssNewsA.class);
		intent.putExtra("oid", "1");
		intent.putExtra("excode", excode);
		intent.putExtra("code", code);
		intent.putExtra("nc", nc);
		intent.putExtra("name", name);
		context.startActivity(intent);
	}

	public static void openRssNewsById(Context context, String oid, String cid, String name) {
		Intent intent = new Intent(context, RssNewsA.class);
		intent.putExtra("oid", oid);
		intent.putExtra("cid", cid);
		intent.putExtra("name", name);
		context.startActivity(intent);
	}
	

	@SuppressWarnings("rawtypes")
	public static void trackAndStart(Context context, String eventName, Class clazz) {
		// The event name gets an "M_" prefix, e.g. "Quotes" is sent as "M_Quotes";
		// openTrackedWebPage and openBrowser pass their names unchanged.
		com.umeng.a.b.a(context, "M_" + eventName);
		Intent intent = new Intent(context, clazz);
		context.startActivity(intent);
	}

	@SuppressWarnings("rawtypes")
	public static void startWithExtras(Context context, Bundle bundle, Class clazz) {
		Intent intent = new Intent(context, clazz);
		if (bundle != null)
			intent.putExtras(bundle);
		context.startActivity(intent);
	}

	@SuppressWarnings("rawtypes")
	public static void startActivity(Context context, Class clazz) {
		Intent intent = new Intent(context, clazz);
		context.startActivity(intent);
	}

	public static void openTrackedWebPage(Context context, String eventName, String title, String url) {
		com.umeng.a.b.a(context, eventName);
		// WebViewLauncher starts nothing when the title is null or empty, so a title is required
		// for the page to open.
		new WebViewLauncher().openWebView(context, url, title);
	}

	public static void openWebPageDirect(Context context, String title, String url) {
		new WebViewLauncher().openWebView(context, url, title);
	}

	public static void openBrowser(Context context, String eventName, String url) {
		com.umeng.a.b.a(context, eventName);
		Intent intent = new Intent();
		intent.setAction("android.intent.action.VIEW");
		intent.setData(Uri.parse(url));
		// Unlike rateApp, this start is not wrapped, so a URL that no installed app can VIEW
		// raises ActivityNotFoundException to the caller.
		context.startActivity(intent);
	}

	public static void openUri(Context context, String url) {
		Intent intent = new Intent();
		intent.setAction("android.intent.action.VIEW");
		intent.setData(Uri.parse(url));
		context.startActivity(intent);
	}

	public static void rateApp(Context context) {
		com.umeng.a.b.a(context, "SCORE");
		Intent intent = new Intent(android.content.Intent.ACTION_VIEW);
		intent.setData(Uri.parse("market://details?id=com.lorridor.finance"));
		try {
			context.startActivity(intent);
		}
		catch (Exception e) {
			Toast.makeText(context, "抱歉，设备上没有找到可以打分的软件 (｡•ˇ‸ˇ•｡) ", Toast.LENGTH_SHORT).show();
		}
	}

	public static void shareApp(Context context) {
		com.umeng.a.b.a(context, "SHARE");
		ShareDialog dailog = new ShareDialog(context, 10003, "原油行情宝 - 专业的外汇黄金媒体，为用户提供最快最全的行情资讯服务");
		// The shared link is the configured server base plus "/download/app.html".
		dailog.setTargetUrl(ServerConfig.getServer() + "/download/app.html");
		dailog.showDialog();
	}

	public static void bindAdButton(final Context context, Button button, final String adId) {
		if (button == null) {
			return;
		}

		// Hidden first, so it stays hidden whenever no matching ad is stored.
		button.setVisibility(View.GONE);

		SharedPreferences preferences = context.getSharedPreferences("com.fx678.finance.ad", Context.MODE_MULTI_PROCESS);
		// An ad counts as present only when "keyADVERT_<id>" holds "ADVERT_<id>"; for adId "7",
		// "keyADVERT_7" must equal "ADVERT_7", then the link comes from "urlADVERT_7" and the
		// label from "titleADVERT_7", defaulting to "广告位".
		if (("ADVERT_" + adId).equals(preferences.getString("keyADVERT_" + adId, ""))) {
			button.setVisibility(View.VISIBLE);
			final String url = preferences.getString("urlADVERT_" + adId, "");
			String title = preferences.getString("titleADVERT_" + adId, "广告位");

			button.setText(title);
			button.setOnClickListener(new AdClickListener(context, adId, title, url));
		}
	}

	public static void bindAdButtonById(final Context context, final String adId) {
		// Same rules as bindAdButton, but the context must be an Activity whose layout contains
		// R.id.openAD.
		Button button = (Button) ((Activity) context).findViewById(R.id.openAD);
		button.setVisibility(View.GONE);

		SharedPreferences preferences = context.getSharedPreferences("com.fx678.finance.ad", Context.MODE_MULTI_PROCESS);
		if (("ADVERT_" + adId).equals(preferences.getString("keyADVERT_" + adId, ""))) {
			button.setVisibility(View.VISIBLE);
			final String url = preferences.getString("urlADVERT_" + adId, "");
			String title = preferences.getString("titleADVERT_" + adId, "广告位");

			button.setText(title);
			button.setOnClickListener(new AdClickListener(context, adId, title, url));
		}
	}

	public static void clearCache(Context context) {
		deleteFilesIn(context.getCacheDir());
	}

	private static void deleteFilesIn(File path) {
		if (path == null || !path.exists() || !path.isDirectory())
			return;

		File[] files = path.listFiles();
		// Only direct children are deleted; File.delete fails on a non-empty directory, so nested
		// folders that still hold files remain.
		for (File file : files) {
			file.delete();
		}
	}

}
