/*
 * Opens the elective center for a tapped topic row when a network is available, with FROM set to
 * ChooseTutoringActivty; otherwise it shows a toast.
 */
package com.obdera.chinaacc.caishui.pad.shopping.ui;

import android.content.Intent;

import com.obdera.chinaacc.caishui.pad.R;
import com.obdera.chinaacc.caishui.pad.shopping.entity.CourseList;
import com.obdera.lib.util.NetworkUtils;
import com.obdera.lib.widget.ToastUtils;

class TopicItemClickListener implements com.obdera.chinaacc.caishui.pad.shopping.adapter.TopicRowAdapter.OnButtonClickListener {

    final ChooseTutoringActivty activity;

    TopicItemClickListener(ChooseTutoringActivty choosetutoringactivty) {
        activity = choosetutoringactivty;
    }

    @Override
    public void onButtonClick(int i, int j, CourseList courselist) {
        if (NetworkUtils.isNetworkAvailable(activity)) {
            Intent intent = new Intent(activity, ElectiveCenterActivity.class);
            intent.putExtra("FROM", "ChooseTutoringActivty");
            // A null list still opens the screen, just without tutor or topic extras.
            if (courselist != null) {
                // The list's fields carry the ids here: code becomes TutorId, message becomes
                // TutorName, total becomes TopicId and name becomes TopicName.
                intent.putExtra("TutorId", courselist.getCode());
                intent.putExtra("TutorName", courselist.getMessage());
                intent.putExtra("TopicId", courselist.getTotal());
                intent.putExtra("TopicName", courselist.getName());
            }
            activity.startActivity(intent);
        } else {
            ToastUtils.showToast(activity, R.string.shopping_detect_available_false);
        }
    }
}
