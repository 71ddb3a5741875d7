/*
 * Shows the app name followed by the package's versionName; if the lookup fails or the version is
 * unset, only the name and a trailing space remain. The home button finishes the screen.
 */
package com.lorridor.finance.m1011.ui;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.TextView;

import com.lorridor.finance.R;
import com.lorridor.finance.main.ui.BaseCompatActivity;

/**
 * "About": the app's name and version.
 */
public class AboutA extends BaseCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.m1011_about);
        String version = "";
        try {
            // getPackageInfo declares NameNotFoundException, which is caught below, leaving
            // version as the empty string.
            version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
        }
        ((TextView) findViewById(R.id.m1011_about_version)).setText(getString(R.string.app_name) + " " + (version == null ? "" : version));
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
