/*
 * Shows a static placeholder screen: onCreateView inflates a fixed layout without attaching it to
 * the container, and the fragment keeps no state and adds no behavior.
 */
package com.lorridor.finance.a1006.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lorridor.finance.R;

public class BlankFragment extends Fragment {

	
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.a1006_fragment_blank, container, false);

        return rootView;
    }

}
