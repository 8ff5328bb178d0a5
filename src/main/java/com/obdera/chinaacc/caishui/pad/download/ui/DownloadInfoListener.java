/*
 * Reads the download permission from a JSON reply into the activity's purchaseState. It persists
 * that value for the current subject and user only when the value is 1.
 */
package com.obdera.chinaacc.caishui.pad.download.ui;

import com.android.volley.Response;
import com.obdera.chinaacc.caishui.pad.app.entity.PageExtra;

import org.json.JSONObject;

//接收HTTP返回结果，仅更新课程的购买状态
class DownloadInfoListener implements Response.Listener<String> {

    final DownLoadListActivity activity;

    DownloadInfoListener(DownLoadListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(String json) {
        try {
            JSONObject jsonObject = new JSONObject(json);
            // A code other than 1, or a body that fails to parse, leaves purchaseState as it was.
            // Values other than 1 stay only in the field and are not written to courseDataManager.
            if (jsonObject.optInt("code") == 1) {
                activity.purchaseState = jsonObject.optInt("downLoad");
                if (activity.purchaseState == 1) {
                    activity.courseDataManager.setDownloadOpen(PageExtra.getSubjectId(), PageExtra.getUid(), activity.purchaseState);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
