/*
 * A Volley StringRequest that also keeps a reference to its elective center activity; i is the
 * HTTP method and s the URL, both passed straight to StringRequest.
 */
package com.obdera.chinaacc.caishui.pad.shopping.ui;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

class ElectiveRequest extends StringRequest {
	final ElectiveCenterActivity activity;

	ElectiveRequest(ElectiveCenterActivity electivecenteractivity, int i,
			String s, Response.Listener listener,
			Response.ErrorListener errorListener) {
		super(i, s, listener, errorListener);
		activity = electivecenteractivity;
	}
}
