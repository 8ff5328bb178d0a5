package com.obdera.chinaacc.caishui.pad.faq.ui;

import android.app.Activity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.obdera.chinaacc.caishui.pad.R;

/**
 * 问答弹出面板的基类：subclasses set the dimmed background, the panel and the animation that the
 * first and second click listeners play when the panel is closed; the screen finishes when it ends.
 */
public abstract class BaseUiActivity extends Activity implements Animation.AnimationListener {
	View backGuard;
	View contentView;
	Animation animation;

	/** The hide button and a tap on the dimmed background beside the panel close it. */
	void initPanel(int backGuardId, int contentId, int hideId) {
		backGuard = findViewById(backGuardId);
		contentView = findViewById(contentId);
		animation = AnimationUtils.loadAnimation(this, R.anim.activity_down_out);
		animation.setAnimationListener(this);
		findViewById(hideId).setOnClickListener(new BaseUiFirstClickListener(this));
		backGuard.setOnClickListener(new BaseUiSecondClickListener(this));
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		finish();
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}
}
