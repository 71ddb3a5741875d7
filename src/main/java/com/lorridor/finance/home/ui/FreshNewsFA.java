package com.lorridor.finance.home.ui;

import android.os.Bundle;
import android.view.MenuItem;
import android.widget.CompoundButton;

import com.lorridor.finance.R;
import com.lorridor.finance.freshnews.fragment.FreshNewsf;
import com.lorridor.finance.main.ui.BaseCompatActivity;
import com.lorridor.finance.mxxxx.prefs.UserPrefs;

/**
 * Live flash news ("快讯"): hosts FreshNewsf; a tap on the title scrolls the list to the top and
 * the switch turns the sound of pushed items on or off.
 */
public class FreshNewsFA extends BaseCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.m1005_freshnews_a);
        CompoundButton sound = findViewById(R.id.sound_toggle);
        sound.setChecked(UserPrefs.isSoundEnabled(this));
        sound.setOnCheckedChangeListener(new SoundToggleListener(this));
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, new FreshNewsf()).commit();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
