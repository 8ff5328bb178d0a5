// Stand-in for the in-house pay library's free-course opener (com.obdera.pay.RefreshCallback).
// No payment takes place here: it only relays the app server's answer to the open request.
package com.obdera.pay;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

public class RefreshCallback {
	private final Context context;
	private final Requester requester;
	private OpenListener listener;

	public RefreshCallback(Context context, Requester requester) {
		this.context = context;
		this.requester = requester;
	}

	public void setListener(OpenListener listener) {
		this.listener = listener;
	}

	/** Runs the requester; what 11 means the course was opened, anything else failed. */
	public void request(String uid) {
		requester.request(context, new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				if (listener == null) {
					return;
				}
				if (msg.what == 11) {
					listener.onOpenSuccess();
				} else {
					listener.onOpenFailure();
				}
			}
		}, uid);
	}

	public interface Requester {
		void request(Context context, Handler handler, String code);
	}

	public interface OpenListener {
		void onOpenSuccess();

		void onOpenFailure();

		void onOpenProgress();
	}
}
