/*
 * Click handler that reports RESULT_OK to whatever started the held NewCourseActivity and then
 * closes that activity, in that order so the result is set before finish.
 */
package com.obdera.chinaacc.caishui.pad.course.ui;

import android.app.Activity;
import android.view.View;

/*
 * 返回结果并关闭界面
 */
class CourseFinishClickListener implements View.OnClickListener {
	final NewCourseActivity activity;

	CourseFinishClickListener(NewCourseActivity obj) {
		this.activity = obj;
	}

	@Override
	public void onClick(View v) {
		activity.setResult(Activity.RESULT_OK);
		activity.finish();
	}
}
