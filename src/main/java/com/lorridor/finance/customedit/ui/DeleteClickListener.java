/*
 * Positive button of the delete dialog: removes the confirmed row from the adapter.
 */
package com.lorridor.finance.customedit.ui;

import android.content.DialogInterface;

import com.lorridor.finance.a1004.model.Quote;

class DeleteClickListener implements DialogInterface.OnClickListener
{
	final EditCustomDragA activity;
	final int position;

	DeleteClickListener(EditCustomDragA p0, int p1)
	{
		super();

		activity = p0;
		position = p1;
	}

	@Override
	public void onClick(DialogInterface dialoginterface, int i)
	{
		// The adapter is built over stockList, so removing through it also removes the quote from
		// the list that submit later saves.
		Quote quote = (Quote) activity.adapter.getItem(position);
		activity.adapter.remove(quote);
	}
}
