/*
 * Shows swipeable guide pages in a ViewPager whose ArticlePagerAdapter is built from the support
 * fragment manager and the key function_intro; no menu or back handling is added here.
 */
package com.lorridor.finance.m1011.ui;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;

import com.lorridor.finance.R;
import com.lorridor.finance.a1000.adapter.ArticlePagerAdapter;

/**
 * "New features": the guide pages of a1000, paged by swiping.
 */
public class FunctionIntroFA extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.m1011_function_intro);
        ViewPager pager = findViewById(R.id.m1011_intro_pager);
        pager.setAdapter(new ArticlePagerAdapter(getSupportFragmentManager(), "function_intro"));
    }
}
