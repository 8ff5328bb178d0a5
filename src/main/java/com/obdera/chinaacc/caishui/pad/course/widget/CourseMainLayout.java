/*
 * Lays out the course main screen as three containers (courseware, video, study state) that other
 * widgets append their views into, plus a title bar. updateTitle takes the button label and title
 * text from the login and purchase state in PageExtra. Logged-in buyers get the "my course" label
 * with the subject name. Everyone else gets the "all course" label with the major name. When that
 * name is empty, the plain course title is shown.
 */
package com.obdera.chinaacc.caishui.pad.course.widget;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdera.chinaacc.caishui.pad.R;
import com.obdera.chinaacc.caishui.pad.app.entity.PageExtra;
import com.obdera.chinaacc.caishui.pad.course.data.IdBinding;
import com.obdera.chinaacc.caishui.pad.course.data.LayoutBinding;
import com.obdera.lib.util.StringUtils;

@LayoutBinding(R.layout.new_course_main_layout)
public class CourseMainLayout extends InteractiveWidget {
	@IdBinding(R.id.cware_container)
	LinearLayout cwareContainer;
	@IdBinding(R.id.video_container)
	LinearLayout videoContainer;
	@IdBinding(R.id.course_study_state_container)
	LinearLayout studyStateContainer;
	@IdBinding(R.id.titlebarButton)
	Button titleBarButton;
	@IdBinding(R.id.titlebarText)
	TextView titleBarText;

	/**
	 * Appends without clearing, so calling this twice leaves two courseware views in the
	 * container.
	 */
	public void addCwareView(BaseCourseWidget cwareWidget) {
		cwareContainer.addView(cwareWidget.getView());
	}

	public void showCwareContainer() {
		showViews(cwareContainer);
	}

	public void addVideoView(BaseCourseWidget videoWidget) {
		videoContainer.addView(videoWidget.getView());
	}

	public void showVideoContainer() {
		showViews(videoContainer);
	}

	public void addStudyStateView(BaseCourseWidget studyStateView) {
		studyStateContainer.addView(studyStateView.getView());
	}

	/**
	 * Routes the listener to the title bar button only; the widget's own root view gets no
	 * listener here.
	 */
	@Override
	public void setOnClickListener(View.OnClickListener onclick) {
		titleBarButton.setOnClickListener(onclick);
	}

	/**
	 * Call again after login or purchase state changes, since the texts are set only here; with a
	 * major name of "Tax", the title becomes "Tax" followed by the course title string.
	 */
	public void updateTitle() {
		if (PageExtra.isLogin()) {
			if (!PageExtra.isBuy()) {
				titleBarButton.setText(R.string.major_all_course);
				if (StringUtils.isNotEmpty(PageExtra.getMajorName())) {
					titleBarText.setText(new StringBuilder(String.valueOf(PageExtra.getMajorName()))
							.append(hostContext.getString(R.string.title_course)).toString());
				} else {
					titleBarText.setText(R.string.title_course);
				}
			} else {
				titleBarButton.setText(R.string.major_my_course);
				if (StringUtils.isNotEmpty(PageExtra.getSubjectName())) {
					titleBarText.setText(new StringBuilder(String.valueOf(PageExtra.getSubjectName()))
							.append(hostContext.getString(R.string.title_course)).toString());
				} else {
					titleBarText.setText(R.string.title_course);
				}
			}
		} else {
			titleBarButton.setText(R.string.major_all_course);
			if (StringUtils.isNotEmpty(PageExtra.getMajorName())) {
				titleBarText.setText(new StringBuilder(String.valueOf(PageExtra.getMajorName()))
						.append(hostContext.getString(R.string.title_course)).toString());
			} else {
				titleBarText.setText(R.string.title_course);
			}
		}
	}
}
