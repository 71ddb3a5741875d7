/*
 * Long-press handler that returns false, reporting every long press as not consumed; it starts no
 * action itself.
 */
package com.lorridor.finance.customedit.ui;

import android.view.View;
import android.widget.AdapterView;

class ItemLongClickListener implements AdapterView.OnItemLongClickListener
{

	final EditCustomDragA activity;

	ItemLongClickListener(EditCustomDragA p0)
	{
		super();
		activity = p0;
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> adapterview, View view, int position, long id)
	{
		return false;
	}
}
