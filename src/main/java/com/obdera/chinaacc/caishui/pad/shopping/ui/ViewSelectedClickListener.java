/*
 * Confirm button of the prompt: it opens HasSelectedActivity with the selected course ids under
 * request code 0x01ce, the code that PromptActivty.onActivityResult waits for.
 */
package com.obdera.chinaacc.caishui.pad.shopping.ui;

import android.content.Intent;
import android.view.View;

class ViewSelectedClickListener implements View.OnClickListener {

    final PromptActivty activity;

    ViewSelectedClickListener(PromptActivty activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // 已选课程
        Intent intent = new Intent(activity, HasSelectedActivity.class);
        intent.putExtra("selectCourse", activity.selectCourse);
        activity.startActivityForResult(intent, 0x01ce);

    }

}
