/*
 * Finishes PathActivity when the back view is clicked; no result is set before finishing.
 */
package com.obdera.chinaacc.caishui.pad.app.ui;

import android.view.View;

/**
 * 界面点击相关事件
 * 
 */
class PathBackClickListener implements View.OnClickListener {

    // 需要调用Activity的引用
    private final PathActivity activity;

    PathBackClickListener(PathActivity context) {
        activity = context;
    }

    /**
     * 点击返回按钮
     */
    public void onClick(View v) {
        activity.finish();
    }

}
