/*
 * Builds the news screen for the category in oid. It fetches that category's columns, splits them
 * into the user's chosen list and the rest, and shows one pager page per chosen column. The user
 * moves columns between two grids in a panel that slides down over the pages, and a picture of the
 * tapped cell flies to its new place. The panel, grids, adapters and edit flag live in static
 * fields shared by every instance, so whichever screen resumed last owns them. Closing the panel
 * saves the chosen list and rebuilds the pages from it.
 */
package com.lorridor.finance.news.fragment;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;

import com.lorridor.finance.R;
import com.lorridor.finance.a0000.network.RestModel;
import com.lorridor.finance.m1010.adapter.SubscribeAdapter;
import com.lorridor.finance.m1010.adapter.SubscribeEditAdapter;
import com.lorridor.finance.m1010.api.NewsApi;
import com.lorridor.finance.m1010.data.NewsConfig;
import com.lorridor.finance.m1010.view.DragGrid;
import com.lorridor.finance.m1010.view.SlidingTabLayout;

import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * The news tab: one page per chosen column under a strip of titles, and the column panel where
 * columns move between "mine" (kept in prefs "prefs_news_columns", per category oid) and "other".
 */
public class SlidingTabsBasicFragment extends Fragment {

    /** Implemented by the host: the page title and news type follow the pages. */
    public interface TabCallback {
        void setTitle(String title);

        void setNewsType(String type);

        void onTabBarClick();
    }

    /**
     * Category whose columns are fetched and whose saved choice is read and written; copied into
     * ownOid when the view is made and restored from it in onResume.
     */
    public static String oid = "1";
    /**
     * True while the chosen grid is in delete mode; its taps then move columns instead of opening
     * pages.
     */
    public static boolean editMode;
    public static View columnPanel;
    /**
     * Whether the panel is down; ToggleAnimationListener flips it when a slide ends, and onResume
     * re-reads it from the panel's visibility.
     */
    public static boolean panelShown;
    public static TabCallback tabCallback;
    public static GridView otherGridView;
    public static DragGrid userGridView;
    public static SubscribeEditAdapter userAdapter;
    public static SubscribeAdapter otherAdapter;
    /**
     * Screen whose columns togglePanel saves on close; onDestroy clears it only if it still points
     * at the destroyed screen.
     */
    static SlidingTabsBasicFragment current;

    /**
     * Columns the pages are built from, copied from the chosen list on rebuild, so grid edits do
     * not move pages until refreshColumns.
     */
    List<NewsConfig> newsConfigs;
    /**
     * Index of the selected page, or -1 when there are no pages.
     */
    int currentPage = -1;
    /**
     * Both grids ignore edit taps while this is true.
     */
    boolean isMoving;
    private NewsPagerAdapter pagerAdapter;
    private ViewPager viewPager;
    private SlidingTabLayout tabLayout;
    private SharedPreferences columnPrefs;
    /** This screen's category: oid as it was when the view was made. */
    private String ownOid;

    /**
     * Also switches the chosen grid's cells into or out of delete mode once its adapter exists;
     * before columns load only the flag changes.
     */
    public static void setEditMode(boolean edit) {
        editMode = edit;
        if (userAdapter != null) {
            userAdapter.setDeleteMode(edit);
            userAdapter.notifyDataSetChanged();
        }
    }

    /** Slides the column panel in or out; ToggleAnimationListener flips panelShown at the end. */
    public static void togglePanel() {
        if (columnPanel == null) {
            return;
        }
        // Height is 0 before the panel has been laid out; 1000 pixels is used then so the slide
        // still starts off screen.
        float h = columnPanel.getHeight() > 0 ? columnPanel.getHeight() : 1000f;
        ObjectAnimator animator;
        if (panelShown) {
            // Closing ends edit mode and saves the chosen columns first, so the pages are rebuilt
            // while the panel slides away.
            setEditMode(false);
            if (current != null) {
                current.refreshColumns();
            }
            animator = ObjectAnimator.ofFloat(columnPanel, "translationY", 0f, -h);
        } else {
            // The panel starts INVISIBLE; it must be made visible before it slides from -h down to
            // 0.
            columnPanel.setVisibility(View.VISIBLE);
            animator = ObjectAnimator.ofFloat(columnPanel, "translationY", -h, 0f);
        }
        animator.setDuration(250);
        animator.addListener(new ToggleAnimationListener(columnPanel));
        animator.start();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // A host that does not implement TabCallback leaves any earlier callback in place.
        if (activity instanceof TabCallback) {
            tabCallback = (TabCallback) activity;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.m1010_sliding_tabs_f, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The statics are reset because they may still hold another instance's panel and flags.
        current = this;
        // Remembered so onResume can restore oid after another screen changed it.
        ownOid = oid;
        columnPrefs = getActivity().getSharedPreferences("prefs_news_columns", Context.MODE_PRIVATE);
        panelShown = false;
        editMode = false;
        columnPanel = view.findViewById(R.id.column_panel);
        // INVISIBLE rather than GONE keeps the panel laid out, so togglePanel can read its real
        // height.
        columnPanel.setVisibility(View.INVISIBLE);
        userGridView = view.findViewById(R.id.user_grid);
        otherGridView = view.findViewById(R.id.other_grid);
        viewPager = view.findViewById(R.id.viewpager);
        tabLayout = view.findViewById(R.id.sliding_tabs);
        pagerAdapter = new NewsPagerAdapter(this, this);
        viewPager.setAdapter(pagerAdapter);
        // The true flag reverses the pages' drawing order while the transformer runs.
        viewPager.setPageTransformer(true, new ZoomPageTransformer(this));
        tabLayout.setOnPageChangeListener(new PageChangeListener(this));
        view.findViewById(R.id.btn_columns).setOnClickListener(new TabBarClickListener(this));
        view.findViewById(R.id.btn_close_panel).setOnClickListener(new ToggleClickListener(this));
        view.findViewById(R.id.btn_edit).setOnClickListener(new MenuClickListener(this));
        userGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View item, int position, long id) {
                // Outside edit mode a tap closes the panel, which saves and rebuilds the pages,
                // then opens the tapped column's page; positions match because pages follow the
                // chosen list.
                if (!editMode) {
                    togglePanel();
                    viewPager.setCurrentItem(position);
                } else if (position > 0 && !isMoving) {
                    NewsConfig config = userAdapter.getNewsAt(position);
                    ImageView image = snapshot(item);
                    int[] start = new int[2];
                    item.getLocationInWindow(start);
                    otherAdapter.setHasMore(false);
                    // The column is added to the other grid now so its new cell exists when the
                    // delayed runnable measures where the picture lands.
                    otherAdapter.addNews(config);
                    // The 50 ms delay gives the other grid time to lay out the added cell before
                    // LocationRunnable reads its place.
                    new Handler().postDelayed(new LocationRunnable(SlidingTabsBasicFragment.this, image, start, config, position), 50L);
                }
            }
        });
        userGridView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View item, int position, long id) {
                // Returning false leaves the long press unconsumed by this listener.
                setEditMode(true);
                return false;
            }
        });
        otherGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, final View item, final int position, long id) {
                if (isMoving) {
                    return;
                }
                final NewsConfig config = otherAdapter.getNewsAt(position);
                final ImageView image = snapshot(item);
                final int[] start = new int[2];
                item.getLocationInWindow(start);
                userAdapter.setHasMore(false);
                // Appended to the chosen grid at once, so its last visible child is the new cell
                // when the runnable runs.
                userAdapter.addNews(config);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            int[] end = new int[2];
                            // getChildAt counts only cells on screen, so the index is made
                            // relative to the first visible position; first 2 and last 7 give
                            // child 5.
                            userGridView.getChildAt(userGridView.getLastVisiblePosition()
                                    - userGridView.getFirstVisiblePosition()).getLocationInWindow(end);
                            startMoveAnimation(image, start, end, config, otherGridView);
                            otherAdapter.setSelectedPosition(position);
                        } catch (Exception e) {
                            // If the new cell cannot be measured the call throws; the append is
                            // undone and setHasMore(true) restored, so the chosen grid looks as it
                            // did before the tap.
                            userAdapter.newsList.remove(config);
                            userAdapter.setHasMore(true);
                            userAdapter.notifyDataSetChanged();
                        }
                    }
                }, 50L);
            }
        });
        loadColumns();
    }

    private void loadColumns() {
        NewsApi.Client.get().getColumns(oid, new Callback<RestModel.RestList<NewsConfig>>() {
            @Override
            public void success(RestModel.RestList<NewsConfig> result, Response response) {
                // The answer can arrive after the fragment has left its activity; then nothing is
                // shown.
                if (getActivity() != null && result != null && result.list != null) {
                    showColumns(result.list);
                }
            }

            @Override
            public void failure(RetrofitError error) {
                if (getActivity() != null) {
                    // On failure no fetched columns exist, but saved chosen columns still give
                    // pages.
                    showColumns(new ArrayList<NewsConfig>());
                }
            }
        });
    }

    /** Splits the category's columns into the kept "mine" list (default: the first six) and the rest. */
    void showColumns(List<NewsConfig> all) {
        List<NewsConfig> mine = new ArrayList<NewsConfig>();
        List<NewsConfig> other = new ArrayList<NewsConfig>();
        // The saved form is type|name pairs joined by commas; "12|Stocks,7|Funds" gives two chosen
        // columns, type 12 then 7.
        String saved = columnPrefs.getString("columns_" + oid, null);
        if (saved == null) {
            // With nothing saved the first six fetched columns are chosen; eight columns give six
            // chosen and two other.
            for (NewsConfig c : all) {
                (mine.size() < 6 ? mine : other).add(c);
            }
        } else {
            for (String entry : saved.split(",")) {
                int bar = entry.indexOf('|');
                // bar > 0 skips entries with no bar or an empty type; only the first bar splits,
                // so the name may itself hold a bar.
                if (bar > 0) {
                    // Arguments are the name, after the bar, then the type, before it.
                    mine.add(new NewsConfig(entry.substring(bar + 1), entry.substring(0, bar)));
                }
            }
            // Saved columns stay chosen even if the server no longer lists them; other gets only
            // fetched columns whose type is not chosen.
            for (NewsConfig c : all) {
                if (!contains(mine, c.getNews_type())) {
                    other.add(c);
                }
            }
        }
        userAdapter = new SubscribeEditAdapter(getActivity(), mine);
        otherAdapter = new SubscribeAdapter(getActivity(), other);
        userGridView.setAdapter(userAdapter);
        otherGridView.setAdapter(otherAdapter);
        // A copy, so the chosen adapter can change its own list without changing the pages.
        newsConfigs = new ArrayList<NewsConfig>(mine);
        showPages();
    }

    private static boolean contains(List<NewsConfig> list, String type) {
        for (NewsConfig c : list) {
            // Columns match by type only; names are ignored.
            if (c.getNews_type().equals(type)) {
                return true;
            }
        }
        return false;
    }

    private void showPages() {
        pagerAdapter.notifyDataSetChanged();
        // The tab strip is reattached after the adapter change so its titles match the new pages.
        tabLayout.setViewPager(viewPager);
        currentPage = -1;
        if (newsConfigs.size() > 0) {
            tabLayout.setCurrentItem(0);
            // The host gets the first page's name and type, since the pager shows that page after
            // a rebuild.
            if (tabCallback != null) {
                tabCallback.setTitle(newsConfigs.get(0).getNews_name());
                tabCallback.setNewsType(newsConfigs.get(0).getNews_type());
            }
            currentPage = 0;
        }
    }

    /** Keeps "mine" in its order and rebuilds the pages from it. */
    public void refreshColumns() {
        // Nothing to save until columns have loaded.
        if (userAdapter == null) {
            return;
        }
        StringBuilder sb = new StringBuilder();
        for (NewsConfig c : userAdapter.newsList) {
            // Writes the type|name form showColumns reads back, the first pair with no leading
            // comma.
            sb.append(sb.length() > 0 ? "," : "").append(c.getNews_type()).append('|').append(c.getNews_name());
        }
        // commit writes before returning, so the choice is stored before the pages are rebuilt.
        columnPrefs.edit().putString("columns_" + oid, sb.toString()).commit();
        // List.equals compares in order with each element's equals; an unchanged list keeps the
        // pages and the selected page.
        if (newsConfigs != null && newsConfigs.equals(userAdapter.newsList)) {
            return;
        }
        newsConfigs = new ArrayList<NewsConfig>(userAdapter.newsList);
        showPages();
    }

    /** A picture of a grid cell, to fly from one grid to the other. */
    ImageView snapshot(View view) {
        // Bitmap.createBitmap rejects a zero width or height, so an unmeasured cell gets a 1-pixel
        // bitmap.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, view.getWidth()), Math.max(1, view.getHeight()), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        ImageView image = new ImageView(getActivity());
        image.setImageBitmap(bitmap);
        return image;
    }

    /** Flies the picture from start to end over the window; RemoveViewAnimationListener settles the grids. */
    public void startMoveAnimation(ImageView moveView, int[] start, int[] end, NewsConfig config, GridView clickGrid) {
        // The layer fills the decor view, whose origin is the window's, so the picture sits at 0,0
        // and the window coordinates from getLocationInWindow serve directly as the animation's
        // offsets.
        ViewGroup decor = (ViewGroup) getActivity().getWindow().getDecorView();
        FrameLayout layer = new FrameLayout(getActivity());
        decor.addView(layer, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        layer.addView(moveView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        TranslateAnimation move = new TranslateAnimation(start[0], end[0], start[1], end[1]);
        move.setDuration(300L);
        // The listener gets the decor and layer so the overlay can be taken off when the flight
        // ends.
        move.setAnimationListener(new RemoveViewAnimationListener(this, decor, layer, clickGrid));
        moveView.startAnimation(move);
    }

    /** The shared state is the shown screen's: one opened over this one took it, so take it back. */
    @Override
    public void onResume() {
        super.onResume();
        // Every static is re-read from this screen's own views, so togglePanel and the grid
        // listeners act on the screen now shown.
        current = this;
        oid = ownOid;
        if (getActivity() instanceof TabCallback) {
            tabCallback = (TabCallback) getActivity();
        }
        columnPanel = getView().findViewById(R.id.column_panel);
        // panelShown is derived from the panel's visibility rather than kept per instance.
        panelShown = columnPanel.getVisibility() == View.VISIBLE;
        userGridView = getView().findViewById(R.id.user_grid);
        otherGridView = getView().findViewById(R.id.other_grid);
        // The grids still hold the adapters showColumns set; before columns load these come back
        // null.
        userAdapter = (SubscribeEditAdapter) userGridView.getAdapter();
        otherAdapter = (SubscribeAdapter) otherGridView.getAdapter();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // A newer screen may already be current; its reference is left alone.
        if (current == this) {
            current = null;
        }
    }
}
