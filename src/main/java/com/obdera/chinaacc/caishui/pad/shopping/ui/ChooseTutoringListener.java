/*
 * Click handler that leaves HasSelectedActivity for ChooseTutoringActivty. It sets result code 759
 * on the current screen, starts the target and then finishes the current one.
 */
package com.obdera.chinaacc.caishui.pad.shopping.ui;

import android.content.Intent;
import android.view.View;

class ChooseTutoringListener implements View.OnClickListener {
    final HasSelectedActivity activity;

    ChooseTutoringListener(HasSelectedActivity hasSelectedActivity) {
        this.activity = hasSelectedActivity;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View v) {
        this.activity.setResult(759);
        Intent intent = new Intent(this.activity, ChooseTutoringActivty.class);
        // CLEAR_TOP reuses an existing ChooseTutoringActivty in the task and closes the activities
        // above it, rather than stacking a second copy.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        this.activity.startActivity(intent);
        this.activity.finish();
    }
}
