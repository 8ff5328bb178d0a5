/*
 * Any Volley failure of the subject course request is passed to the DispatchHandler as sendFailure
 * with a null payload, so the DispatchListener learns nothing about the cause.
 */
package com.obdera.chinaacc.caishui.pad.shopping.request;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.obdera.chinaacc.caishui.pad.shopping.loader.DispatchLoader;

class CourseErrorListener implements Response.ErrorListener {

	final SubjectCourseLoader owner;
	private final DispatchLoader.DispatchHandler listener;

	CourseErrorListener(SubjectCourseLoader owner, DispatchLoader.DispatchHandler listener) {
		this.owner = owner;
		this.listener = listener;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		listener.sendFailure(null);
	}
}
