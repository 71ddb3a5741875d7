/*
 * When a bar animation ends, hides the view if the owner's barShown flag was set and then flips
 * the flag, so each finished animation counts as exactly one show or hide toggle.
 */
package com.lorridor.finance.news.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

/**
 * 动画结束后切换视图显示状态
 * 
 */
class NewsDetailVisibilityListener extends AnimatorListenerAdapter {

    final NewsDetailViewFA owner;
    final View             view;

    NewsDetailVisibilityListener(final NewsDetailViewFA owner, final View view) {
        this.owner = owner;
        this.view = view;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationStart(animation);
        if (owner.barShown) {
            view.setVisibility(View.INVISIBLE);
        }
        owner.barShown = !owner.barShown;
    }
}
