/*
 * Back-button handler for the tutoring chooser: it calls goBack on the activity, then overrides
 * the transition so that only the slide-down exit animation plays.
 */
package com.obdera.chinaacc.caishui.pad.shopping.ui;

import android.view.View;

import com.obdera.chinaacc.caishui.pad.R;

/**
 * Close handler that leaves the tutoring chooser and plays the slide-down exit animation.
 */
class TutoringBackClickListener implements android.view.View.OnClickListener {
    final ChooseTutoringActivty activity;

    TutoringBackClickListener(ChooseTutoringActivty choosetutoringactivty) {
        activity = choosetutoringactivty;
    }

    @Override
    public void onClick(View view) {
        // overridePendingTransition only takes effect after a finish or startActivity call, so it
        // must come after goBack.
        activity.goBack();
        // Passing 0 as the enter animation means the screen shown next uses no entry animation.
        activity.overridePendingTransition(0, R.anim.activity_down_out);
    }
}
