/*
 * Closes the order screen when the back view is tapped, by finishing the OrderActivity it was
 * given.
 */
package com.obdera.chinaacc.caishui.pad.shopping.ui;

import android.view.View;

class BackClickListener implements View.OnClickListener {

    final OrderActivity activity;

    BackClickListener(OrderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }

}
