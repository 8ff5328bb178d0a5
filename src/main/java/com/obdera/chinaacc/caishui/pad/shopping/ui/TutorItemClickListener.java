/*
 * Opens the elective center for a tapped tutor, given as a CourseTag, when a network is available,
 * and shows a toast otherwise; unlike the topic path, it sends no topic extras.
 */
package com.obdera.chinaacc.caishui.pad.shopping.ui;

import android.content.Intent;

import com.obdera.chinaacc.caishui.pad.R;
import com.obdera.chinaacc.caishui.pad.shopping.entity.CourseTag;
import com.obdera.lib.util.NetworkUtils;
import com.obdera.lib.widget.ToastUtils;

class TutorItemClickListener implements com.obdera.chinaacc.caishui.pad.shopping.adapter.MajorAdapter.OnMajorButtonClickListener {

    final ChooseTutoringActivty activity;

    TutorItemClickListener(ChooseTutoringActivty choosetutoringactivty) {
        activity = choosetutoringactivty;
    }

    @Override
    public void onButtonClick(int i, int j, CourseTag coursetag) {
        if (NetworkUtils.isNetworkAvailable(activity)) {
            Intent intent = new Intent(activity, ElectiveCenterActivity.class);
            intent.putExtra("FROM", "ChooseTutoringActivty");
            // A null tag still opens the screen, with only FROM set.
            if (coursetag != null) {
                // The tag's id and name become TutorId and TutorName.
                intent.putExtra("TutorId", coursetag.getTagId());
                intent.putExtra("TutorName", coursetag.getTagName());
            }
            activity.startActivity(intent);
        } else {
            ToastUtils.showToast(activity, R.string.shopping_detect_available_false);
        }
    }
}
