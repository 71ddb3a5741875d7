/*
 * Hosts a tabbed pager of market lists with an optional side drawer. The static pageType, set
 * before the view is created, decides the mode. "flag_yb" fills the custom tab list, inflates its
 * own layout and skips drawer setup. Any other value fills the futures list and wires drawer items
 * that jump to pages. onViewCreated links the ViewPager, PagesAdapter and SlidingTabLayout, then
 * sets up the drawer. Drawer views and state are static so that PriceListDrawReceiver can toggle
 * the drawer from a broadcast. The host activity must implement LoadListener.
 */
package com.lorridor.finance.a1006.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.GravityCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import com.lorridor.finance.R;
import com.lorridor.finance.m1010.listener.LoadListener;
import com.lorridor.finance.m1010.view.SlidingTabLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class PricelistSlidingF extends Fragment implements View.OnClickListener {
	/**
	 * This is the host activity, cast in onAttach; a host without LoadListener fails as soon as
	 * the fragment attaches.
	 */
	LoadListener listener;
	/**
	 * Tab definitions. Each map holds a market key under "_key" and a tab title under "_name". The
	 * list is rebuilt on every onCreateView.
	 */
	ArrayList<Map<String, String>> priceList;
	/**
	 * This value is static and shared by every instance, and it must never be null because it is
	 * compared with equals. onDestroyView sets it back to "hq", so a caller that wants "flag_yb"
	 * must set it again before each new view.
	 */
	public static String pageType = "";
    /**
     * This is passed to DrawerStateToggle in futures mode. Nothing in this class assigns it.
     */
    public static Toolbar toolbar;
	private ViewPager viewPager;
    private SlidingTabLayout tabLayout;
    private ActionBarDrawerToggle drawerToggle;
    /**
     * These are shared with PriceListDrawReceiver and are set only in futures mode. They are
     * cleared in onDestroyView when they belong to the view being destroyed.
     */
    static DrawerLayout drawerLayout;
    static ScrollView leftDrawer;
    /**
     * This flag is tracked by hand and flipped on each drawer click or broadcast; it is never read
     * back from the DrawerLayout.
     */
    static boolean drawerOpen = true;
    int currentIndex = -1;
    
    @Override
    public void onAttach(Activity activity) {
    	super.onAttach(activity);
        try {
        	listener = (LoadListener) activity;
        } catch (Exception ClassCastException) {
            throw new ClassCastException(activity.toString() + " must implement ConfigNewsListener");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    	View rootView = null;
    	// The mode is chosen before inflation because each mode has its own layout and tab list.
    	if (pageType.equals("flag_yb")) {
    		fillCustomList();
    		rootView = inflater.inflate(R.layout.a1006_yb_sliding_fragment, container, false);
    	} else {
			fillFuturesList();
	        rootView = inflater.inflate(R.layout.a1006_sliding_f, container, false);
		}

        viewPager = rootView.findViewById(R.id.viewpager);

        tabLayout = rootView.findViewById(R.id.sliding_tabs);

        return rootView;
    }
    /**
     * Builds 28 tabs in a fixed order. Position k in this list is the page opened by
     * drawerItemIds[k], so the two arrays must stay the same length and in the same order. Each
     * call replaces priceList with a new list.
     */
    public synchronized void fillFuturesList() {
		priceList = new ArrayList<Map<String, String>>();
		Map<String, String> tmpmap = new HashMap<String, String>();
		tmpmap.put("_key", "WGJS");
		tmpmap.put("_name", "黄金");
		priceList.add(tmpmap);	
		tmpmap = new HashMap<String, String>();
		tmpmap.put("_key", "WH");
		tmpmap.put("_name", "外汇");
		priceList.add(tmpmap);
		tmpmap = new HashMap<String, String>();
		tmpmap.put("_key", "GJZS");
		tmpmap.put("_name", "股指");
		priceList.add(tmpmap);
		tmpmap = new HashMap<String, String>();
		tmpmap.put("_key", "LME");
		tmpmap.put("_name", "LME");
		priceList.add(tmpmap);
		tmpmap = new HashMap<String, String>();
		tmpmap.put("_key", "NYMEX");
		tmpmap.put("_name", "NYMEX");
		priceList.add(tmpmap);
		tmpmap = new HashMap<String, String>();
		tmpmap.put("_key", "COMEX");
		tmpmap.put("_name", "COMEX");
		priceList.add(tmpmap);
		tmpmap = new HashMap<String, String>();
		tmpmap.put("_key", "IPE");
		tmpmap.put("_name", "IPE");
		priceList.add(tmpmap);
		tmpmap = new HashMap<String, String>();
		tmpmap.put("_key", "NYBOT");
		tmpmap.put("_name", "纽约期货");
		priceList.add(tmpmap);
		tmpmap = new HashMap<String, String>();
		tmpmap.put("_key", "SGE");
		tmpmap.put("_name", "上海黄金");
		priceList.add(tmpmap);	
		tmpmap = new HashMap<String, String>();
		tmpmap.put("_key", "SHFE");
		tmpmap.put("_name", "上海期货");
		priceList.add(tmpmap);	
		tmpmap = new HashMap<String, String>();
		tmpmap.put("_key", "TJPME");
		tmpmap.put("_name", "津贵所");
		priceList.add(tmpmap);	
		tmpmap = new HashMap<String, String>();
		tmpmap.put("_key", "TMRE");
		tmpmap.put("_name", "天矿所");
		priceList.add(tmpmap);	
		tmpmap = new HashMap<String, String>();	
		tmpmap.put("_key", "SHXME");
		tmpmap.put("_name", "陕金所");
		priceList.add(tmpmap);
		tmpmap = new HashMap<String, String>();	
		tmpmap.put("_key", "HBOT");
		tmpmap.put("_name", "新华大宗");
		priceList.add(tmpmap);
		
		tmpmap = new HashMap<String, String>();	
		tmpmap.put("_key", "SJCTM");
		tmpmap.put("_name", "上海金山");
		priceList.add(tmpmap);
		
		tmpmap = new HashMap<String, String>();	
		tmpmap.put("_key", "PMEC");
		tmpmap.put("_name", "广贵所");
		priceList.add(tmpmap);
		
		tmpmap = new HashMap<String, String>();	
		tmpmap.put("_key", "JZCEC");
		tmpmap.put("_name", "九州商品");
		priceList.add(tmpmap);
		
		tmpmap = new HashMap<String, String>();	
		tmpmap.put("_key", "CCDPT");
		tmpmap.put("_name", "甬交所");
		priceList.add(tmpmap);
		
		tmpmap = new HashMap<String, String>();	
		tmpmap.put("_key", "HJ");
		tmpmap.put("_name", "汇金所");
		priceList.add(tmpmap);
		
		tmpmap = new HashMap<String, String>();	
		tmpmap.put("_key", "DLPMEC");
		tmpmap.put("_name", "大交所");
		priceList.add(tmpmap);
		
		
		tmpmap = new HashMap<String, String>();	
		tmpmap.put("_key", "BECCT");
		tmpmap.put("_name", "北文金");
		priceList.add(tmpmap);

		tmpmap = new HashMap<String, String>();	
		tmpmap.put("_key", "DZCE");
		tmpmap.put("_name", "电交所");
		priceList.add(tmpmap);

		tmpmap = new HashMap<String, String>();	
		tmpmap.put("_key", "HNCEC");
		tmpmap.put("_name", "海南大宗");
		priceList.add(tmpmap);
		
		tmpmap = new HashMap<String, String>();	
		tmpmap.put("_key", "NCCE");
		tmpmap.put("_name", "东盟所");
		priceList.add(tmpmap);
		
		tmpmap = new HashMap<String, String>();	
		tmpmap.put("_key", "DYYCE");
		tmpmap.put("_name", "大圆银泰");
		priceList.add(tmpmap);
		
		tmpmap = new HashMap<String, String>();	
		tmpmap.put("_key", "QILUCE");
		tmpmap.put("_name", "齐鲁所");
		priceList.add(tmpmap);
		
		tmpmap = new HashMap<String, String>();	
		tmpmap.put("_key", "JZMEX");
		tmpmap.put("_name", "江阴周庄");
		priceList.add(tmpmap);
		
		tmpmap = new HashMap<String, String>();	
		tmpmap.put("_key", "QDGJ");
		tmpmap.put("_name", "青岛国金");
		priceList.add(tmpmap);
	}
    /**
     * Builds 10 tabs with the "CUSTOM" tab first. This mode has no drawer, so no id array has to
     * match this order.
     */
    private void fillCustomList() {
		priceList = new ArrayList<Map<String, String>>();
		Map<String, String> tmpmap = new HashMap<String, String>();
		tmpmap.put("_key", "CUSTOM");
		tmpmap.put("_name", "自选");
		priceList.add(tmpmap);
		tmpmap = new HashMap<String, String>();
		tmpmap.put("_key", "NJSCAE");
		tmpmap.put("_name", "南京");
		priceList.add(tmpmap);
		tmpmap = new HashMap<String, String>();
		tmpmap.put("_key", "ZNYPJY");
		tmpmap.put("_name", "中南");
		priceList.add(tmpmap);
		tmpmap = new HashMap<String, String>();
		tmpmap.put("_key", "JINMAJIA");
		tmpmap.put("_name", "金马甲");
		priceList.add(tmpmap);
		tmpmap = new HashMap<String, String>();
		tmpmap.put("_key", "CNSCEE");
		tmpmap.put("_name", "南方");
		priceList.add(tmpmap);
		tmpmap = new HashMap<String, String>();
		tmpmap.put("_key", "JSCAEE");
		tmpmap.put("_name", "江苏");
		priceList.add(tmpmap);
		tmpmap = new HashMap<String, String>();
		tmpmap.put("_key", "WJYBK");
		tmpmap.put("_name", "福丽特");
		priceList.add(tmpmap);
		tmpmap = new HashMap<String, String>();
		tmpmap.put("_key", "HUAXIACAE");
		tmpmap.put("_name", "华夏");
		priceList.add(tmpmap);
		tmpmap = new HashMap<String, String>();
		tmpmap.put("_key", "HBCPRE");
		tmpmap.put("_name", "华中");
		priceList.add(tmpmap);
		tmpmap = new HashMap<String, String>();
		tmpmap.put("_key", "LNDDWJS");
		tmpmap.put("_name", "辽宁当代");
		priceList.add(tmpmap);
	}
    
    private int getScreenWidth() {
		return getActivity().getWindowManager().getDefaultDisplay().getWidth();
	}
    @Override
    public void onResume() {
    	// Forcing the flag back to true on each resume means the next click or broadcast always
    	// calls closeDrawer, whatever the drawer's actual state.
    	drawerOpen = true;
    	super.onResume();
    }
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
		viewPager.setAdapter(new PagesAdapter(this, this));
		// ViewPager raises an offscreen limit below 1 to 1, so the neighbouring pages are still
		// kept alive.
		viewPager.setOffscreenPageLimit(0);
		tabLayout.setNightMode(true);
		// The title offset is half the screen width in pixels, for example 540 on a
		// 1080-pixel-wide screen.
		tabLayout.setTitleOffset(getScreenWidth()/2);
		tabLayout.setViewPager(viewPager);
		tabLayout.setOnPageChangeListener(new PageChangeListener(this));
        tabLayout.setCurrentItem(0);
        // Drawer setup runs after the pager is wired, because drawer clicks call
        // viewPager.setCurrentItem.
        setupDrawer(view);
	}
	@Override
    public void onPause() {
    	super.onPause();
    }

	private void setupDrawer(View view) {
		// In "flag_yb" mode the drawer fields are left as they are (null once onDestroyView has
		// cleared them). onClick and the receiver both check pageType before touching them.
		if (!pageType.equals("flag_yb")) {
			// Every id in drawerItemIds must exist in the futures layout. Otherwise findViewById
			// returns null and setOnClickListener throws.
			for (int i = 0; i < drawerItemIds.length; i++) {
				View draw_item = view.findViewById(drawerItemIds[i]);
				draw_item.setOnClickListener(this);
			}
			leftDrawer = view.findViewById(R.id.left_drawer);
			drawerLayout = view.findViewById(R.id.drawer_layout);
			drawerLayout.setDrawerShadow(R.drawable.drawer_shadow, GravityCompat.START);

			// syncState matches the toggle's indicator to the drawer's current state before the
			// toggle is registered to follow later drawer events.
			drawerToggle = new DrawerStateToggle(this, getActivity(), drawerLayout, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
			drawerToggle.syncState();
			drawerLayout.setDrawerListener(drawerToggle);
		}
	}
	/**
	 * The index in this array is the page index opened on click: marketlist_draw_14 at index 13
	 * opens the fourteenth futures tab.
	 */
	private int[] drawerItemIds = new int[] { 
			R.id.marketlist_draw_01, R.id.marketlist_draw_02, 
			R.id.marketlist_draw_03, R.id.marketlist_draw_04, 
			R.id.marketlist_draw_05, R.id.marketlist_draw_06, 
			R.id.marketlist_draw_07, R.id.marketlist_draw_08, 
			R.id.marketlist_draw_09, R.id.marketlist_draw_10, 
			R.id.marketlist_draw_11,
			R.id.marketlist_draw_12, R.id.marketlist_draw_13,
			R.id.marketlist_draw_14, R.id.marketlist_draw_16, 
			R.id.marketlist_draw_17, R.id.marketlist_draw_18, 
			R.id.marketlist_draw_19, R.id.marketlist_draw_20,
			R.id.marketlist_draw_21, R.id.marketlist_draw_22, 
			R.id.marketlist_draw_23, R.id.marketlist_draw_25, 
			R.id.marketlist_draw_26, R.id.marketlist_draw_27,
			R.id.marketlist_draw_28, R.id.marketlist_draw_29,
			R.id.marketlist_draw_34};
	
	@Override
		public void onClick(View v) {
		// Linear search for the clicked id. If no id matches, j stays -1.
		int i  = v.getId();
		int j = -1;
		for (int k = 0; k < drawerItemIds.length; k++) {
			if (i == drawerItemIds[k]) {
				j = k;
			}
		}
		j = 0 + (j + 0);
		// The drawer is toggled from the drawerOpen flag: when true it closes, when false it
		// opens, and the flag then flips.
		if (!pageType.equals("flag_yb")) {
			if (drawerOpen) {
				drawerLayout.closeDrawer(leftDrawer);
			} else {
				drawerLayout.openDrawer(leftDrawer);	
			}
			drawerOpen = !drawerOpen;
		}
		viewPager.setCurrentItem(j);
	}
	@Override
	public void onDestroyView() {
		// Any value other than "flag_yb" selects futures mode for the next view.
		pageType = "hq";
		View root = getView();
		// The static drawer views are cleared only if they belong to this fragment's own view, so
		// a newer instance that has already replaced them keeps its references.
		if (root != null && drawerLayout == root.findViewById(R.id.drawer_layout)) {
			drawerLayout = null;
			leftDrawer = null;
		}
		super.onDestroyView();
	}
    
    /**
     * 广播接收者
     */
    public static class PriceListDrawReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
        	String action = intent.getAction();
        	// Only this action is handled, and it toggles the drawer exactly as a drawer click
        	// does, based on drawerOpen. With no futures view alive, drawerLayout is null and the
        	// broadcast has no effect.
        	if ("com.lorridor.finance.a1006A.receiver.close".equals(action)) {
        		if (!pageType.equals("flag_yb") && drawerLayout != null) {
        		if (drawerOpen) {
    				drawerLayout.closeDrawer(leftDrawer);
    			} else {
    				drawerLayout.openDrawer(leftDrawer);	
    			}
        		drawerOpen = !drawerOpen;
        		}
        	}
        }
    }
}
