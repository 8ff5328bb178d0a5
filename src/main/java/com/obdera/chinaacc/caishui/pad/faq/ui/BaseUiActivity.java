package com.obdera.chinaacc.caishui.pad.faq.ui;

import android.app.Activity;
import android.view.View;
import android.view.animation.Animation;

/**
 * 问答弹出面板的基类：subclasses set the dimmed background, the panel and the animation that the
 * first and second click listeners play when the panel is closed.
 */
public abstract class BaseUiActivity extends Activity {
	View backGuard;
	View contentView;
	Animation animation;
}
