/*
 * Screen for editing a saved quote list. onCreate loads the list for the intent's "flag" mode
 * through CustomListLoader, wraps it in a StockAdapter and gives the draggable list a DropHandler.
 * Dragging, pinning and deleting change stockList in memory through the adapter. Only
 * SubmitClickListener writes the list back, and then it finishes the activity. The helper classes
 * read the package-private fields listView, adapter, stockList and mode, so onCreate must set
 * those fields before any touch or click arrives.
 */
package com.lorridor.finance.customedit.ui;

import android.app.AlertDialog;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorridor.finance.R;
import com.lorridor.finance.core.tools.AppSettings;
import com.lorridor.finance.main.ui.BaseCompatActivity;
import com.lorridor.finance.a1004.data.CustomListLoader;
import com.lorridor.finance.a1004.model.Quote;
import com.lorridor.finance.customedit.view.DraggableListView;
import com.lorridor.finance.customedit.view.DropListener;
import com.lorridor.finance.mxxxx.prefs.UserPrefs;

import java.util.ArrayList;

public class EditCustomDragA extends BaseCompatActivity
{
    DraggableListView listView;
    StockAdapter adapter = null;
    /**
     * Created during field initialisation, before onCreate; it only reads activity fields when one
     * of its callbacks runs.
     */
    private DropListener dropListener = new DropHandler(this);
    ArrayList<Quote> stockList;
    String mode;
    private LinearLayout submitButton;

    private static AppSettings appSettings;


    @Override
    protected void onDestroy()
    {
        super.onDestroy();
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);


        setContentView(R.layout.a1004_edit_custom_drag_a);


        Toolbar myToolbar = findViewById(R.id.my_awesome_toolbar);
        if (myToolbar != null)
        {
            setSupportActionBar(myToolbar);
            getSupportActionBar().setDisplayHomeAsUpEnabled(false);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }

        // The same mode is passed to CustomListLoader on load and on submit, so both calls address
        // the same stored list.
        mode = getIntent().getStringExtra("flag");


        /**
         * =========================
         * 初始化 AppSettings
         * =========================
         */
        appSettings = AppSettings.getInstance();

        submitButton = findViewById(R.id.edit_submit);
        submitButton.setOnClickListener(new SubmitClickListener(this));


        TextView titleView = findViewById(R.id.title);
        // 切换底色
        Boolean isNight = UserPrefs.isNightMode(getContext());
        if (isNight == true)
        {
            findViewById(R.id.ll_module).setBackgroundColor(getResources().getColor(R.color.activity_module_bg_night));
            setStatusBarColor(R.color.top_notify_night);
            myToolbar.setBackgroundResource(R.drawable.toolbar_bg_night);
            titleView.setTextColor(getResources().getColor(R.color.title_color_night));
        } else
        {
            findViewById(R.id.ll_module).setBackgroundColor(getResources().getColor(R.color.activity_module_bg));
            setStatusBarColor(R.color.top_notify);
            myToolbar.setBackgroundResource(R.drawable.toolbar_bg);
            titleView.setTextColor(getResources().getColor(R.color.title_color));
        }


        // 设置Drag Listener
        listView = findViewById(R.id.draglistview);
        // stockList must be loaded before the adapter is built, because StockAdapter's constructor
        // hands activity.stockList to ArrayAdapter as its backing list.
        stockList = loadStocks();
        adapter = new StockAdapter(this);
        listView.setAdapter(adapter);
        listView.setDropListener(dropListener);
        listView.setOnItemClickListener(new ItemClickListener(this));
        listView.setOnItemLongClickListener(new ItemLongClickListener(this));

    }

    private ArrayList<Quote> loadStocks()
    {

        CustomListLoader customListLoader = new CustomListLoader(this, mode);
        // The loader is closed right after reading; each later save opens its own loader.
        ArrayList<Quote> stocks = customListLoader.loadItems();
        customListLoader.close();
        return stocks;
    }

    synchronized void confirmDelete(final int position)
    {
        // Reads the name from stockList, the list the adapter edits, so position must still index
        // the same row.
        String message = "删除 " + stockList.get(position).getName().toString() + " ?";
        // The list changes only if the positive button runs DeleteClickListener; the negative
        // button just closes the dialog.
        new AlertDialog.Builder(this).setMessage(message).setCancelable(true).setPositiveButton("删除", new DeleteClickListener(this, position)).setNegativeButton("取消",new CancelClickListener(this)).show();
    }
}
