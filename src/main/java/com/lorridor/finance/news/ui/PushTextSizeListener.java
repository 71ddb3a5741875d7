/*
 * Maps the five text size radio buttons to levels 0 (smallest) through 4 (largest) on the owner,
 * saves the level through UserPrefs and refreshes the pager so its pages are rebuilt.
 */
package com.lorridor.finance.news.ui;

import android.widget.RadioGroup;

import com.lorridor.finance.R;
import com.lorridor.finance.mxxxx.prefs.UserPrefs;

/**
 * 设置推送文章字体
 *
 */
class PushTextSizeListener implements RadioGroup.OnCheckedChangeListener {

    final PushNewsDetailFA owner;

    PushTextSizeListener(final PushNewsDetailFA owner) {
        this.owner = owner;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        switch (checkedId) {
            case R.id.textsize_smallest:
                owner.textSize = 0;
                break;

            case R.id.textsize_smaller:
                owner.textSize = 1;
                break;

            case R.id.textsize_normal:
                owner.textSize = 2;
                break;

            case R.id.textsize_larger:
                owner.textSize = 3;
                break;

            case R.id.textsize_largest:
                owner.textSize = 4;
                break;

            // An unrecognised id leaves textSize unchanged, yet the saving and refresh below still
            // run.
            default:
                break;
        }

        // A change made before the adapter and ViewPager exist still updates textSize but is
        // neither saved nor applied to pages.
        if (owner.pagerAdapter != null && owner.viewPager != null) {
            UserPrefs.saveTextSize(owner, owner.textSize);
            owner.pagerAdapter.notifyDataSetChanged();
        }
    }
}
