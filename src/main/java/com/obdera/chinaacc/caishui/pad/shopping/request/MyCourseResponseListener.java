/*
 * Passes the whole parsed map on as success when its code entry is the string "1"; a missing or
 * different code sends failure with null.
 */
package com.obdera.chinaacc.caishui.pad.shopping.request;

import com.android.volley.Response;
import com.obdera.chinaacc.caishui.pad.shopping.loader.ReplyLoader;

import java.util.Map;

class MyCourseResponseListener implements Response.Listener<Map<String, Object>> {

	final MyCourseLoader owner;
	private final ReplyLoader.ReplyHandler listener;

	MyCourseResponseListener(MyCourseLoader owner, ReplyLoader.ReplyHandler listener) {
		this.owner = owner;
		this.listener = listener;
	}

	@Override
	public void onResponse(Map<String, Object> map) {
		String code = (String) map.get("code");
		// Comparing from the "1" side keeps a missing code from throwing.
		if ("1".equals(code)) {

			 listener.sendSuccess(map);
		} else {
			listener.sendFailure(null);
		}
	}
}
