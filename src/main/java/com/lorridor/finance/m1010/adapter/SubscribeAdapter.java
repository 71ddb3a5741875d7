package com.lorridor.finance.m1010.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lorridor.finance.R;
import com.lorridor.finance.m1010.data.NewsConfig;

import java.util.List;

/**
 * List adapter over NewsConfig items that inflates a fresh row on every getView. It blanks the
 * label of the row at selectedPosition and, when hasMore is false, the label of the last row.
 * addNews, setSelectedPosition and removeSelected change the state and then refresh the list.
 */
public class SubscribeAdapter extends BaseAdapter{
    private Context context;
	public List<NewsConfig> newsList;
	/**
	 * -1 means no row is selected.
	 */
	public int selectedPosition = -1;
	boolean hasMore = true;
	private TextView itemTextView;
	@Override
	public Object getItem(int i) {
		return getNewsAt(i);
	}

	public SubscribeAdapter(Context context, List<NewsConfig> newsList) {
		this.context = context;
		this.newsList = newsList;

	}


	@Override
	public int getCount() {
		return newsList==null?0:newsList.size();
	}

	public NewsConfig getNewsAt(int i){
		// Returns null only for a null or empty list; an index out of range still throws from
		// List.get.
		return newsList!=null && newsList.size()!=0?newsList.get(i):null;
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	@Override
	public View getView(int position, View view, ViewGroup viewGroup) {
		// The recycled view is ignored, so every call inflates a new row.
		view = LayoutInflater.from(context).inflate(R.layout.m1010_subscribe_category_item, null);
		itemTextView = view.findViewById(R.id.text_item);
		NewsConfig newsConfig = getNewsAt(position);
		itemTextView.setText(newsConfig.getNews_name());


		if(!hasMore && position ==newsList.size()-1){
			itemTextView.setText("");
		}
		//设置选中项为空
		if(selectedPosition==position){
			itemTextView.setText("");
		}
		return view;
	}

	public void addNews(NewsConfig news) {
		newsList.add(news);
		notifyDataSetChanged();

	}

	public void setSelectedPosition(int selectedPosition){
		this.selectedPosition = selectedPosition;
		notifyDataSetChanged();
	}
	public void removeSelected(){
		try{
			// Removes by index; with -1, remove throws and the catch leaves both the list and the
			// selection unchanged.
			newsList.remove(selectedPosition);
			selectedPosition = -1;
			notifyDataSetChanged();
		}catch (Exception e){}
	}
	public void setHasMore(boolean hasMore){
		// Does not refresh; the new value shows on the next redraw.
		this.hasMore = hasMore;
	}

}
