/*
 * Negative button of the delete confirmation dialog: cancels the dialog and leaves the quote list
 * unchanged.
 */
package com.lorridor.finance.customedit.ui;

import android.content.DialogInterface;

class CancelClickListener implements DialogInterface.OnClickListener
{

	final EditCustomDragA activity;

	CancelClickListener(EditCustomDragA p0)
	{
		super();
		activity = p0;
	}

	@Override
	public void onClick(DialogInterface dialoginterface, int i)
	{
		dialoginterface.cancel();
	}
}
