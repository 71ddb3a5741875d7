/*
 * Shows the tick-by-tick trades of one instrument. onCreateView reads the code, decimal places and
 * previous close from the arguments, attaches FenbiAdapter and starts FenbiLoadTask, which seeds
 * dataList with a placeholder entry. onResume starts a new KlineLoader bound to this fragment's
 * handler and onPause stops it. Message 903 on that handler reaches onDataUpdate, which prepends
 * the new quote, rebuilds mData and refreshes the adapter. The host activity must implement
 * OnUdpListener.
 */
package com.lorridor.finance.a1006.fragment;

import android.app.Activity;
import android.content.Context;
import android.graphics.PixelFormat;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.lorridor.finance.R;
import com.lorridor.finance.a0000.format.DecimalFormats;
import com.lorridor.finance.a0000.listener.OnUdpListener;
import com.lorridor.finance.core.tools.FinanceUtils;
import com.lorridor.finance.market.data.PriceData;
import com.lorridor.finance.a1006.loader.KlineLoader;
import com.lorridor.finance.market.alert.KlineTypeStore;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 分笔成交
 */

public class FenbiFragment extends Fragment {
	private ListView listView;
	private List<PriceData> dataList;
	LayoutInflater inflater;
	/**
	 * These are display rows rebuilt from dataList on each update. FenbiAdapter reads this field
	 * directly, so the list changes only when this is replaced and the adapter is notified.
	 */
	List<Map<String, Object>> mData;
	FenbiAdapter fbAdapter;
	OnUdpListener udpListener;

	private String stockCode;// 股票代码
	private String exchange;// 交易所
	private String stockName;// 股票名称
	private String decimal;// 小数位
	private String flag;// 市场标识
	private String ez;
	private String lastClose;// 上一交易日收盘价
	private float lastClosePrice = 0f;// 昨收
	private FinanceUtils tools = new FinanceUtils();

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		try {
			udpListener = (OnUdpListener) activity;
		} catch (ClassCastException ex) {
			throw new ClassCastException(activity.toString()
					+ " must implement OnUDPListener");
		}
	}

	@Override
	public void onPause() {
		// 注销行情
		super.onPause();
		quoteSubscriber.stop();
	}

	private KlineLoader quoteSubscriber;

	@Override
	public void onResume() {
		// 开启行情
		super.onResume();
		// A fresh loader is built on every resume, so each pause/resume cycle replaces the
		// subscription. The flag is registered with KlineTypeStore before the loader starts.
		quoteSubscriber = new KlineLoader(stockCode, udpListener, tools,
				handler);
		KlineTypeStore.register(flag);
		quoteSubscriber.start();
	}

	/**
	 * Handler
	 */
	final Handler handler = new FenbiHandler(this);

	// 供异步任务调用
	static void postEmptyMsg(FenbiFragment fragment, int what) {
		fragment.sendEmptyMsg(what);
	}

	// 供异步任务调用
	static void loadEmptyData(FenbiFragment fragment, String stockcode) {
		fragment.initEmptyData(stockcode);
	}

	/**
	 * 发送空数据消息
	 * 
	 * @param what
	 *            ：消息体
	 */

	private void sendEmptyMsg(int what) {
		handler.sendEmptyMessage(what);
	}

	private void loadData(String stockCode) {
		FenbiLoadTask fbLoadTask = new FenbiLoadTask(this);
		// executeOnExecutor exists from API 11 on. The thread pool keeps this load from queuing
		// behind other AsyncTasks on the serial default executor. FenbiLoadTask reads only the
		// first element.
		if (Build.VERSION.SDK_INT >= 11) {
			fbLoadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
					new String[] { stockCode, null, null });
		} else {
			fbLoadTask.execute(new String[] { stockCode, null, null });
		}
	}

	private synchronized void initEmptyData(String stockcode) {
		// The placeholder's quote time is "0". Any real quote with a different time is therefore
		// prepended ahead of it, and the row builder shows an empty time for the placeholder.
		dataList = new ArrayList<PriceData>();
		PriceData tmp = new PriceData();
		tmp.setPriceLastClose(String.valueOf(lastClosePrice));
		tmp.setPriceQuoteTime("0");
		tmp.setPriceUpdown("0");
		dataList.add(tmp);
	}

	private PriceData latestEntry;

	/**
	 * 实时数据更新
	 * 
	 * @param priceData
	 *            ：实时数据
	 */
	public void onDataUpdate(PriceData priceData) {
		latestEntry = priceData;
		// 格式
		DecimalFormat decimalFormat = DecimalFormats.fourDecimals;
		// Decimal values "0" through "4" pick a matching format. A null or any other value keeps
		// four decimals.
		if (decimal != null) {
			if ("0".equals(decimal)) {
				decimalFormat = DecimalFormats.noDecimals;
			} else if ("1".equals(decimal)) {
				decimalFormat = DecimalFormats.oneDecimal;
			} else if ("2".equals(decimal)) {
				decimalFormat = DecimalFormats.twoDecimals;
			} else if ("3".equals(decimal)) {
				decimalFormat = DecimalFormats.threeDecimals;
			} else if ("4".equals(decimal)) {
				decimalFormat = DecimalFormats.fourDecimals;
			}
		}
		// Quotes for another instrument are dropped. A quote that carries no code is accepted.
		if (latestEntry != null && latestEntry.getPriceCode() != null
				&& !stockCode.equals(latestEntry.getPriceCode())) {
			return;
		}
		// Updates that arrive before the background seed has created dataList are ignored.
		if (dataList == null)
			return;
		// Change and percent change are computed against the previous close. For example, last
		// 10.5 with close 10.0 gives updown 0.5 and rate 5.0. A zero close skips this step, which
		// avoids dividing by zero.
		if (lastClosePrice != 0) {
			float updown = tools.parseFloatSafely(latestEntry.getPriceLast())
					- lastClosePrice;
			float updownRate = updown / lastClosePrice * 100;
			latestEntry.setPriceUpdown("" + updown);
			latestEntry.setPriceUpdownRate("" + updownRate);
			latestEntry.setPriceLastClose(String.valueOf(lastClosePrice));
		}
		if (latestEntry != null && dataList.size() > 0) {
			// A quote is added at index 0 only when its time differs from the current newest row.
			// Repeated pushes for the same time therefore do not stack up, and the newest trade
			// always stays first.
			if (!dataList.get(0).getPriceQuoteTime()
					.equals(latestEntry.getPriceQuoteTime())) {
				dataList.add(0, latestEntry);
			}
		}
		// All rows are rebuilt on each update. "fvolume" and "UpDown" are stored, but FenbiAdapter
		// displays only "time" and "fprice".
		mData = new ArrayList<Map<String, Object>>();
		for (int i = 0; i < dataList.size(); i++) {
			Map<String, Object> map = new HashMap<String, Object>();
			PriceData business = dataList.get(i);
			if (business.getPriceLast() != null) {
				map.put(
						"fprice",
						decimalFormat.format(Double.parseDouble(business
								.getPriceLast())));
			} else {
				map.put("fprice", "");
			}
			if (!"0".equals(business.getPriceQuoteTime())) {
				map.put("time", tools.formatTime(business.getPriceQuoteTime()));
			} else {
				map.put("time", "");
			}
			if (business.getPriceSpare3() != null)// 现量
				map.put("fvolume", business.getPriceSpare3());
			else
				map.put("fvolume", "");
			map.put("UpDown", business.getPriceUpdown());
			mData.add(map);
		}
		fbAdapter.notifyDataSetChanged();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		getActivity().getWindow().setFormat(PixelFormat.TRANSLUCENT);

		// Inflation, argument reading and the initial load happen only once. Later calls detach
		// the cached view from its old parent and return it, so the rows survive and no second
		// load starts.
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.a1006_fenbi_f, container,
					false);
			flag = getArguments().getString("flag");
			stockCode = getArguments().getString("code");
			exchange = getArguments().getString("ex");
			stockName = getArguments().getString("name");
			decimal = getArguments().getString("decimal");
			lastClose = getArguments().getString("lastclose");

			// "lastclose" must be a parseable number; a missing or malformed value throws here.
			lastClosePrice = Float.parseFloat(lastClose);
			ez = getArguments().getString("selected");
			this.inflater = (LayoutInflater) getActivity().getSystemService(
					Context.LAYOUT_INFLATER_SERVICE);
			listView = rootView.findViewById(R.id.fenbiListView);
			fbAdapter = new FenbiAdapter(this);
			listView.setAdapter(fbAdapter);
			loadData(stockCode);
		}
		ViewGroup parent = (ViewGroup) rootView.getParent();
		if (parent != null) {
			parent.removeView(rootView);
		}
		return rootView;
	}

	private View rootView;
}
