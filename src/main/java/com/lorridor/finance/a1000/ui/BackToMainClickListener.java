/*
 * Click handler for the last guide page: it closes the hosting activity, first opening MainA
 * unless the come4 argument is "function_intro".
 */
package com.lorridor.finance.a1000.ui;

import android.content.Intent;
import android.view.View;

import com.lorridor.finance.main.ui.MainA;

class BackToMainClickListener implements View.OnClickListener {
    final GuideFragment fragment;

    BackToMainClickListener(final GuideFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // The literal is the receiver, so a missing come4 counts as not "function_intro" and MainA
        // still opens.
        if (!"function_intro".equals(fragment.getArguments().getString("come4"))) {
            Intent toMain = new Intent(fragment.getActivity(), MainA.class);
            fragment.startActivity(toMain);
        }
        fragment.getActivity().finish();
    }
}
