package com.lorridor.finance.m2002.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import com.lorridor.finance.R;
import com.lorridor.finance.main.ui.BaseCompatActivity;
import com.lorridor.finance.trade.ui.M2005MainA;

/**
 * Entry of the forex up/down game (home button btn_usd, after login): shows the game's logo for a
 * moment, or until tapped, then opens the order screen M2005MainA in its place.
 */
public class M2002LogoView extends BaseCompatActivity {
    private final Handler handler = new Handler();
    private final Runnable enter = new Runnable() {
        @Override
        public void run() {
            startActivity(new Intent(M2002LogoView.this, M2005MainA.class));
            finish();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.m2002_logo_view);
    }

    @Override
    protected void onResume() {
        super.onResume();
        handler.postDelayed(enter, 1500);
    }

    @Override
    protected void onPause() {
        super.onPause();
        handler.removeCallbacks(enter);
    }

    public void onClick(View v) {
        handler.removeCallbacks(enter);
        enter.run();
    }
}
