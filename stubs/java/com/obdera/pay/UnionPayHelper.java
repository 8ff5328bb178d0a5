// Stand-in for the in-house pay library's UnionPay wrapper (com.obdera.pay.UnionPayHelper) around the UPPay
// plugin. No plugin runs: after the trade number is fetched the payment answers "not paid", unless a test
// has called setPaid(true); then the payment is checked with the app server as after a real plugin run.
package com.obdera.pay;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.obdera.center.loader.CenterLoadCallback;

public class UnionPayHelper {
	private static boolean paid = false;
	private final Activity activity;
	private final CenterLoadCallback requester;
	private UnionPayListener listener;
	/** Trade number of the last payment, checked by verify. */
	private String tradeNo;
	private final Handler handler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 11 && msg.obj != null) {
				tradeNo = (String) msg.obj;
				if (paid) {
					verify(account);
					return;
				}
			}
			if (listener == null) {
				return;
			}
			if (msg.what == 21) {
				listener.onUnionPaySuccess();
			} else {
				listener.onUnionPayFailure();
			}
		}
	};
	private String account;

	public UnionPayHelper(Activity activity, CenterLoadCallback requester) {
		this.activity = activity;
		this.requester = requester;
	}

	/** Test hook: what the stand-in plugin answers for the next payments. */
	public static void setPaid(boolean isPaid) {
		paid = isPaid;
	}

	public void setListener(UnionPayListener listener) {
		this.listener = listener;
	}

	public void pay(String account, String orderId, String money) {
		this.account = account;
		requester.requestCardInfo(activity, handler, account, orderId, money);
	}

	/** Asks the app server whether the last trade was paid: what 21 = paid. */
	public void verify(String account) {
		requester.requestCourseInfo(activity, handler, account, tradeNo);
	}

	public interface UnionPayListener {
		void onUnionPaySuccess();

		void onUnionPayFailure();
	}
}
