/*
 * Volley error callback that ignores the failure; the PaperListManager it holds is not used.
 */
package com.obdera.chinaacc.caishui.pad.exam.ui;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class EmptyErrorListener implements Response.ErrorListener {

	final PaperListManager host;

	EmptyErrorListener(PaperListManager host) {
		this.host = host;
	}

	@Override
	public void onErrorResponse(VolleyError error) {

	}
}
