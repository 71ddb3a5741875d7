/*
 * A fragment page that inflates one of two layouts, chosen by its "position" argument. When the
 * shared ad preferences mark ADVERT_HOME_G9 as present, it shows the stored ad title and passes
 * that title and URL to the host activity. The host must implement OnADListener: onAttach checks
 * this, and bindAd depends on the cast listener when the view is created.
 */
package com.lorridor.finance.home.ui;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorridor.finance.R;
import com.lorridor.finance.a0000.listener.OnADListener;
import com.lorridor.finance.market.data.ServerConfig;

public class HomeAdFragment extends Fragment {

    private int position;
    private OnADListener adListener;

    private SharedPreferences prefs;
    private String adTitle = "实时解盘";
    private String adUrl = ServerConfig.rebase("http://ads.example/web/M_AdReg.aspx?kind=appreg");
    private TextView titleView;
    /**
     * Indexed by the position argument, so only 0 and 1 are valid. Any other value throws
     * ArrayIndexOutOfBoundsException in onCreateView.
     */
    private int[] layoutIds = new int[]{R.layout.a1005_home_f1_1,
            R.layout.a1005_home_f2_1} ;


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            adListener = (OnADListener) activity;
        } catch (ClassCastException e) {
            // Fails at attach time, naming the activity, so a wrong host is caught before any view
            // exists.
            throw new ClassCastException(activity.toString() + " must implement OnADListener");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }
    @Override
    public void onPause() {
        super.onPause();
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // 获取 position 的值
        position = getArguments().getInt("position");
        View view = inflater.inflate(layoutIds[position], container, false);


        bindAd(view);
        return view;
    }


    private void bindAd(View view) {
        titleView = view.findViewById(R.id.tv_09);
        prefs = (SharedPreferences)getActivity().getSharedPreferences("com.fx678.finance.ad", Context.MODE_MULTI_PROCESS);
        // The stored ad applies only when its key entry equals its own name. Otherwise the field
        // defaults stay and the listener is never called.
        if("ADVERT_HOME_G9".equals(prefs.getString("keyADVERT_HOME_G9", ""))) {
            //get url
            adTitle = prefs.getString("titleADVERT_HOME_G9", "jsonkey");
            adUrl = prefs.getString("urlADVERT_HOME_G9","");

            // jsonkey is the fallback when no title is stored, so both the text update and the
            // callback are skipped unless a real title exists. adUrl may still be empty here.
            if(titleView != null && !adTitle.equals("jsonkey")){
                titleView.setText(adTitle);
                //回调接口更新数据
                adListener.setAdInfo(adTitle, adUrl);
            }
        }
    }
}
