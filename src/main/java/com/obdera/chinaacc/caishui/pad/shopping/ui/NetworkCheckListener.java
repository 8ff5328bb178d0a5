/*
 * Click handler that submits the course deletion only when a network is reachable. Otherwise it
 * shows a toast and leaves the selection untouched, so the user can tap again.
 */
package com.obdera.chinaacc.caishui.pad.shopping.ui;

import android.view.View;

import com.obdera.chinaacc.caishui.pad.R;
import com.obdera.lib.util.NetworkUtils;
import com.obdera.lib.widget.ToastUtils;

class NetworkCheckListener implements View.OnClickListener {
    final HasSelectedActivity activity;

    NetworkCheckListener(HasSelectedActivity hasSelectedActivity) {
        this.activity = hasSelectedActivity;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View v) {
        if (NetworkUtils.isNetworkAvailable(this.activity)) {
            this.activity.submitDelete();
        } else {
            ToastUtils.show(this.activity, R.string.shopping_detect_available_false);
        }
    }
}
