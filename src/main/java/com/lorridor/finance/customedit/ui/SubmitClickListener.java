/*
 * Save button handler. It writes the edited stockList back through a new CustomListLoader for the
 * activity's mode, stores the selected codes in shared preferences for two of the modes, then
 * closes the screen.
 */
package com.lorridor.finance.customedit.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;

import com.lorridor.finance.MyApplication;
import com.lorridor.finance.a1004.data.CustomListLoader;

class SubmitClickListener implements View.OnClickListener
{
	final EditCustomDragA activity;
	
	SubmitClickListener(EditCustomDragA p0)
	{
		super();
		activity = p0;
	}

	@Override
	public void onClick(View view)
	{
		try
		{
			CustomListLoader customListLoader = new CustomListLoader(
				activity.getContext(), activity.mode);
			customListLoader.saveItems(activity.stockList);

			String selected = customListLoader.getSelectedCodes();

			// Mode "hq" stores the codes under selected_udp_hq and "flag_yb" under
			// selected_udp_yb, both in the same preference file; any other mode only saves the
			// list.
			if (activity.mode.equals("hq"))
			{
				SharedPreferences sharedPreferences = activity.getSharedPreferences(
						"setselectedudp",
						Context.MODE_MULTI_PROCESS
				);

				sharedPreferences.edit().putString("selected_udp_hq", selected).commit();
			}
			else if (activity.mode.equals("flag_yb"))
			{
				SharedPreferences sharedPreferences = activity.getSharedPreferences(
						"setselectedudp",
						Context.MODE_MULTI_PROCESS
				);

				sharedPreferences.edit().putString("selected_udp_yb", selected).commit();
			}

			customListLoader.close();
		}
		catch (Exception e)
		{
			// Any failure is only logged, and close is skipped in that case, but the activity
			// still finishes.
			MyApplication.logger.log("Exception -> " + e.getMessage());
		}

		activity.finish();
	}
}
