/*
 * Shows the news items saved as favourites for one column and lets the user open or delete them.
 * The "oid" argument gives the column id, which selects the NewsDao store. onViewCreated builds
 * the store and the list before onResume, and onResume re-reads favourites each time the screen
 * returns, so changes made elsewhere show up. The list, the store and reloadNews are
 * package-visible because the adapter and the click and swipe-menu listeners work on them
 * directly.
 */
package com.lorridor.finance.news.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lorridor.finance.R;
import com.lorridor.finance.a0000.listener.OnLoadDataListener;
import com.lorridor.finance.a0000.widget.swipemenu.SwipeMenuListView;
import com.lorridor.finance.m1010.dao.NewsDao;
import com.lorridor.finance.m1010.data.NewsResponse;
import com.lorridor.finance.news.ui.NewsDetailViewFA;

import java.util.ArrayList;
import java.util.List;

public class FavoriteNewsFragment extends Fragment {

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        subTextColor = getResources().getColor(R.color.text_color_dark_sub);
        prefs = getActivity().getSharedPreferences("prefs_read_news",
                Context.MODE_MULTI_PROCESS);
        // The fragment must be created with an arguments bundle, or this throws; a missing "oid"
        // leaves columnId null.
        columnId = getArguments().getString("oid");

        // Must run before onResume calls reloadNews, which uses newsManager without a null check;
        // onViewCreated always runs before onResume.
        newsManager = new NewsDao(getActivity(), columnId);
        initViews(view);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // If the host does not implement OnLoadDataListener, the cast fails and the exception
            // is swallowed, leaving the callback null instead of failing the attach.
            activityCallback = (OnLoadDataListener) activity;
        } catch (Exception e) {

        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        return inflater.inflate(R.layout.m1010_shoucang_f,
                container, false);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every resume, so deletions and newly saved items appear when the user comes
        // back.
        reloadNews();
    }

    /**
     * Replaces the list with a fresh one from the store instead of editing the old one. Before
     * initViews the adapter is null, so only the field is set.
     */
    final void reloadNews() {
        List<NewsResponse.News> newses=newsManager.getFavorites();
        newsList = newses;
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    private SharedPreferences prefs;
    List<NewsResponse.News> newsList;

    private OnLoadDataListener activityCallback;

    NewsDao newsManager;

    private SwipeMenuListView listView;
    private FavoriteNewsAdapter adapter;
    @Override
    public void onDestroy() {
        super.onDestroy();
        listView = null;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    private int subTextColor;

    /**
     * Overwritten in onViewCreated by the "oid" argument, and may be rewritten again by
     * openNewsDetail.
     */
    private String columnId = "";

    private void initViews(View parent) {
        adapter = new FavoriteNewsAdapter(this);
        listView = (SwipeMenuListView) parent
                .findViewById(R.id.newslistview);
        // The adapter and all three listeners hold this fragment and read its fields at event
        // time, so they always see the current newsList.
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new FavoriteItemClickListener(this));
        FavoriteMenuCreator menuCreator = new FavoriteMenuCreator(this);
        listView.setMenuCreator(menuCreator);
        listView.setOnMenuItemClickListener(new FavoriteMenuItemClickListener(this));
    }


    /**
     * Packs the chosen item into five one-element lists (id, title, time, image and column), so
     * the detail screen gets that single item at position "0". The fixed "NEWS_SHOU_CANG" marker
     * is passed along with them.
     */
    public void openNewsDetail(List<NewsResponse.News> list, int position) {
        ArrayList<String> newsData_ids = new ArrayList<String>();
        ArrayList<String> newsData_titles = new ArrayList<String>();
        ArrayList<String> newsData_times = new ArrayList<String>();
        ArrayList<String> newsData_images = new ArrayList<String>();
        ArrayList<String> newsData_columns = new ArrayList<String>();

        newsData_ids.add(list.get(position).getNewsID());
        newsData_titles.add(list.get(position).getNewsTitle());
        newsData_times.add(list.get(position).getNewsTime());
        newsData_images.add(list.get(position).getFirstColImage());
        newsData_columns.add(list.get(position).getNewsColumn());

        Intent intent = new Intent(getActivity(), NewsDetailViewFA.class);
        Bundle bundle = new Bundle();
        bundle.putStringArrayList("newsData_ids", newsData_ids);
        bundle.putStringArrayList("newsData_titles", newsData_titles);
        bundle.putStringArrayList("newsData_times", newsData_times);
        bundle.putStringArrayList("newsData_images", newsData_images);
        bundle.putStringArrayList("newsData_columns", newsData_columns);
        bundle.putString("news_keeped_columns", "NEWS_SHOU_CANG");
        // "pid" is added only when the item carries one.
        if (null != list.get(position).getPid()) {
            bundle.putString("pid", list.get(position).getPid());
        }
        // The item's own oid wins. Without one, column "NEWS_SHIYOU" gets "201" and every other
        // column gets columnId.
        if (null != list.get(position).getOid()) {
            bundle.putString("oid", list.get(position).getOid());
        } else {
            // This rewrites the field itself: once "news_column_magzine" is seen it becomes "1"
            // for every later open, while newsManager was already built with the old value.
            if (columnId.equals("news_column_magzine")) {
                columnId = "1";
            }
            if ("NEWS_SHIYOU".equals(list.get(position).getNewsColumn())) {
                bundle.putString("oid", "201");
            } else if ("column_hq_news".equals(list.get(position).getNewsColumn())) {
                bundle.putString("oid", columnId);
            } else if ("column_hq_news_yb".equals(list.get(position).getNewsColumn())) {
                bundle.putString("oid", columnId);
            } else {
                bundle.putString("oid", columnId);
            }
        }
        bundle.putString("news_column", list.get(position).getNewsColumn());
        bundle.putString("news_position", "0");
        intent.putExtras(bundle);
        startActivity(intent);
    }

}
