/*
 * Opens the selected-courses screen from the tutoring chooser when a network is available;
 * otherwise it shows a toast and stays.
 */
package com.obdera.chinaacc.caishui.pad.shopping.ui;

import android.content.Intent;
import android.view.View;

import com.obdera.chinaacc.caishui.pad.R;
import com.obdera.lib.util.NetworkUtils;
import com.obdera.lib.widget.ToastUtils;

class SelectedCourseClickListener implements android.view.View.OnClickListener {
    final ChooseTutoringActivty activity;

    SelectedCourseClickListener(ChooseTutoringActivty choosetutoringactivty) {
        activity = choosetutoringactivty;
    }

    @Override
    public void onClick(View view) {
        if (NetworkUtils.isNetworkAvailable(activity)) {
            Intent intent = new Intent(activity, HasSelectedActivity.class);
            // Sends an empty selectCourse string, unlike the elective center path, which passes
            // its courseIds.
            intent.putExtra("selectCourse", "");
            activity.startActivity(intent);
        } else {
            ToastUtils.showToast(activity, R.string.shopping_detect_available_false);
        }
    }
}
