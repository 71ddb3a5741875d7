/*
 * Base for AppCompat screens that sets up the toolbar and status bar each time a layout is set.
 * setContentView chooses between standalone setup and padding the root when the parent is a
 * BaseTabActivity. setStatusBarColor sets the translucent status window flag on API 19 and up and
 * then tints the bar with StatusBarTint. The static statusBarOverridden flag is shared by every
 * instance and is read only while setContentView runs.
 */
package com.lorridor.finance.main.ui;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import com.lorridor.finance.R;
import com.lorridor.finance.core.tools.DensityUtil;
import com.lorridor.finance.core.tools.StatusBarTint;

public class BaseCompatActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // A standalone activity sets up its own toolbar and status bar colour, unless
        // statusBarOverridden is set; on API 19 and up its content is padded by the status bar
        // height so it starts below the translucent bar. Inside a BaseTabActivity on API 19 and
        // up, the root is padded the same way, below the translucent bar drawn by the parent.
        if (getParent() == null) {
            initToolbar();
            if(!statusBarOverridden)
            setStatusBarColor(R.color.top_notify);
            if (Build.VERSION.SDK_INT >= 19)
                findViewById(android.R.id.content).setPadding(0, DensityUtil.getStatusBarHeight(this), 0, 0);
        } else if (getParent() instanceof BaseTabActivity && Build.VERSION.SDK_INT >= 19) {
            // Only layouts that contain an ll_root view are padded; any other layout is left as it
            // is.
            ViewGroup viewById = findViewById(R.id.ll_root);
            if (viewById != null)
                viewById.setPadding(0, DensityUtil.getStatusBarHeight(this), 0, 0);
        }
    }

    /**
     * Static, so setting it affects the next standalone setContentView of any subclass; nothing in
     * this class resets it.
     */
    public static boolean  statusBarOverridden=false;

    /**
     * Below API 19 the window flag is left alone, but the tint is still applied.
     */
    public void setStatusBarColor(@NonNull int colorResId) {
        if (Build.VERSION.SDK_INT >= 19) {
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

    /**
     * Both return the activity itself, so subclasses and helpers get a Context without a cast.
     */
    public Context getContext() {
        return this;
    }

    public Context getActivityContext() {
        return this;
    }

    /**
     * Does nothing when the layout has no my_awesome_toolbar view. Otherwise the display options
     * are set after setSupportActionBar, so they apply to this toolbar.
     */
    protected void initToolbar() {
        Toolbar toolbar = findViewById(R.id.my_awesome_toolbar);
        if (toolbar != null) {
            setSupportActionBar(toolbar);
            // 添加返回箭头
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            // 不显示标题
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }
    }

    /**
     * Empty hook that subclasses may override.
     */
    public void onLayoutReady() {

    }

    /**
     * Shows a short toast on this activity's own context.
     */
    public void showToast(String msg) {
        Toast.makeText(getContext(), msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
