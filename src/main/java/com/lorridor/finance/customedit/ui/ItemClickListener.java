/*
 * Row click handler that ignores taps, so edits happen only through the row icons that
 * DraggableListView handles.
 */
package com.lorridor.finance.customedit.ui;

import android.view.View;
import android.widget.AdapterView;

class ItemClickListener implements AdapterView.OnItemClickListener
{

	final EditCustomDragA activity;

	ItemClickListener(EditCustomDragA p0)
	{
		super();
		activity = p0;
	}

	@Override
	public void onItemClick(AdapterView<?> adapterview, View view, int position, long id)
	{
		// 点击条目不做处理
	}
}
