/*
 * Watches the search box on the tutoring chooser: clearing the text resets the search at once, and
 * any text reveals the cancel button. Only onTextChanged acts.
 */
package com.obdera.chinaacc.caishui.pad.shopping.ui;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

class SearchTextWatcher implements android.text.TextWatcher {
    final ChooseTutoringActivty activity;

    SearchTextWatcher(ChooseTutoringActivty choosetutoringactivty) {
        activity = choosetutoringactivty;
    }

    @Override
    public void afterTextChanged(Editable editable) {
    }

    @Override
    public void beforeTextChanged(CharSequence charsequence, int i, int j, int k) {
    }

    @Override
    public void onTextChanged(CharSequence charsequence, int i, int j, int k) {
        // The reset runs on every change that leaves the box empty, such as deleting the last
        // character.
        if (charsequence == null || charsequence.length() == 0)
            activity.resetSearch();
        else
            activity.cancelButton.setVisibility(View.VISIBLE);
    }
}
