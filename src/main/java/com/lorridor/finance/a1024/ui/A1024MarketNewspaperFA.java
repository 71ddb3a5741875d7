/*
 * Hosts a market-news screen. onCreate inflates the layout, makes the toolbar the action bar with
 * an up arrow and no title, sets up an animated GIF indicator and binds the ad button. It then
 * places a NewsFragment in the container, passing it the launching intent's extras as its
 * arguments. Each resume records in UserPrefs that the market news was visited, and the toolbar's
 * home item closes the screen.
 */
package com.lorridor.finance.a1024.ui;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.widget.Button;

import com.umeng.a.b;
import com.lorridor.finance.R;
import com.lorridor.finance.core.tools.ActivityHelper;
import com.lorridor.finance.core.tools.DensityUtil;
import com.lorridor.finance.core.tools.Navigator;
import com.lorridor.finance.main.ui.BaseCompatActivity;
import com.lorridor.finance.a1024.gif.GifImageType;
import com.lorridor.finance.a1024.gif.GifView;
import com.lorridor.finance.a1024.news.NewsFragment;
import com.lorridor.finance.mxxxx.prefs.UserPrefs;

/**
 * 大盘速递.
 */
public class A1024MarketNewspaperFA extends BaseCompatActivity  {
	
	private Button adButton;
	private boolean adEnabled = true;
	
	@Override
	protected void onStart() {
		super.onStart();
	}
	
	@Override
	protected void onStop() {
		super.onStop();
	}
	
	@Override
	public void onResume() {
	    super.onResume();
     	UserPrefs.setMarketNewsVisited(this, true); 
		b.b(this);
	}
	@Override
	public void onPause() {
	    super.onPause();
	    b.a(this);
	}
	
	GifView refreshGif;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.a1024_a);
		
		Toolbar toolbar = findViewById(R.id.my_awesome_toolbar);
		setSupportActionBar(toolbar);
		
		// Must follow setSupportActionBar, so that the action bar configured here is the toolbar
		// just found.
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setDisplayShowTitleEnabled(false);
		
		refreshGif = findViewById(R.id.gifview_refresh);
		refreshGif.setGifImageType(GifImageType.COVER);
		// Width and height are given in dp and converted to pixels for this display: 45 by 9 dp.
		refreshGif.setShowDimension(DensityUtil.dipToPx(this, 45.0F),DensityUtil.dipToPx(this, 9.0F));
		refreshGif.setGifImage(R.drawable.a1024_progresbar);
		
		ActivityHelper.register(this);
		
		setupAdButton();
		NewsFragment newsFragment = new NewsFragment();
		Bundle bundle = getIntent().getExtras();
		newsFragment.setArguments(bundle);
		// This runs on every onCreate, so any fragment already in the container is swapped for a
		// fresh one built from the current extras.
		getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, newsFragment).commit();
		
		
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		
	}


	private void setupAdButton(){
		adButton = findViewById(R.id.openAD);
		Navigator.bindAdButton(getContext(), adButton,"STOCK");
	}
	
 
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean handle = true;
		int id = item.getItemId();
		
		switch (id) {
		// The up arrow enabled in onCreate arrives as android.R.id.home and is consumed here by
		// finishing; every other item goes to the superclass.
		case android.R.id.home:
			finish();
			break;
		
		default:
			handle = super.onOptionsItemSelected(item);
			break;
		}
		
		return handle;
	}

}
