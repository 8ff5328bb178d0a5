/*
 * Click handler that closes HasSelectedActivity with result code 460. setResult runs before finish
 * so that the caller receives the code.
 */
package com.obdera.chinaacc.caishui.pad.shopping.ui;

import android.view.View;

class ResultCancelListener implements View.OnClickListener {
    final HasSelectedActivity activity;

    ResultCancelListener(HasSelectedActivity hasSelectedActivity) {
        this.activity = hasSelectedActivity;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View v) {
        this.activity.setResult(460);
        this.activity.finish();
    }
}
