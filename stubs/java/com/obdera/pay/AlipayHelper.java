// Stand-in for the in-house pay library's Alipay wrapper (com.obdera.pay.AlipayHelper) around the Alipay
// secure-pay plugin. No plugin runs: after the signed order is fetched the payment answers "not paid",
// unless a test has called setPaid(true).
package com.obdera.pay;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

public class AlipayHelper {
	private static boolean paid = false;
	private final Activity activity;
	private final PayCallback.Requester requester;
	private AlipayListener listener;

	public AlipayHelper(Activity activity, PayCallback.Requester requester) {
		this.activity = activity;
		this.requester = requester;
	}

	/** Test hook: what the stand-in plugin answers for the next payments. */
	public static void setPaid(boolean isPaid) {
		paid = isPaid;
	}

	public void setListener(AlipayListener listener) {
		this.listener = listener;
	}

	public void pay(String uid, String money) {
		if (listener != null) {
			listener.onAlipayProgress();
		}
		requester.request(activity, new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				if (listener == null) {
					return;
				}
				if (msg.what == 11 && msg.obj != null && paid) {
					listener.onAlipaySuccess();
				} else {
					listener.onAlipayFailure();
				}
			}
		}, uid, money);
	}

	public interface AlipayListener {
		void onAlipaySuccess();

		void onAlipayProgress();

		void onAlipayFailure();
	}
}
