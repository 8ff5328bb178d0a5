// Stand-in for the in-house pay library's Alipay requester contract (com.obdera.pay.PayCallback).
package com.obdera.pay;

import android.content.Context;
import android.os.Handler;

public class PayCallback {
	/** Fetches the signed order: what 11 with the raw body, 10 on failure. */
	public interface Requester {
		void request(Context context, Handler handler, String courseOrder, String payType);
	}
}
