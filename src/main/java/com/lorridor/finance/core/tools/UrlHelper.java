/*
 * Builds the home news list and notice addresses on the configured server, each ending in a time
 * parameter that holds server-corrected unix seconds.
 */
package com.lorridor.finance.core.tools;

import android.content.Context;

import com.lorridor.finance.market.data.ServerConfig;

/**
 * Addresses of the home screen's data on the server.
 */
public class UrlHelper {

	public static String newsListUrl(Context context) {
		return ServerConfig.getServer() + "/home/news_list.php?time=" + SignUtil.getTimestamp(context);
	}

	public static String noticeUrl(Context context) {
		return ServerConfig.getServer() + "/home/notice.php?time=" + SignUtil.getTimestamp(context);
	}
}
