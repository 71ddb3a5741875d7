package com.lorridor.finance.core.tools;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.lorridor.finance.a1001.model.AdInfo;
import com.lorridor.finance.a1005.model.NewsItem;
import com.lorridor.finance.a1005.model.NewsList;
import com.lorridor.finance.a1005.model.RateDetail;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Parses the server's advert list, home news list, notice and live news items (JSON).
 */
public class AdParser {

	/** The notice reply: {"notice":{"text":…,"url":…}}; notice is null when the reply is unreadable. */
	public static class Notice {
		public RateDetail notice;
	}

	/**
	 * The advert list: an object keyed by slot, each value {key, title, url, type, image_url,
	 * start_ad_v, identify, time}. An unreadable reply gives an empty list.
	 */
	public List<AdInfo> parse(String json) {
		List<AdInfo> list = new ArrayList<AdInfo>();
		try {
			JSONObject root = new JSONObject(json);
			for (Iterator<String> it = root.keys(); it.hasNext();) {
				JSONObject o = root.getJSONObject(it.next());
				AdInfo info = new AdInfo();
				info.setKey(o.optString("key"));
				info.setTitle(o.optString("title"));
				info.setUrl(o.optString("url"));
				info.setType(o.optString("type"));
				info.setImageUrl(o.optString("image_url"));
				info.setStartAdV(o.optString("start_ad_v"));
				info.setIdentify(o.optString("identify"));
				info.setTime(o.optString("time"));
				list.add(info);
			}
		}
		catch (Exception e) {
			list.clear();
		}
		return list;
	}

	/**
	 * The home news list: {"source":…, "items":[{id, type, title, image_url, url, source, time,
	 * time_show, advert_key}]}. A readable reply is kept as the cached copy; an unreadable one (no
	 * reply) gives the cached copy, or null when there is none.
	 */
	public NewsList parseAdData(Context context, String json) {
		SharedPreferences cache = context.getSharedPreferences("home_news_cache", Context.MODE_PRIVATE);
		NewsList list = parseNewsList(json);
		if (list != null) {
			cache.edit().putString("news", json).apply();
			return list;
		}
		return parseNewsList(cache.getString("news", ""));
	}

	private NewsList parseNewsList(String json) {
		try {
			JSONObject root = new JSONObject(json);
			NewsList list = new NewsList();
			list.source = root.optString("source");
			JSONArray items = root.getJSONArray("items");
			for (int i = 0; i < items.length(); i++) {
				JSONObject o = items.getJSONObject(i);
				NewsItem item = new NewsItem();
				item.id = o.optString("id");
				item.type = o.optString("type");
				item.title = o.optString("title");
				item.imageUrl = o.optString("image_url");
				item.url = o.optString("url");
				item.source = o.optString("source");
				item.rawTime = o.optString("time");
				item.displayTime = o.optString("time_show");
				item.advertKey = o.optString("advert_key");
				list.items.add(item);
			}
			return list;
		}
		catch (Exception e) {
			return null;
		}
	}

	public Notice parseNotice(String json) {
		Notice result = new Notice();
		try {
			JSONObject o = new JSONObject(json).getJSONObject("notice");
			RateDetail notice = new RateDetail();
			notice.text = o.optString("text");
			notice.url = o.optString("url");
			result.notice = notice;
		}
		catch (Exception e) {
			result.notice = null;
		}
		return result;
	}

	/** One live news item: {id, title, publishTime, impact, clickable}. */
	public com.lorridor.finance.m1005.model.NewsItem parseNewsItem(String json) {
		return new Gson().fromJson(json, com.lorridor.finance.m1005.model.NewsItem.class);
	}
}
