/*
 * Applies DraggableListView's gestures to the edit screen: it moves rows in the adapter, shows a
 * toast on pin, and routes delete requests to the confirmation dialog.
 */
package com.lorridor.finance.customedit.ui;

import android.widget.Toast;

import com.lorridor.finance.a1004.model.Quote;
import com.lorridor.finance.customedit.view.DropListener;

class DropHandler implements DropListener
{

	final EditCustomDragA activity;

	DropHandler(EditCustomDragA p0)
	{
		super();
		activity = p0;
	}

	@Override
	public synchronized void onItemMoved(int from, int to)
	{
		// Remove, then insert at the target index; for example, a move from 3 to 1 removes row 3
		// and inserts that quote as row 1.
		Quote quote = (Quote) activity.adapter.getItem(from);
		activity.adapter.remove(quote);
		activity.adapter.insert(quote, to);

		activity.listView.deferNotifyDataSetChanged();
		activity.adapter.notifyDataSetChanged();
	}

	@Override
	public synchronized void onItemPinned(int position)
	{
		Quote quote = (Quote) activity.adapter.getItem(position);
		Toast.makeText(activity.getContext(), quote.getName() + "已置顶",
				Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onItemDeleteRequested(int position)
	{
		activity.confirmDelete(position);
	}
}
