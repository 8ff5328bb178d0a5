/*
 * Hosts the major list screen: an expandable list, a header view shown or removed on request, an
 * optional empty view, and the my-course, login and register buttons. The visibility of those
 * buttons follows the state passed to updateLoginState.
 */
package com.obdera.chinaacc.caishui.pad.course.widget;

import android.view.View;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.obdera.chinaacc.caishui.pad.R;
import com.obdera.chinaacc.caishui.pad.app.entity.PageExtra;
import com.obdera.chinaacc.caishui.pad.course.data.IdBinding;
import com.obdera.chinaacc.caishui.pad.course.data.LayoutBinding;

@LayoutBinding(value = R.layout.new_major_layout)
public class MajorListPage extends InteractiveWidget {

	@IdBinding(value = R.id.majorListView)
	ExpandableListView majorListView;
	@IdBinding(value = R.id.myCourseButton)
	Button myCourseButton;
	@IdBinding(value = R.id.loginButton)
	Button loginButton;
	@IdBinding(value = R.id.registerButton)
	Button registerButton;
	@IdBinding(value = R.id.loginName)
	TextView loginName;
	
	public ExpandableListView getMajorListView() {
		return majorListView;
	}

	public void showHeader(View header) {
		showViews(header);
	}

	public void hideHeader(View header) {
		setGone(header);
	}

	/**
	 * Shows the list again after an empty result had put the empty view in its place.
	 */
	public void resetListView(ExpandableListView listView) {
		listView.setEmptyView(null);
	}

	public void setEmptyView(View emptyView) {
		majorListView.setEmptyView(emptyView);
	}
	
	/**
	 * All three buttons share one listener, so that listener has to tell them apart by the clicked
	 * view's id.
	 */
	@Override
	public void setOnClickListener(View.OnClickListener listener) {
		myCourseButton.setOnClickListener(listener);
		loginButton.setOnClickListener(listener);
		registerButton.setOnClickListener(listener);
	}
	
	/**
	 * Logged in swaps the login and register buttons for the greeting and the my-course button,
	 * and logged out does the reverse. The greeting reads PageExtra.getUserName() at call time, so
	 * a later name change shows only after another call.
	 */
	public void updateLoginState(boolean isLogin, boolean isBuy) {
		if(isLogin) {
			hideViews(new View[]{registerButton, loginButton});
			loginName.setVisibility(View.VISIBLE);
			showViews(loginName);
			loginName.setText("Hi , " + PageExtra.getUserName());
			showViews(myCourseButton);
		} else {
			hideViews(new View[]{myCourseButton, loginName});
			showViews(registerButton, loginButton);
		}
	}
}
