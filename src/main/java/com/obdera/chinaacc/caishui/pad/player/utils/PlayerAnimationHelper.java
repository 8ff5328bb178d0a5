/*
 * Builds fixed slide animations for the player's top bar, bottom bar, left panel and right panel,
 * and starts them on demand. The constructor creates every TranslateAnimation once, and each is
 * reused on every show or hide. bindViews must be called before any slide or show/hide method,
 * because those methods call startAnimation on the bound views and the views are null until then.
 * bindViews also attaches an end listener to each animation, built around the same view that the
 * animation moves.
 */
package com.obdera.chinaacc.caishui.pad.player.utils;

import android.view.View;
import android.view.animation.TranslateAnimation;

import com.obdera.chinaacc.caishui.pad.player.animation.HideViewOnAnimationEnd;
import com.obdera.chinaacc.caishui.pad.player.animation.ShowViewOnAnimationEnd;

/**
 * 播放器动画效果帮助类
 */
public class PlayerAnimationHelper {

	/**
	 * Shared by every animation, so all slides take half a second.
	 */
	private static final long ANIM_DURATION = 500L;

	private View topBar;
	private View leftPanel;
	private View bottomBar;
	private View rightPanel; 
	
	private TranslateAnimation topBarInAnim;
	private TranslateAnimation topBarOutAnim;

	private TranslateAnimation leftPanelInAnim;
	private TranslateAnimation leftPanelOutAnim;
	
	private TranslateAnimation bottomBarInAnim;
	private TranslateAnimation bottomBarOutAnim;
	
	private TranslateAnimation rightPanelInAnim;
	private TranslateAnimation rightPanelOutAnim;
	
	private TranslateAnimation leftPanelFarInAnim;
	private TranslateAnimation leftPanelFarOutAnim; 
	/**
	 * TranslateAnimation takes (fromX, toX, fromY, toY) as pixel offsets from the view's own
	 * position. For example, topBarInAnim moves from y = -80 to 0, so the bar drops in from 80 px
	 * above.
	 */
	public PlayerAnimationHelper() {

		if (topBarInAnim == null) {
			topBarInAnim = new TranslateAnimation(0f, 0f, -80f, 0f);
			topBarInAnim.setDuration(ANIM_DURATION);
		}
		 
		if (topBarOutAnim == null) {
			topBarOutAnim = new TranslateAnimation(0f, 0f, 0f, -80f);
			topBarOutAnim.setDuration(ANIM_DURATION);
		}
		 
		if (leftPanelInAnim == null) {
			// The left panel enters from 80 px to the right (x 80 to 0) and leaves by moving 80 px
			// back to the right.
			leftPanelInAnim = new TranslateAnimation(80f, 0f, 0f, 0f);
			leftPanelInAnim.setDuration(ANIM_DURATION);
		}
		 
		if (leftPanelOutAnim == null) {
			leftPanelOutAnim = new TranslateAnimation(0f, 80f, 0f, 0f);
			leftPanelOutAnim.setDuration(ANIM_DURATION);
		}
		 
		if (bottomBarInAnim == null) {
			bottomBarInAnim = new TranslateAnimation(0f, 0f, 80f, 0f);
			bottomBarInAnim.setDuration(ANIM_DURATION);
		}
		 
		if (bottomBarOutAnim == null) {
			bottomBarOutAnim = new TranslateAnimation(0f, 0f, 0f, 80f);
			bottomBarOutAnim.setDuration(ANIM_DURATION);
		} 
 
		if (rightPanelInAnim == null) {
			// The right panel moves vertically, not sideways: it rises from 768 px below its place
			// and sinks back by the same 768 px.
			rightPanelInAnim = new TranslateAnimation(0f, 0f, 768f, 0f);
			rightPanelInAnim.setDuration(ANIM_DURATION);
		}
		 
		if (rightPanelOutAnim == null) {
			rightPanelOutAnim = new TranslateAnimation(0f, 0f, 0f, 768f);
			rightPanelOutAnim.setDuration(ANIM_DURATION);
		}

		if (leftPanelFarInAnim == null) {
			// Same horizontal slide as the left-panel pair, but over 300 px. In bindViews these
			// animations are also bound to leftPanel.
			leftPanelFarInAnim = new TranslateAnimation(300f, 0f, 0f, 0f);
			leftPanelFarInAnim.setDuration(ANIM_DURATION);
		}
		 
		if (leftPanelFarOutAnim == null) {
			leftPanelFarOutAnim = new TranslateAnimation(0f, 300f, 0f, 0f);
			leftPanelFarOutAnim.setDuration(ANIM_DURATION);
		} 
	}
 
	/**
	 * setAnimationListener keeps one listener per animation, so calling this again replaces the
	 * earlier listeners with ones for the new views.
	 */
	public void bindViews(View topBar, View leftPanel, View bottomBar,
			View rightPanel) {
		this.topBar = topBar;
		this.leftPanel = leftPanel;
		this.bottomBar = bottomBar;
		this.rightPanel = rightPanel;
 
		leftPanelOutAnim.setAnimationListener(new HideViewOnAnimationEnd(
				this.leftPanel));
		leftPanelInAnim.setAnimationListener(new ShowViewOnAnimationEnd(
				this.leftPanel));
		
		topBarOutAnim.setAnimationListener(new HideViewOnAnimationEnd(
				this.topBar));
		topBarInAnim.setAnimationListener(new ShowViewOnAnimationEnd(
				this.topBar));
		
		bottomBarOutAnim.setAnimationListener(new HideViewOnAnimationEnd(
				this.bottomBar));
		bottomBarInAnim.setAnimationListener(new ShowViewOnAnimationEnd(
				this.bottomBar));
		
		rightPanelOutAnim.setAnimationListener(new HideViewOnAnimationEnd(
				this.rightPanel));
		rightPanelInAnim.setAnimationListener(new ShowViewOnAnimationEnd(
				this.rightPanel));
		// Both left-panel pairs get listeners for the same leftPanel view.
		leftPanelFarOutAnim.setAnimationListener(new HideViewOnAnimationEnd(
				this.leftPanel));
		leftPanelFarInAnim.setAnimationListener(new ShowViewOnAnimationEnd(
				this.leftPanel));
	}

 
	/**
	 * Starts the bottom, top and left slides together. The right panel is moved only by
	 * showRightPanel and hideRightPanel.
	 */
	public void slideInPanels() {
		bottomBar.startAnimation(bottomBarInAnim);
		topBar.startAnimation(topBarInAnim);
		leftPanel.startAnimation(leftPanelInAnim);
    }

	public void slideOutPanels() {
		bottomBar.startAnimation(bottomBarOutAnim);
		topBar.startAnimation(topBarOutAnim);
		leftPanel.startAnimation(leftPanelOutAnim);
	}

	/**
	 * 显示右侧面板
	 */
	public void showRightPanel() { 
		rightPanel.startAnimation(rightPanelInAnim);
	}

	/**
	 * 隐藏右侧面板
	 */
	public void hideRightPanel() { 
		rightPanel.startAnimation(rightPanelOutAnim);
	}
}
