package com.lorridor.finance.trading.tactivitys;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class TCloseOrderA$BR_TabHostClose
	extends BroadcastReceiver
{

	final TCloseOrderA owner;
	public  TCloseOrderA$BR_TabHostClose(TCloseOrderA tcloseorder)
	{
		super();
		owner = tcloseorder;
	}

	@Override
	public void onReceive(Context context, Intent intent)
	{
		owner.finish();
	}
}
