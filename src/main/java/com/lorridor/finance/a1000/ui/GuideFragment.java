/*
 * Fragment that shows one page of a fixed four-layout guide, picking the layout from its
 * "position" argument. Only the last page wires its img_click view to BackToMainClickListener.
 */
package com.lorridor.finance.a1000.ui;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lorridor.finance.R;

public class GuideFragment extends Fragment {

    private static int[] layoutIds = { R.layout.a1000_view_01, R.layout.a1000_view_02, R.layout.a1000_view_03,
            R.layout.a1000_view_04 };
    /**
     * ArticlePagerAdapter.getCount returns this, so adding a layout to layoutIds adds a page.
     */
    public static final int pageCount = layoutIds.length;
    private int position;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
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
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        position = getArguments().getInt("position");

        // position must lie in 0..pageCount-1, or the array index throws.
        View v = inflater.inflate(layoutIds[position], container, false);
        if (position == pageCount - 1) {
            // The last layout must contain img_click; findViewById returns null otherwise and the
            // next line throws.
            View tv = v.findViewById(R.id.img_click);
            tv.setOnClickListener(new BackToMainClickListener(this));
        }
        return v;
    }

}
