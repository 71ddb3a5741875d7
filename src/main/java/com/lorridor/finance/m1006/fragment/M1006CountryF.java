/*
 * Shows seven time and value pairs for one country at a time, chosen from a row of radio buttons.
 * onViewCreated sets up the swipe layout and posts 903 to a MessageHandler. loadCountries then
 * posts 899 when offline, or else requests the data with a signed token through a
 * CountryDataCallback. showCountryButtons builds one button per entry in countries, and
 * showCountry copies one entry's pairs into the injected text views.
 */
package com.lorridor.finance.m1006.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.lorridor.finance.R;
import com.lorridor.finance.a0000.network.ApiClient;
import com.lorridor.finance.core.tools.NetworkUtils;
import com.lorridor.finance.core.tools.SignUtil;
import com.lorridor.finance.m1006.model.CountryData;
import com.lorridor.finance.m1006.model.EventAdapter;

import java.util.List;

public class M1006CountryF extends Fragment implements SwipeRefreshLayout.OnRefreshListener {
    private LayoutInflater inflater;
    List<CountryData> countries;
    SwipeRefreshLayout refreshLayout;
    private EventAdapter mapper;

    /**
     * These are filled in by the injection in onCreateView and can only be used after that call.
     */
    @InjectView(R.id.rg) RadioGroup rg;
    @InjectView(R.id.tv_gdp_time) TextView tv_gdp_time;
    @InjectView(R.id.tv_gdp_val) TextView tv_gdp_val;
    @InjectView(R.id.tv_cpi_time) TextView tv_cpi_time;
    @InjectView(R.id.tv_cpi_val) TextView tv_cpi_val;
    @InjectView(R.id.tv_ppi_time) TextView tv_ppi_time;
    @InjectView(R.id.tv_ppi_val) TextView tv_ppi_val;
    @InjectView(R.id.tv_une_val) TextView tv_une_val;
    @InjectView(R.id.tv_une_time) TextView tv_une_time;
    @InjectView(R.id.tv_ind_val) TextView tv_ind_val;
    @InjectView(R.id.tv_ind_time) TextView tv_ind_time;
    @InjectView(R.id.tv_ret_val) TextView tv_ret_val;
    @InjectView(R.id.tv_ret_time) TextView tv_ret_time;
    @InjectView(R.id.tv_tra_val) TextView tv_tra_val;
    @InjectView(R.id.tv_tra_time) TextView tv_tra_time;

    /**
     * The handler is created with the fragment, so its messages run on the thread whose looper was
     * current at that time.
     */
    final Handler handler = new MessageHandler (this);
    View rootView;

    @Override public void onResume() {
        super.onResume();

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = View.inflate(getActivity(), R.layout.m1006_country_f, null);
        }
        // Injection runs on every call, including when the cached root is returned, so the fields
        // point at that root's views once more.
        ButterKnife.inject(this, rootView);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // showCountryButtons uses this to inflate each radio button.
        inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mapper = new EventAdapter();

        refreshLayout = view.findViewById(R.id.swipe_container);
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setColorSchemeColors(getResources().getColor(R.color.primary2));
        // 903: reload
        postMessage(903);
    }

    @SuppressLint("NewApi")
    final synchronized void loadCountries() {
        if (NetworkUtils.isConnected(getActivity())) {
            refreshLayout.setRefreshing(true);
            // The signature is derived from the token, so the token is fetched first.
            final String token = SignUtil.getToken(getActivity());
            final String signature = SignUtil.sign(token);
            ApiClient.getInstance().listCountryData("YOUR_API_KEY", token, signature,
                    new CountryDataCallback(this));
        } else {
            // 899: no network
            postMessage(899);
        }
    }

    final void showCountry(int index) {
        // Out-of-range or unset data leaves the views as they are: with two entries, index 2 or -1
        // changes nothing.
        if (countries!=null && index>=0 && index<countries.size()) {
            tv_gdp_time.setText(countries.get(index).gdpTime);
            tv_gdp_val.setText(countries.get(index).gdpValue);
            tv_cpi_time.setText(countries.get(index).cpiTime);
            tv_cpi_val.setText(countries.get(index).cpiValue);
            tv_ppi_time.setText(countries.get(index).ppiTime);
            tv_ppi_val.setText(countries.get(index).ppiValue);
            tv_une_time.setText(countries.get(index).unemploymentTime);
            tv_une_val.setText(countries.get(index).unemploymentValue);
            tv_ind_time.setText(countries.get(index).industryTime);
            tv_ind_val.setText(countries.get(index).industryValue);
            tv_ret_time.setText(countries.get(index).retailTime);
            tv_ret_val.setText(countries.get(index).retailValue);
            tv_tra_time.setText(countries.get(index).tradeTime);
            tv_tra_val.setText(countries.get(index).tradeValue);
        }
    }

    public void showCountryButtons() {
        // With a null or empty list, the existing buttons stay as they are.
        if (countries != null && countries.size() > 0) {
            // clearCheck runs before removeAllViews, so no removed button stays recorded as
            // checked.
            if (rg != null) { rg.clearCheck(); rg.removeAllViews(); }

            // The listener is set before any buttons are added, so checking the first button below
            // reaches it.
            rg.setOnCheckedChangeListener(new CountryCheckListener(this));

            try {
                for (int i = 0; i < countries.size(); i++) {
                    final RadioButton rbButton = (RadioButton) inflater.inflate(R.layout.m1006_country_rb, null);
                    // Button ids equal list indexes, from 0 to size-1, so a checked id is also an
                    // index into countries.
                    rbButton.setId(i);
                    rbButton.setText(countries.get(i).name);
                    // country name -> flag key -> drawable id
                    Integer val = mapper.getFlagIds().get(mapper.getCountryKeys().get(countries.get(i).name));
                    // A lookup that yields null falls back to flag_default.
                    if (val == null) val = R.drawable.flag_default;
                    Drawable icon = getActivity().getResources().getDrawable(val);
                    // setCompoundDrawables draws with the drawable's own bounds, so these are set
                    // to its intrinsic size first. Without this step the icon would have zero
                    // size.
                    icon.setBounds(0, 0, icon.getIntrinsicWidth(), icon.getIntrinsicHeight());
                    rbButton.setCompoundDrawables(null, icon, null, null);
                    rg.addView(rbButton);
                    if (i == 0) {
                        // Only index 0 starts checked, so each rebuild begins with the first
                        // button selected.
                        rbButton.setChecked(true);
                    }
                }
            }
            catch (Exception err) {}
        }
    }

    final void postMessage(int what) {
        // The code is queued and handled later on the handler's thread, not within this call.
        handler.sendEmptyMessage(what);
    }

    @Override
    public void onRefresh() {
        postMessage(903);
    }
}
