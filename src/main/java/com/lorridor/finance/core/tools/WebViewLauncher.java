package com.lorridor.finance.core.tools;

import android.content.Context;
import android.content.Intent;

import com.lorridor.finance.main.ui.WebView_baseA;

/**
 * 负责启动内置浏览器的类
 * 
 * @see WebView_baseA
 */
public class WebViewLauncher {

	/**
	 * 打开内置浏览器，标题为空时不打开
	 * 
	 * @param context
	 * @param url
	 *            网址
	 * @param title
	 *            标题
	 */
	public void openWebView(Context context, String url, String title) {
		// Nothing opens if the title is null or empty.
		if (!"".equals(title) && title != null) {
			Intent intent = new Intent(context, WebView_baseA.class);
			intent.putExtra("web_url", url);
			intent.putExtra("web_title", title);
			context.startActivity(intent);
		}
	}

}
