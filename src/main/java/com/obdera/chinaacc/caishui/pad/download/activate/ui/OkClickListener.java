/*
 * Handles the bottom button like the back key: while importing it opens the cancel dialog,
 * otherwise it finishes the activity with RESULT_CANCELED, the same result the confirmed cancel
 * returns.
 */
package com.obdera.chinaacc.caishui.pad.download.activate.ui;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

/** 导入按钮的点击监听 **/
class OkClickListener implements View.OnClickListener {

	final ActivationActivity activity;

	OkClickListener(ActivationActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		if (activity.importing) {
			activity.showCancelDialog();
		} else {
			Intent intent = new Intent();
			activity.setResult(Activity.RESULT_CANCELED, intent);
			activity.finish();
		}
	}
}
