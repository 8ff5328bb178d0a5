/*
 * Union-pay button: it creates a fresh UnionPayHelper on each click, stores it in payHelper so
 * onActivityResult can verify the result, and pays orderMoney for the current user with an empty
 * second argument.
 */
package com.obdera.chinaacc.caishui.pad.shopping.ui;

import android.view.View;

import com.obdera.pay.UnionPayHelper;
import com.obdera.chinaacc.caishui.pad.app.entity.PageExtra;
import com.obdera.chinaacc.caishui.pad.shopping.request.ShoppingRequester;

class PayClickListener implements android.view.View.OnClickListener {
    final OrderActivity activity;

    PayClickListener(OrderActivity orderActivity) {
        activity = orderActivity;
    }

    @Override
    public void onClick(View v) {
        activity.payHelper = new UnionPayHelper(activity,
                new ShoppingRequester());
        activity.payHelper.setListener(activity);
        activity.payHelper.pay(PageExtra.getUserName(), "", activity.orderMoney);
    }
}
