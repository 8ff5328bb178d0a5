/*
 * Fetches the courses of one subject. As a DispatchLoader callback it queues a string request, and
 * the response listener calls back into parseCourseList to build CourseItem objects, marking each
 * as purchased or not through ShoppingDao. parseCourseList always returns a map with code, msg and
 * courseList keys, whose values may be null or an empty list.
 */
package com.obdera.chinaacc.caishui.pad.shopping.request;

import com.android.volley.toolbox.StringRequest;
import com.obdera.chinaacc.caishui.pad.app.entity.PageExtra;
import com.obdera.chinaacc.caishui.pad.shopping.api.ShoppingApi;
import com.obdera.chinaacc.caishui.pad.shopping.database.ShoppingDao;
import com.obdera.chinaacc.caishui.pad.shopping.entity.CourseItem;
import com.obdera.chinaacc.caishui.pad.shopping.loader.DispatchLoader;
import com.obdera.frame.activity.BaseApplication;
import com.obdera.frame.log.LogUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/** 获取某科目下的所有课程 <br>* */
public class SubjectCourseLoader  implements DispatchLoader.DispatchCallback {

	private static final String TAG = SubjectCourseLoader.class.getSimpleName();
	private String userId;
	private String subjectId;

	/** 获取某科目下的所有课程
	 * @param subjectId 该科目ID
	 */
	public SubjectCourseLoader(String subjectId) {
		this.subjectId = subjectId;
		// The uid is read once at construction and used for every purchase lookup this loader
		// makes.
		this.userId = PageExtra.getUid();
	}

	@Override
	public void onLoaded(DispatchLoader.DispatchHandler mHandler) {
		LogUtil.d(TAG, "获取某科目下的课程"+ "课程");
		String url = ShoppingApi.fetchSubjectCourses(subjectId);
		LogUtil.d(TAG, url);
		StringRequest request = new StringRequest(url,
				new CourseResponseListener(this, mHandler), new CourseErrorListener(
						this, mHandler));
		BaseApplication.getInstance().getRequestQueue().add(request);
	}

	public Map<String, Object> parseCourseList(String json) {
		ShoppingDao baseDao = new ShoppingDao();
		ShoppingDao courseDb = new ShoppingDao();
		Map<String, Object> map = new HashMap<String, Object>();
		List<CourseItem> courses = new ArrayList<CourseItem>();
		String code = null;
		String message = null;
		try {
			JSONObject json1 = new JSONObject(json);
			// getString throws when code is missing, which lands in the catch and leaves code
			// null, so callers treat the reply as failed.
			code = json1.getString("code");
			if(code != null && code.equals("1")){
				JSONArray courseList = json1.getJSONArray("courseList");
				for (int i = 0; i < courseList.length(); i++) {
					JSONObject state = (JSONObject) courseList.get(i);
					CourseItem c = new CourseItem();
					c.setCourseId(state.getString("courseid").trim());
					c.setCloseDate(state.getString("closeDate"));
					c.setDispOrder(state.getInt("dispOrder"));
					c.setEduSubjectId(state.getInt("eduSubjectID"));
					// getInt followed by widening to float means the stored price is always a
					// whole number.
					c.setPrice(state.getInt("price"));
					c.setTitle(state.getString("mobileTitle"));
					c.setPurchased(baseDao.hasPurchasedCourse(state.getString("courseid").trim(),userId));
					courses.add(c);
				}
			}else{
				// On a code other than "1", the server message is kept and the course list stays
				// empty.
				message = json1.getString("msg");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		map.put("code", code);
		map.put("msg", message);
		map.put("courseList", courses);
		return map;
	}

}
