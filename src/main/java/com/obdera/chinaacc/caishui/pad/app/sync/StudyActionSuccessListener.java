/*
 * Handles the study-action upload reply: on code 1 it deletes the user's stored study actions, and
 * after the reply it sends message 2 to the service's Handler.
 */
package com.obdera.chinaacc.caishui.pad.app.sync;

import com.android.volley.Response;
import com.obdera.chinaacc.caishui.pad.app.entity.PageExtra;
import com.obdera.chinaacc.caishui.pad.app.service.StudyActionStore;
import com.obdera.frame.log.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

 class StudyActionSuccessListener implements Response.Listener<String> {

	final  StudyActionSync owner;
	StudyActionSuccessListener(StudyActionSync owner){
		this.owner=owner;
	}
	
	@Override
	public void onResponse(String result) {
		LogUtil.d("SYNC", "save cware kcjy time\n\tresult:" + result);
		// A null result skips parsing. An empty string still reaches JSONObject, which throws and
		// ends in the catch.
		if (result != null) {
			JSONObject json;
			try {
				json = new JSONObject(result);
				// getString throws when code is missing, so such a reply deletes nothing but still
				// falls through to the done message.
				String code = json.getString("code");
				// Only code "1" means the server took the data.
				if ("1".equals(code)) {
					// 上传成功，删除本地的上传的数据
					StudyActionStore.deleteStudyActions(PageExtra.getUid());
					LogUtil.info("SYNC", "code:" + code + " 删除用户的学习记录"
							+ PageExtra.getUid());
					LogUtil.info("SYNC", "同步完成学习行为数据");
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		// Any reply ends the study-action part, so that the service can stop.
		if (owner.listener != null) {
			owner.listener.sendEmptyMessage(2);
		}
		
	}
}
