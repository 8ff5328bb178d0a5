/*
 * Listener that, when an animation ends, detaches it from the held view and then hides the view as
 * INVISIBLE, which keeps its layout space.
 */
package com.obdera.chinaacc.caishui.pad.player.animation;

import android.view.View;
import android.view.animation.Animation;

public class HideViewOnAnimationEnd implements Animation.AnimationListener {

	private View view;

	public HideViewOnAnimationEnd(View view) {
		this.view = view;
	}

	@Override
	public void onAnimationStart(Animation animation) {

	}

	@Override
	public void onAnimationEnd(Animation animation) {
		view.clearAnimation();
		view.setVisibility(View.INVISIBLE);
	}

	@Override
	public void onAnimationRepeat(Animation animation) {

	}

}
