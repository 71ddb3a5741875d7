package com.lorridor.finance.m1010.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorridor.finance.R;
import com.lorridor.finance.m1010.data.NewsConfig;

import java.util.List;

/**
 * Editable variant of the subscription list. In delete mode each row shows a delete icon, except
 * row 0, which is always bold, disabled and without an icon. moveItem reorders the list and sets
 * pendingSelect, so the next drawing of targetPosition blanks and selects that row once, unless
 * selectionLocked is set. Like SubscribeAdapter, it blanks the selected row and, when hasMore is
 * false, the last row.
 */
public class SubscribeEditAdapter extends BaseAdapter{
    private Context context;
	public List<NewsConfig> newsList;
	private boolean deleteMode = false;
	public int selectedPosition = -1;
	boolean hasMore = true;
	/**
	 * One-shot flag set by moveItem and cleared by the first getView call for targetPosition.
	 */
	private boolean pendingSelect = false;
	private boolean selectionLocked = false;
	private int targetPosition;
	private TextView itemTextView;
	@Override
	public Object getItem(int i) {
		return getNewsAt(i);
	}

	public SubscribeEditAdapter(Context context, List<NewsConfig> newsList) {
		this.context = context;
		this.newsList = newsList;
	}

	public void setDeleteMode(boolean deleteMode){
		this.deleteMode = deleteMode;
	}

	@Override
	public int getCount() {
		return newsList==null?0:newsList.size();
	}

	public NewsConfig getNewsAt(int i){
		return newsList!=null && newsList.size()!=0?newsList.get(i):null;
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	@Override
	public View getView(int position, View view, ViewGroup viewGroup) {
		view = LayoutInflater.from(context).inflate(R.layout.m1010_subscribe_category_item, null);
		itemTextView = view.findViewById(R.id.text_item);
		ImageView iv_delete = view.findViewById(R.id.icon_delete);
		NewsConfig newsConfig = getNewsAt(position);
		itemTextView.setText(newsConfig.getNews_name());
		if(deleteMode){
			iv_delete.setVisibility(View.VISIBLE);
			itemTextView.setBackgroundResource(R.drawable.a1006_leftdrawer_item_bg);
		}else{
			iv_delete.setVisibility(View.GONE);
			itemTextView.setBackgroundResource(R.drawable.a1006_leftdrawer_item_bg);
        }
        // Applied after the delete-mode branch, so row 0 never shows an icon even in delete mode.
        if(position==0){
			itemTextView.setBackgroundResource(R.drawable.m1010_default_item_bg);
			iv_delete.setVisibility(View.GONE);
			itemTextView.getPaint().setFakeBoldText(true);
			itemTextView.setEnabled(false);
        }

		// Runs after the row-0 styling, so a move onto position 0 re-enables that row.
		if(pendingSelect && position ==targetPosition && !selectionLocked){
			itemTextView.setText("");
			itemTextView.setSelected(true);
			itemTextView.setEnabled(true);
			pendingSelect = false;
		}
		// With no more items the last row is drawn blank, selected and enabled.
		if(!hasMore && position ==newsList.size()-1){
			itemTextView.setText("");
			itemTextView.setSelected(true);
			itemTextView.setEnabled(true);
		}
		//设置选中项为空
		if(selectedPosition==position){
			itemTextView.setText("");
		}
		return view;
	}

	public void addNews(NewsConfig news) {
		// New items are marked checked before they are appended.
		news.setChecked(true);
		newsList.add(news);
		notifyDataSetChanged();

	}
	public void moveItem(int fromPosition,int toPosition){
		this.targetPosition = toPosition;
		NewsConfig newsConfig = this.getNewsAt(fromPosition);
		// For [A,B,C,D], moving 1 to 3 inserts at 4 to give [A,B,C,D,B], then removes index 1 to
		// give [A,C,D,B]. Moving 3 to 1 inserts at 1 to give [A,D,B,C,D], then removes index 4 to
		// give [A,D,B,C].
		if(fromPosition < toPosition){
			newsList.add(toPosition +1,newsConfig);
			newsList.remove(fromPosition);
		}else{
			newsList.add(toPosition,newsConfig);
			newsList.remove(fromPosition+1);
		}
		pendingSelect = true;
		notifyDataSetChanged();
	}
	public void setSelectedPosition(int selectedPosition){
		this.selectedPosition = selectedPosition;
		notifyDataSetChanged();
	}
	public void removeSelected(){
		try{
			newsList.remove(selectedPosition);
			selectedPosition = -1;
			notifyDataSetChanged();
		}catch (Exception e){}
	}
	public void setHasMore(boolean hasMore){
		this.hasMore = hasMore;
	}
	public void setSelectionLocked(boolean selection){
		// Does not refresh; it only affects later getView calls.
		this.selectionLocked = selection;
	}
	@Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
	}
}
