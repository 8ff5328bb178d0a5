/*
 * Home button of the order screen: it opens SubjectActivity with FLAG_ACTIVITY_CLEAR_TOP, which
 * closes activities stacked above an existing one, and finishes the order screen so back does not
 * return to it.
 */
package com.obdera.chinaacc.caishui.pad.shopping.ui;

import android.content.Intent;
import android.view.View;

import com.obdera.chinaacc.caishui.pad.course.ui.SubjectActivity;

/** 打开科目 */
class OpenSubjectClickListener implements View.OnClickListener {
    final OrderActivity activity;

    OpenSubjectClickListener(OrderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity.activity, SubjectActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activity.startActivity(intent);
        activity.activity.finish();
    }
}
