/*
 * Back button handler for the introduction screen; finishing the activity skips any WebView
 * history, unlike the hardware back key on that screen.
 */
package com.obdera.chinaacc.caishui.pad.shopping.ui;

import android.view.View;

class IntroBackClickListener implements android.view.View.OnClickListener {
    final shoppingIntroduceActivity activity;

    IntroBackClickListener(shoppingIntroduceActivity shoppingintroduceactivity) {
        activity = shoppingintroduceactivity;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }
}
