/*
 * Ranking screen. onCreate seeds the picker date with today, wires the ad button, the
 * pull-to-refresh layout and the list adapter, builds a spinner dialog, and then requests the
 * ranking with a null date. Each request goes through ApiClient.listRanking with the user id and a
 * signature from SignUtil, and RankingCallback receives the reply. Fields such as rankingList,
 * handler and the date parts are package-visible, so helper classes built with this activity can
 * reach them. updateList either refreshes the adapter when rankingList holds data or posts message
 * 901 to RankingHandler.
 */
package com.lorridor.finance.trading.tactivitys;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import com.lorridor.finance.R;
import com.lorridor.finance.a0000.network.ApiClient;
import com.lorridor.finance.a0000.network.RestModel;
import com.lorridor.finance.core.tools.Navigator;
import com.lorridor.finance.core.tools.SignUtil;
import com.lorridor.finance.main.ui.BaseCompatActivity;
import com.lorridor.finance.mxxxx.prefs.UserPrefs;
import com.lorridor.finance.account.ui.MXXXXLoginA;

import java.util.Calendar;
import java.util.List;

/**
 * 排行界面
 */
public class RankingA extends BaseCompatActivity implements SwipeRefreshLayout.OnRefreshListener
{
	/**
	 * Passed as the date on pull-to-refresh. It starts empty, while the first load in onCreate
	 * passes null instead.
	 */
	String keyword = "";

	final Handler handler = new RankingHandler(this);

	private ListView listView;

	SwipeRefreshLayout swipeRefreshLayout;

	private ProgressDialog progressDialog;

	LayoutInflater inflater;

	int[] rankIcons = { R.drawable.trading_rank1, R.drawable.trading_rank2, R.drawable.trading_rank3 };

	/**
	 * Stays null until a reply fills it; updateList checks it to choose between redrawing the list
	 * and posting message 901.
	 */
	List<RestModel.Ranking> rankingList;

	Button adButton;

	/**
	 * year, month and day start as today's date and are handed to DatePickerDialog as its initial
	 * selection; month keeps the zero-based value Calendar returns.
	 */
	int year;

	int month;

	int day;

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		switch (item.getItemId()) { // Respond to the action bar's Up/Home button
		case android.R.id.home:
			this.finish();
			return true;

		default:
			return super.onOptionsItemSelected(item);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.t_ranking);

		getLayoutInflater();
		this.inflater = LayoutInflater.from(this.getContext());
		Calendar today = Calendar.getInstance();
		// Calendar.MONTH is zero-based (January is 0). That is what DatePickerDialog expects, and
		// formatDate adds one to it.
		this.year = today.get(Calendar.YEAR); this.month = today.get(Calendar.MONTH); this.day = today.get(Calendar.DAY_OF_MONTH);
		
		this.initAdButton();
		this.initViews();
		this.initProgressDialog();
		this.loadRanking(null);
	}

	private void initAdButton()
	{
		Button adBtn = this.findViewById( R.id.openAD );
		Navigator.bindAdButton( this.getContext(), adBtn, "TOP" );
	}

	public void onClick( View v )
	{
		// The enter button chooses the login screen from a stored preference: direct login opens
		// TLoginA through Navigator.trackAndStart with the "TRADE" tag, and otherwise MXXXXLoginA
		// opens.
		switch ( v.getId() ) {
		case R.id.searchbtn: //查询日历
			this.showDatePicker();
			break;

		case R.id.btn_enter: //登陆交易方式选择
			// Any exception from the preference read or the navigation is swallowed, and the user
			// stays on this screen.
			try {
				boolean directFlag = UserPrefs.isDirectLogin( getContext() );
				if ( directFlag ) {
					Navigator.trackAndStart( this.getContext(), "TRADE", TLoginA.class );
				}
				else {
					Navigator.startActivity( this, MXXXXLoginA.class );
				}
			}
			catch (Exception ee) {

			}
			break;
		default:
			break;
		}
	}

	private void showDatePicker()
	{
		DatePickerDialog dpDialog = new DatePickerDialog( this, new RankingDateListener(this), this.year, this.month, this.day );
		dpDialog.show();
	}

	/**
	 * Builds a year-month-day string from DatePicker values whose month is zero-based. A
	 * monthOfYear below 9 gets a leading zero after adding one, so 8 gives 09 and 9 gives 10. Days
	 * below 10 are padded the same way, so dayOfMonth 5 gives 05. The year is not padded.
	 */
	final String formatDate( int year, int monthOfYear, int dayOfMonth )
	{
		String retVal = "";
		if ( monthOfYear < 9 )
			retVal = ( year ) + "-0" + ( monthOfYear + 1 );
		else
			retVal = ( year ) + "-" + ( monthOfYear + 1 );

		if ( dayOfMonth < 10 )
			retVal = retVal + "-0" + dayOfMonth;
		else
			retVal = retVal + "-" + dayOfMonth;

		return retVal;
	}

	private void initViews()
	{
		this.swipeRefreshLayout = findViewById( R.id.swipe_container );
		this.adButton = findViewById( R.id.searchbtn );

		/**
		 * 设置刷新时动画的颜色，可以设置4个
		 * */
		this.swipeRefreshLayout.setOnRefreshListener( this );
		// Only one color is supplied, so the refresh animation uses that single color.
		this.swipeRefreshLayout.setColorSchemeColors( this.getResources().getColor(R.color.primary2) );

		// Only the ListView keeps the adapter; updateList gets it back through getAdapter with a
		// cast.
		RankingAdapter adapter = new RankingAdapter(this);

		listView = this.findViewById(R.id.list_view);
		listView.setAdapter(adapter);
	}

	public void initProgressDialog()
	{
		this.progressDialog = new ProgressDialog( this );
		this.progressDialog.setProgressStyle( ProgressDialog.STYLE_SPINNER );
		this.progressDialog.setMessage( "数据刷新中..." );
		// Cancelable, so the back key dismisses the spinner.
		this.progressDialog.setCancelable( true );
	}

	//
	//---------------------------------------------------------------------//
	//
	//	API Methods
	//
	//---------------------------------------------------------------------//
	//
	void loadRanking( String date )
	{
		String user = SignUtil.getUser( this.getContext() );
		// The signature is computed from the user id alone and is passed in the timestamp slot of
		// listRanking.
		String timestamp = SignUtil.sign( user );
		ApiClient.getInstance().listRanking( "YOUR_API_KEY", user, timestamp, date, new RankingCallback(this) );
	}

	void sendMessage( int msgId )
	{
		this.handler.sendEmptyMessage( msgId );
	}

	public void updateList()
	{
		// While rankingList is null nothing is redrawn; message 901 goes to the handler instead.
		if ( this.rankingList != null )
			( (RankingAdapter) this.listView.getAdapter() ).notifyDataSetChanged();
		else
			this.sendMessage( 901 );
	}

	@Override
	public void onRefresh()
	{
		this.loadRanking( this.keyword );
	}

	@Override
	public void onBackPressed()
	{
		this.finish();
	}

}
