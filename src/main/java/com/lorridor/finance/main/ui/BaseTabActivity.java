/*
 * Base for the tab host screen. Every setContentView also makes the status bar translucent on API
 * 19 and up and tints it with the top_notify colour, the same steps BaseCompatActivity takes.
 * Activities inside the tabs have this as their parent, and BaseCompatActivity uses that to pad
 * their roots below this bar.
 */
package com.lorridor.finance.main.ui;

import android.annotation.TargetApi;
import android.app.TabActivity;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.Window;
import android.view.WindowManager;

import com.lorridor.finance.R;
import com.lorridor.finance.core.tools.StatusBarTint;

public class BaseTabActivity extends TabActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // The tint is applied after the layout is inflated, on every call, so a later
        // setStatusBarColor call (as MainA makes for night mode) replaces it.
        setStatusBarColor(R.color.top_notify);
    }
    /**
     * Below API 19 only the tint is applied.
     */
    public void setStatusBarColor(@NonNull int colorResId) {
        if (android.os.Build.VERSION.SDK_INT >= 19) {
            setTranslucentStatus(true);
        }

        StatusBarTint mTintManager = new StatusBarTint(this);
        mTintManager.setTranslucent(true);
        mTintManager.setColor(colorResId);
    }
    @TargetApi(19)
    private void setTranslucentStatus(boolean on) {
        Window win = getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        if (on) {
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        win.setAttributes(winParams);
    }
}
