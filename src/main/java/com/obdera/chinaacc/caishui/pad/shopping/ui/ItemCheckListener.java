/*
 * Row tap handler for the selected-course list. In edit mode it flips the tapped CourseItem's
 * selected flag and refreshes the delete-counter label. Outside edit mode, taps are ignored.
 */
package com.obdera.chinaacc.caishui.pad.shopping.ui;

import android.view.View;
import android.widget.AdapterView;

import com.obdera.chinaacc.caishui.pad.R;
import com.obdera.chinaacc.caishui.pad.shopping.entity.CourseItem;

class ItemCheckListener implements AdapterView.OnItemClickListener {
    final HasSelectedActivity activity;

    ItemCheckListener(HasSelectedActivity hasSelectedActivity) {
        this.activity = hasSelectedActivity;
    }

    @Override // android.widget.AdapterView.OnItemClickListener
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // Edit mode is signalled by deletedNumView being VISIBLE (0), the state EditToggleListener
        // sets.
        if (this.activity.deletedNumView.getVisibility() == 0) {
            // position indexes selectedCourses directly, so the adapter must list the courses in
            // the same order.
            boolean checked = ((CourseItem) this.activity.selectedCourses.get(position)).isSelected();
            ((CourseItem) this.activity.selectedCourses.get(position)).setSelected(!checked);
            this.activity.selectedAdapter.notifyDataSetChanged();
            this.activity.deletedNumView.setText(String.valueOf(this.activity.getString(R.string.shopping_delete_txt)) + "(" + this.activity.countUnchecked() + ")");
        }
    }
}
