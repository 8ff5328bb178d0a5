/*
 * Empties the search field of a ChooseTutoringActivty when the bound view is clicked, by setting
 * its text to an empty string.
 */
package com.obdera.chinaacc.caishui.pad.shopping.ui;

import android.view.View;

class ClearInputListener implements android.view.View.OnClickListener {
    final ChooseTutoringActivty activity;

    ClearInputListener(ChooseTutoringActivty activty) {
        super();
        activity = activty;
    }

    @Override
    public void onClick(View v) {
        activity.searchEdit.setText("");
    }

}
