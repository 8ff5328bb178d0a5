/*
 * Submit button of the order screen; it calls submitOrder, which chooses free opening or Alipay
 * from payType.
 */
package com.obdera.chinaacc.caishui.pad.shopping.ui;

import android.view.View;

class SubmitClickListener implements View.OnClickListener {

    final OrderActivity activity;

    SubmitClickListener(OrderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.submitOrder();
    }
}
