/*
 * Callbacks DraggableListView sends for row moves, pins and delete requests.
 */
package com.lorridor.finance.customedit.view;

public interface DropListener
{

    public void onItemMoved(int from, int to);

    public void onItemPinned(int position);

    public void onItemDeleteRequested(int position);

}
