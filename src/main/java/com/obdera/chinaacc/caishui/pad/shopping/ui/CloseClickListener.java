/*
 * Finishes the PromptActivty on click; PromptActivty binds it to both the close button and the
 * blank area around the prompt.
 */
package com.obdera.chinaacc.caishui.pad.shopping.ui;

import android.view.View;

class CloseClickListener implements View.OnClickListener {

    final PromptActivty activity;

    CloseClickListener(PromptActivty activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }

}
