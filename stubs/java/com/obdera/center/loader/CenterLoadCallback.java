// Stand-in for the in-house pay library's UnionPay requester contract (com.obdera.center.loader.CenterLoadCallback).
package com.obdera.center.loader;

import android.content.Context;
import android.os.Handler;

/**
 * Requests that UnionPayHelper needs from the app: the trade number (what 11 with the raw body, 10 on failure) and
 * the payment check (what 21 with the raw body, 20 on failure).
 */
public interface CenterLoadCallback {
	void requestCardInfo(Context ctx, Handler handler, String courseIds, String cardNumber, String userId);

	void requestCourseInfo(Context ctx, Handler handler, String userId, String cardNumber);
}
