/*
 * Listener that sets the held view VISIBLE only once an animation ends; unlike the hide listener
 * it leaves the animation attached to the view.
 */
package com.obdera.chinaacc.caishui.pad.player.animation;

import android.view.View;
import android.view.animation.Animation;

public class ShowViewOnAnimationEnd implements Animation.AnimationListener {

	private View view;

	public ShowViewOnAnimationEnd(View view) {
		this.view = view;
	}

	@Override
	public void onAnimationStart(Animation animation) {

	}

	@Override
	public void onAnimationEnd(Animation animation) {
		view.setVisibility(View.VISIBLE);
	}

	@Override
	public void onAnimationRepeat(Animation animation) {

	}

}
