/*
 * Shows a list of quotes for one market, or the stored watch list, chosen by the controller
 * argument ("list" or "custom"). onCreate reads the page type, selection and controller from the
 * arguments. onCreateView builds the parameter spinner and the list, and loadData starts a
 * PriceLoadTask for a code. requestData builds a signed URL and replaces items with the parsed
 * result. Live quotes come in through applyQuote, which recomputes the matching row and posts 891.
 * The visibility and lifecycle callbacks post 962 and 963 to the handler, and refreshView and
 * clearSelection push items into the list adapter.
 */
package com.lorridor.finance.a1006.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import com.lorridor.finance.R;
import com.lorridor.finance.a0000.format.DecimalFormats;
import com.lorridor.finance.a0000.listener.OnLoadDataListener;
import com.lorridor.finance.core.tools.FinanceUtils;
import com.lorridor.finance.core.tools.HashUtil;
import com.lorridor.finance.core.tools.SignUtil;
import com.lorridor.finance.a1004.data.CustomListLoader;
import com.lorridor.finance.market.data.PriceData;
import com.lorridor.finance.market.data.ServerConfig;
import com.lorridor.finance.a1006.loader.KlineLoader;
import com.lorridor.finance.market.alert.JsonParser;
import com.lorridor.finance.mxxxx.prefs.UserPrefs;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PriceListFragment extends Fragment {

    static final String UPDOWN_LABEL = "涨跌";

    static final String RANGE_LABEL = "涨跌幅";

    static final String OPEN_LABEL = "开盘";

    static final String CLOSE_LABEL = "昨收";

    static final String HIGH_LABEL = "最高价";

    static final String LOW_LABEL = "最低价";
    
    /**
     * Six spinner labels; onResume takes selectedIndex modulo 6 so the selection stays within
     * them.
     */
    private String[] paramNames = new String[] {UPDOWN_LABEL, RANGE_LABEL, OPEN_LABEL, CLOSE_LABEL, HIGH_LABEL, LOW_LABEL };

    private DecimalFormat[] formats = new DecimalFormat[] { DecimalFormats.SCALE_0, DecimalFormats.SCALE_1, DecimalFormats.SCALE_2, DecimalFormats.SCALE_3,
            DecimalFormats.SCALE_4 };

    private ListView listView;

    KlineLoader dataSource;

    public String flag;

    String selectedValue;

    String controller;

    FinanceUtils helper;

    View rootView;

    /**
     * Set once setUserVisibleHint runs for a visible, attached page; onPause clears it so the next
     * onResume redoes the visible-page work.
     */
    private boolean userVisible = false;

    Spinner paramSpinner;

    LinearLayout moduleLayout;

    SimpleAdapter dayAdapter, nightAdapter;

    ParentTabListener callbackListener;

    OnLoadDataListener loadDataListener;

    SharedPreferences prefs;

    List<PriceData> items = new ArrayList<PriceData>();

    LayoutInflater inflater;

    /**
     * Spinner position applied on resume, taken modulo 6; for example 7 selects position 1.
     */
    int selectedIndex = 0;

    /**
     * Selection compared in onResume with the value stored in prefs; custom pages take it from
     * CustomListLoader, list pages from selectedValue.
     */
    String savedSelection = "";
    private ArrayList<HashMap<String, String>> spinnerData;

    ImageView arrowIcon;

    PriceListAdapter listAdapter;

    // 自定义标记
    ImageView editIcon;

    TextView editText;

    /**
     * Three entries each, in the same order as the 0, 1 and 2 states that applyQuote sets: above,
     * below and level with the previous close.
     */
    int[] textColors, nightTextColors, edgeDrawables;

    /**
     * Static, so each page created overwrites it for all pages.
     */
    public static String distinguish;

    /**
     * Created with the fragment, so messages can be sent even before attachment, as the else
     * branch of setUserVisibleHint does.
     */
    final Handler handler = new PriceFragmentHandler(this);

    private int pendingCount = 0;

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Drops every queued message and callback before sending 963, so nothing posted earlier
        // runs after the pause.
        handler.removeCallbacksAndMessages(null);
        handler.sendEmptyMessage(963);
        // Cleared so the next onResume treats the page as not yet shown.
        userVisible = false;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The night resources are applied on resume only when UserPrefs selects night mode; day
        // mode keeps the layout's own resources and the day adapter.
        // The page itself follows the mode each time it is shown again, as its rows do.
        rootView.setBackgroundColor(getResources().getColor(UserPrefs.isNightMode(getActivity()) ? R.color.activity_bg_night : R.color.activity_bg));
        if (UserPrefs.isNightMode(getActivity())) {
            moduleLayout.setBackgroundColor(getResources().getColor(R.color.activity_module_bg_night));
            arrowIcon.setImageResource(R.drawable.spinner_right_img_night);
            paramSpinner.setAdapter(nightAdapter);
        } else {
            moduleLayout.setBackgroundColor(getResources().getColor(R.color.activity_module_bg));
            paramSpinner.setAdapter(dayAdapter);
        }
        // The footer views exist only if setupListView added them, hence the null checks; the
        // footer gets the same icon and text colour in both modes.
        if ("custom".equals(controller)) {
            if (editIcon != null && editText != null) {
                editIcon.setImageResource(R.drawable.a1006_ic_edit_custom_night);
                editText.setTextColor(getActivity().getResources().getColor(R.color.text_color_dark_sub));
            }
        }
        paramSpinner.setSelection((selectedIndex) % 6);

        // Custom pages re-read the stored codes and reload on every resume, so the list follows
        // the stored watch list each time the page returns.
        if ("custom".equals(controller)) {
            CustomListLoader loader = new CustomListLoader(getActivity(), flag);
            savedSelection = loader.getSelection();
            selectedValue = loader.getCodes();
            loader.close();
            loadData(selectedValue);
        } else if ("list".equals(controller)) {
            savedSelection = selectedValue;
        }

        // For a page not yet marked visible, the value stored for this page type is compared with
        // savedSelection, and a match sends 962; an hq custom page sends 962 in any case.
        if (!userVisible) {
            handler.sendEmptyMessage(963);
            String udpSelected = "";
            if (flag.equals("hq")) {
                if ("custom".equals(controller)) {
                    handler.sendEmptyMessage(962);
                } else {
                    udpSelected = prefs.getString("selected_udp_hq", "");
                }
            } else if (flag.equals("flag_yb")) {
                udpSelected = prefs.getString("selected_udp_yb", "");
            }

            // For an hq custom page udpSelected stays empty, so this matches only when
            // savedSelection is empty too, and 962 is then sent twice.
            if (udpSelected.equals(savedSelection)) {
                handler.sendEmptyMessage(962);
            }
        }
        // Runs the visible branch now that flag and prefs are set, if the pager already marked
        // this page as current.
        if (getUserVisibleHint() && !userVisible) {
            setUserVisibleHint(true);
        }

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        // The pager calls this for its current page before the fragment is attached (flag and
        // prefs still null); onResume repeats it then.
        if (isVisibleToUser && isAdded()) {

            userVisible = true;
            loadData(selectedValue);
            if (flag.equals("hq")) {
                // hq pages store selectedValue while flag_yb pages store savedSelection; onResume
                // later compares the stored value with savedSelection.
                prefs.edit().putString("selected_udp_hq", selectedValue).commit();
                prefs.getString("selected_udp_hq", "");
            } else if (flag.equals("flag_yb")) {
                prefs.edit().putString("selected_udp_yb", savedSelection).commit();
                prefs.getString("selected_udp_yb", "");
            }
            handler.sendEmptyMessage(962);
        } else {
            // A false hint, or one that arrives before attachment, sends 963.
            handler.sendEmptyMessage(963);
        }
    }

    private void setupListView(View view) {
        listView = view.findViewById(R.id.list_view);

        if ("custom".equals(controller)) {
            SharedPreferences viewPrefs = getActivity().getSharedPreferences("edit_custom_view", Context.MODE_MULTI_PROCESS);
            boolean addView = viewPrefs.getBoolean("add_edit_view", false);
            if (addView) {
                // The flag is cleared before the footer is built; rootView is reused and this
                // method can run again, and the cleared flag stops a second footer from being
                // added.
                viewPrefs.edit().putBoolean("add_edit_view", false).commit();
                View footerView = inflater.inflate(R.layout.a1006_edit_custom_footer, null, false);
                editIcon = footerView.findViewById(R.id.iv_edit_custom);
                editText = footerView.findViewById(R.id.tv_edit_custom);
                editIcon.setImageResource(R.drawable.a1006_ic_edit_custom_night);
                editText.setTextColor(getActivity().getResources().getColor(R.color.text_color_dark_sub));
                // The footer is added before setAdapter, which older Android versions require.
                listView.addFooterView(footerView);
            }
        }

        listAdapter = new PriceListAdapter(this);
        listView.setAdapter(listAdapter);
        listView.setOnItemClickListener(new PriceItemClickListener(this));
    }

    /**
     * For list pages, sends the page's market selection with the row's quote data. For custom
     * pages, it sends the text before the first | of the index-th comma-separated entry of
     * selectedValue: for example "A|1,B|2" with index 1 gives "B". items and those entries must be
     * in the same order and count, or the wrong code is sent or an index error is thrown.
     */
    void openItem(int index) {
        PriceData item = items.get(index);
        String selectedValue = "";
        if ("list".equals(controller)) {
            selectedValue = this.selectedValue;
        } else if ("custom".equals(controller)) {
            String[] values = this.selectedValue.split(",", -1);
            selectedValue = values[index].split("\\|", -1)[0];
        }
        // The selection is passed in two argument positions.
        callbackListener.openPriceDetail(flag, item.getPriceCode(), item.getPriceName(), selectedValue, selectedValue, item.getPriceSpare4(),
                item.getPriceLast(), item.getPriceOpen(), item.getPriceHigh(), item.getPriceLow(), item.getPriceLastClose(),
                item.getPriceUpdown(), item.getPriceUpdownRate(), item.getPriceQuoteTime(), item.getPStart(), item.getPMiddle(),
                item.getPEnd(), item.getPDraw());
    }

    /**
     * Replaces items with whatever the parser returns for the built URL; a controller other than
     * list or custom leaves items as they are.
     */
    void requestData(String code) {
        String time = SignUtil.getTime(getActivity());
        if ("list".equals(controller)) {
            String url = ServerConfig.getBaseUrl(flag) + "list.php?excode=PA_EX&time=PA_TIME&token=PA_TOKEN&key=PA_KEY";
            url = url.replaceFirst("PA_EX", code);
            url = url.replaceFirst("PA_TIME", time);
            url = url.replace("PA_TOKEN", ServerConfig.getAuthToken(flag));
            // The key is the hash of code + sign(time) + token + the page type's key; the custom
            // branch uses the literal "custom" in place of the code.
            String key = SignUtil.sign(time);
            key = code + key;
            key = key + ServerConfig.getAuthToken(flag);
            key = key + ServerConfig.getKey(flag);
            key = HashUtil.hash(key);
            url = url.replaceFirst("PA_KEY", key);
            items = new JsonParser().parseList(url);
            Log.d("yy", "----list--->" + items);
        } else if ("custom".equals(controller)) {
            String url = ServerConfig.getBaseUrl(flag)
                    + "custom.php?excode=custom&code=PA_CUSTOMS&time=PA_TIME&token=PA_TOKEN&key=PA_KEY";
            url = url.replaceFirst("PA_CUSTOMS", code);
            // Applied before the time and token are inserted, so only the base URL and the code
            // list have | escaped to %7C.
            url = url.replace("|", "%7C");
            url = url.replaceFirst("PA_TIME", time);
            url = url.replace("PA_TOKEN", ServerConfig.getAuthToken(flag));
            String key = SignUtil.sign(time);
            key = "custom" + key;
            key = key + ServerConfig.getAuthToken(flag);
            key = key + ServerConfig.getKey(flag);
            key = HashUtil.hash(key);
            url = url.replaceFirst("PA_KEY", key);
            items = new JsonParser().parseCustom(url);
        }
    }

    /**
     * Looks for rows whose code matches the quote and whose quote time differs. For each such row
     * it marks the row active, recomputes the change, the rate and the 0/1/2 states against the
     * row's previous close, and at the end posts 891 with the index of the last changed row in
     * arg1.
     */
    public void applyQuote(PriceData quote) {
        if (items.size() > 0) {
            int size = items.size();
            int dirtyIndex = -1;
            for (int i = 0; i < size; i++) {
                PriceData item = items.get(i);
                // Each row's code must be non-null, or this line throws.
                boolean isSame = item.getPriceCode().equals(quote.getPriceCode());
                if (isSame) {
                    boolean quoteTimeDiff = !item.getPriceQuoteTime().equals(quote.getPriceQuoteTime());
                    if (quoteTimeDiff) {
                        item.setActive(true);

                        double lastClose, currentPrice, highPrice, lowPrice;

                        try {
                            lastClose = Double.parseDouble(item.getPriceLastClose());
                            currentPrice = Double.parseDouble(quote.getPriceLast());
                            highPrice = Double.parseDouble(quote.getPriceHigh());
                            lowPrice = Double.parseDouble(quote.getPriceLow());
                        } catch (NumberFormatException e) {
                            // A value that fails to parse skips the rest of this row only; the row
                            // stays marked active but keeps its old prices and is not counted as
                            // changed.
                            continue;
                        }
                        double updown = currentPrice - lastClose;
                        double updownRate = 0d;
                        // With a zero or negative previous close the rate stays 0 instead of
                        // dividing. For example, a close of 10 and a price of 10.5 give a change
                        // of 0.5 and a rate of 5.00.
                        if (lastClose > 0) {
                            updownRate = (updown / lastClose) * 100;
                        }
                        // PriceSpare4 sets the decimal places: "0" to "4" pick SCALE_0 to SCALE_4,
                        // and null or any other value keeps SCALE_4.
                        DecimalFormat format = DecimalFormats.SCALE_4;
                        if (item.getPriceSpare4() != null) {
                            if ("0".equals(item.getPriceSpare4())) {
                                format = DecimalFormats.SCALE_0;
                            } else if ("1".equals(item.getPriceSpare4())) {
                                format = DecimalFormats.SCALE_1;
                            } else if ("2".equals(item.getPriceSpare4())) {
                                format = DecimalFormats.SCALE_2;
                            } else if ("3".equals(item.getPriceSpare4())) {
                                format = DecimalFormats.SCALE_3;
                            } else if ("4".equals(item.getPriceSpare4())) {
                                format = DecimalFormats.SCALE_4;
                            }
                        }
                        item.setPriceUpdown(String.valueOf(format.format(updown)));
                        item.setPriceUpdownRate(String.valueOf(DecimalFormats.SCALE_2.format(updownRate)));
                        // 状态：0 高于昨收，1 低于昨收，2 持平
                        int state;

                        item.setPriceQuoteTime(quote.getPriceQuoteTime());
                        // highPrice and lowPrice were read from the quote, so the states below
                        // compare the quoted high and low.
                        item.setPriceHigh(String.valueOf(format.format(Double.parseDouble(quote.getPriceHigh()))));
                        item.setPriceLow(String.valueOf(format.format(Double.parseDouble(quote.getPriceLow()))));
                        double tc = 0;
                        // State 0 when the price rose, 1 when it fell and 2 when unchanged; the
                        // change and rate cells share it.
                        state = updown > tc ? 0 : (updown < tc ? 1 : 2);
                        item.setUpdownTextState(state);
                        item.setUpdownBgState(state);
                        item.setRateTextState(state);
                        item.setRateBgState(state);
                        state = currentPrice > lastClose ? 0 : (currentPrice < lastClose ? 1 : 2);
                        item.setLastState(state);
                        item.setPriceLast(String.valueOf(format.format(currentPrice)));
                        // The row's open must be numeric; it is parsed outside the try, so a bad
                        // value throws out of applyQuote.
                        double open = Double.parseDouble(item.getPriceOpen());
                        state = open > lastClose ? 0 : (open < lastClose ? 1 : 2);
                        // If both doubles print the same, the state is level, as a second check
                        // beside the numeric comparison.
                        if (String.valueOf(open).equals(String.valueOf(lastClose))) {
                            state = 2;
                        }
                        item.setOpenTextState(state);
                        item.setOpenBgState(state);
                        state = highPrice > lastClose ? 0 : (highPrice < lastClose ? 1 : 2);
                        item.setHighTextState(state);
                        item.setHighBgState(state);
                        state = lowPrice > lastClose ? 0 : (lowPrice < lastClose ? 1 : 2);
                        item.setLowTextState(state);
                        item.setLowBgState(state);

                        // Only the last changed index is kept, so with duplicate codes the message
                        // names just the last one.
                        dirtyIndex = i;
                    }
                }
            }
            if (dirtyIndex != -1) {
                Message msg = handler.obtainMessage();
                msg.what = 891;
                msg.arg1 = dirtyIndex;
                handler.sendMessage(msg);
            }
        }

    }

    /**
     * Clears the active mark of the row at index, then pushes items to the adapter; an index of -1
     * or past the end only refreshes.
     */
    public void clearSelection(int index) {
        int size = items.size();
        if (size > 0 && index > -1) {
            for (int i = 0; i < size; i++) {
                if (index == i) {
                    items.get(i).setActive(false);
                }
            }
        }

        if (listAdapter != null && items != null) {
            listAdapter.setItems(items);
            listAdapter.notifyDataSetChanged();
        }
    }

    public void refreshView() {

        // The footer's edit controls show only while the watch list has rows.
        if ("custom".equals(controller) && editIcon != null && editText != null) {
            if (items != null && items.size() > 0) {
                editIcon.setVisibility(View.VISIBLE);
                editText.setVisibility(View.VISIBLE);

            } else {
                editIcon.setVisibility(View.GONE);
                editText.setVisibility(View.GONE);

            }
        }

        // Skipped once the fragment is detached, so a late refresh does not touch the list.
        if (getActivity() != null) {
            if (listAdapter != null && items != null) {
                listAdapter.setItems(items);
                listAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // The activity must implement both ParentTabListener and OnLoadDataListener; otherwise
            // attachment fails with a ClassCastException.
            callbackListener = (ParentTabListener) activity;
            loadDataListener = (OnLoadDataListener) activity;

        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement OnItemSelectedListener,LoadDataListener");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The arguments must include flag and controller; later code calls equals on both and
        // throws if either is missing.
        prefs = getActivity().getSharedPreferences("setselectedudp", Context.MODE_MULTI_PROCESS);
        flag = getArguments().getString("flag");
        distinguish = getArguments().getString("distinguish");
        selectedValue = getArguments().getString("selected");
        controller = getArguments().getString("controller");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The system inflater is kept for building the footer; the root view uses the inflater
        // passed in.
        this.inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        edgeDrawables = new int[] { R.drawable.rect_with_edge_red, R.drawable.rect_with_edge_green, R.drawable.rect_with_edge_grey };
        textColors = new int[] { R.color.red_graph, R.color.green_graph, R.color.item_title_color };
        nightTextColors = new int[] { R.color.red_graph, R.color.green_graph, R.color.item_title_color_night };
        // The root view survives view recreation and is reused, so initSpinner and setupListView
        // run on it again each time.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.a1006_pricelist_f, container, false);
        }
        moduleLayout = rootView.findViewById(R.id.ll_module);
        arrowIcon = rootView.findViewById(R.id.iv);
        helper = new FinanceUtils();
        initSpinner(rootView);
        setupListView(rootView);
        // Custom pages load at once; list pages load here only when come4 is "trading", and
        // otherwise wait for setUserVisibleHint.
        if (controller.equals("custom")) {
            loadData(selectedValue);
        } else {
            String come4 = this.getArguments().getString("come4");
            if (come4 != null) {
                if (come4.equals("trading")) {
                    loadData(selectedValue);
                }
            }
        }
        return rootView;
    }

    /**
     * Starts a PriceLoadTask with the code and two nulls. From API 11 it runs on the thread pool,
     * because execute there is serial and would make pages wait for each other.
     */
    private void loadData(String code) {
        PriceLoadTask task = new PriceLoadTask(this);
        if (Build.VERSION.SDK_INT >= 11) {
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[] { code, null, null });
        } else {
            task.execute(new String[] { code, null, null });
        }
    }

    /**
     * Lets other classes in the package post a message code to this page's handler.
     */
    final void sendMessageCode(int what) {
        handler.sendEmptyMessage(what);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Both adapters share one list of the six labels and differ only in row layout, so onResume
     * can swap them without rebuilding the data.
     */
    private void initSpinner(View v) {

        paramSpinner = v.findViewById(R.id.sp_price_param);
        spinnerData = new ArrayList<HashMap<String, String>>();
        int size = paramNames.length;

        for (int i = 0; i < size; i++) {
            HashMap<String, String> map = new HashMap<String, String>();
            map.put("name", paramNames[i]);
            spinnerData.add(map);
        }

        dayAdapter = new SimpleAdapter(getActivity(), spinnerData, R.layout.list_item_text2, new String[] { "name" }, new int[] { R.id.text1 });

        nightAdapter = new SimpleAdapter(getActivity(), spinnerData, R.layout.list_item_text2_night, new String[] { "name" },
                new int[] { R.id.text1 });

        if (UserPrefs.isNightMode(getActivity())) {
            paramSpinner.setAdapter(nightAdapter);
        } else {
            paramSpinner.setAdapter(dayAdapter);
        }
        paramSpinner.setOnItemSelectedListener(new PriceTypeSelectedListener(this));

    }

}
