/*
 * After a panel toggle animation ends, hides the target if the panel was shown and then flips the
 * static panelShown flag. The flag therefore changes only once the animation finishes.
 */
package com.lorridor.finance.news.fragment;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

final class ToggleAnimationListener extends
		AnimatorListenerAdapter {

	final View target;
	
	ToggleAnimationListener(View target){
		this.target = target;
	}
	
	@Override
	public void onAnimationEnd(Animator animation) {
		super.onAnimationStart(animation);
		if(SlidingTabsBasicFragment.panelShown){
			target.setVisibility(View.INVISIBLE);
		}
		SlidingTabsBasicFragment.panelShown = !SlidingTabsBasicFragment.panelShown;
	}
}
