/*
 * When the paper list request fails, shows a toast and sends message -2 carrying the current
 * center's ID under "centerID", so the handler can fall back to stored papers.
 */
package com.obdera.chinaacc.caishui.pad.exam.ui;

import android.os.Message;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.obdera.lib.widget.ToastUtils;

/**
 * 获取试卷异常时显示的错误信息
 */
class PaperErrorListener implements Response.ErrorListener {

	final PaperListManager host;

	PaperErrorListener(PaperListManager host) {
		this.host = host;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		ToastUtils.show(this.host.activity.getApplicationContext(), "获取试卷失败");
		Message msg = this.host.handler.obtainMessage(-2);
		// getData() creates the Bundle on first call, so this fills the message's own data before
		// it is sent.
		msg.getData().putString("centerID", this.host.currentCenter.getCenterId());
		this.host.handler.sendMessage(msg);
	}
}
