/*
 * Finishes PathActivity when the close view is clicked, the same action the back listener
 * performs.
 */
package com.obdera.chinaacc.caishui.pad.app.ui;

import android.view.View;

class PathCloseClickListener implements View.OnClickListener {

    // 需要调用Activity的引用
    private final PathActivity activity;

    PathCloseClickListener(PathActivity context) {
        activity = context;
    }

    /**
     * 点击关闭按钮
     */
    public void onClick(View arg0) {
        activity.finish();
    }

}
