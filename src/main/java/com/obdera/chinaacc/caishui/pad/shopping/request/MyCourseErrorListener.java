/*
 * Error listener for the request that MyCourseLoader builds. The VolleyError itself is dropped,
 * and ReplyHandler carries the failure back to the looper thread, where the ReplyListener sees it.
 */
package com.obdera.chinaacc.caishui.pad.shopping.request;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.obdera.chinaacc.caishui.pad.shopping.loader.ReplyLoader;

/**
 * Any error is reported as onOpenedCoursesFailed with null.
 */
class MyCourseErrorListener implements Response.ErrorListener {

	final MyCourseLoader owner;
	private final ReplyLoader.ReplyHandler listener;

	MyCourseErrorListener(MyCourseLoader owner, ReplyLoader.ReplyHandler listener) {
		this.owner = owner;
		this.listener = listener;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		listener.sendFailure(null);
	}
}
