/*
 * Static helpers that read and write the "fx678.trading" preferences file, opened with
 * MODE_MULTI_PROCESS on every call. The server entries are stored as indexed keys, where the index
 * is appended to a prefix such as "simutrading_excode", alongside a count under "servernumber".
 * Missing strings read as "" and missing counts as 0. saveDefaultServer is the only method here
 * that writes that list, and it writes a count of 1 and entry 0 only when no count is stored yet.
 */
package com.lorridor.finance.trading.model;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

public class TradingPrefs {

	/**
	 * Stores the position under the key "marketcodelistpostion", spelled as it stands, so any
	 * reader must use that exact key; commit() writes synchronously.
	 */
	public static void saveMarketCodeListPosition(Context ctx,int position){
	  SharedPreferences prefs = ctx.getSharedPreferences("fx678.trading", Application.MODE_MULTI_PROCESS);
	  Editor editor = prefs.edit();
	  editor.putInt("marketcodelistpostion", position).commit();
	}
	
	  /**
	   * The index is a String here but an int in the sibling getters; either way it is appended to
	   * the key, so "0" and 0 both read "simutrading_ip0".
	   */
	  public static String getSimuTradingIp(Context ctx,String index)
	  {
	    SharedPreferences accountSet = ctx.getSharedPreferences("fx678.trading", Application.MODE_MULTI_PROCESS);
	    return accountSet.getString("simutrading_ip" + index, "");
	  }
	  
	  public static String getSimuExCode(Context ctx,int index)
	  {
	    SharedPreferences accountSet = ctx.getSharedPreferences("fx678.trading", Application.MODE_MULTI_PROCESS);
	    return accountSet.getString("simutrading_excode" + index, "");
	  }
	  
	  /**
	   * Generic form of the indexed getters: getIndexedString(ctx, "simutrading_name", 2) reads
	   * the same key as getSimuName(ctx, 2).
	   */
	  public static String getIndexedString(Context ctx,String key,int index)
	  {
	    SharedPreferences accountSet = ctx.getSharedPreferences("fx678.trading", Application.MODE_MULTI_PROCESS);
	    return accountSet.getString(key + index, "");
	  }
	  
	  public static String getSimuName(Context ctx,int index)
	  {
	    SharedPreferences accountSet = ctx.getSharedPreferences("fx678.trading", Application.MODE_MULTI_PROCESS);
	    String simuName = accountSet.getString("simutrading_name" + index, "");
	    return simuName;
	  }
	  
	  public static int getServerNumber(Context ctx)
	  {
	    SharedPreferences accountSet = ctx.getSharedPreferences("fx678.trading", Application.MODE_MULTI_PROCESS);
	    return accountSet.getInt("servernumber", 0);
	  }
	  
	  /**
	   * The exchange code is appended to the key, so each exchange keeps its own count, separate
	   * from the plain "servernumber".
	   */
	  public static int getServerNumberFor(Context ctx,String exCode)
	  {
	    SharedPreferences accountSet = ctx.getSharedPreferences("fx678.trading", Application.MODE_MULTI_PROCESS);
	    return accountSet.getInt("servernumber" + exCode, 0);
	  }

	  /**
	   * Nothing else lists the exchanges, so the one this app trades on (the trade server is
	   * ServerConfig's) is written here when no count is stored.
	   */
	  public static void saveDefaultServer(Context ctx)
	  {
	    SharedPreferences accountSet = ctx.getSharedPreferences("fx678.trading", Application.MODE_MULTI_PROCESS);
	    // Checking for a zero count keeps this from overwriting a list that is already stored, so
	    // calling it on every start is harmless.
	    if (accountSet.getInt("servernumber", 0) == 0) {
	      accountSet.edit().putInt("servernumber", 1).putString("simutrading_excode0", "TJPME")
	          .putString("simutrading_name0", "津贵所").commit();
	    }
	  }
}
