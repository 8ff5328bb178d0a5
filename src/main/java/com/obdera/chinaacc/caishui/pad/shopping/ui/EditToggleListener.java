/*
 * Toggles HasSelectedActivity between browse mode and edit mode, using the visibility of
 * deletedNumView as the mode flag. Entering edit mode shows the delete counter, hides the back
 * button and makes adapter rows selectable. Leaving edit mode reverses each of those changes.
 */
package com.obdera.chinaacc.caishui.pad.shopping.ui;

import android.view.View;

import com.obdera.chinaacc.caishui.pad.R;

class EditToggleListener implements View.OnClickListener {
    final HasSelectedActivity activity;

    EditToggleListener(HasSelectedActivity hasSelectedActivity) {
        this.activity = hasSelectedActivity;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View v) {
        // 0 is View.VISIBLE, so a visible counter means edit mode is on and this click leaves it.
        if (this.activity.deletedNumView.getVisibility() == 0) {
            this.activity.editButton.setText("");
            this.activity.editButton.setBackgroundResource(R.drawable.buy_btn_edit);
            this.activity.deletedNumView.setVisibility(View.INVISIBLE);
            this.activity.backButton.setVisibility(View.VISIBLE);
            this.activity.selectedAdapter.setSelectable(false);
            this.activity.selectedAdapter.notifyDataSetChanged();
        } else if (this.activity.deletedNumView.getVisibility() == 4 && this.activity.selectedCourses.size() > 0) {
            this.activity.editButton.setText(R.string.shopping_btn_edit_complete);
            this.activity.editButton.setBackgroundResource(R.drawable.buy_btn_wc);
            this.activity.deletedNumView.setVisibility(View.VISIBLE);
            // The label is the delete text followed by the count in parentheses. For example, if
            // countUnchecked returns 3, the label ends with "(3)".
            this.activity.deletedNumView.setText(String.valueOf(this.activity.getString(R.string.shopping_delete_txt)) + "(" + this.activity.countUnchecked() + ")");
            this.activity.backButton.setVisibility(View.INVISIBLE);
            this.activity.selectedAdapter.setSelectable(true);
            this.activity.selectedAdapter.notifyDataSetChanged();
        }
    }
}
