/*
 * Builds the course close-time JSON payload from chapters and deletes a user's course and cware
 * links. Each database call prints and swallows its own failure.
 */
package com.obdera.chinaacc.caishui.pad.app.service;

import java.util.List;

import com.obdera.chinaacc.caishui.pad.course.data.DatabaseManager;
import com.obdera.chinaacc.caishui.pad.course.model.Chapter;
import com.obdera.lib.util.DateUtil;

import org.json.JSONStringer;

public class ServiceHelper {

	/**
	 * 生成课程的关闭时间json
	 * @param cwareList
	 * @return json:{'courseIDs':[{'courseID':...,'closeTime':...}]}，出错时返回空字符串
	 */
	public static String toCourseCloseJson(List<Chapter> cwareList) {
		JSONStringer js = new JSONStringer();
		try {
			js.object().key("courseIDs").array();
			// Chapters whose chapterUrl fails DateUtil.isValidDate are skipped, so three chapters
			// with one bad date yield an array of two objects. A null list throws inside the try
			// and yields the empty string.
			for (Chapter chapter : cwareList) {
				if (DateUtil.isValidDate(chapter.getChapterUrl())) {
					// courseID takes the chapter's chapterId, and closeTime takes the chapterUrl
					// date reformatted by DateUtil.
					String closeTime = DateUtil.formatDate(chapter.getChapterUrl());
					js.object()
					.key("courseID").value(chapter.getChapterId())
					.key("closeTime").value(closeTime)
					.endObject();
				}
			}
			js.endArray().endObject();
			return js.toString();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}
	
	/**
	 * 删除用户的所有数据
	 * @param uid
	 */
	public static void deleteUserData(String uid) {
		// Courses are cleared first. Because each delete catches its own exception, the cware
		// delete still runs if the course delete fails.
		deleteUserCourses(uid);
		deleteUserCwares(uid);
	}
	
	/**
	 * 删除用户所有的课程信息
	 * @param uid
	 */
	public static void deleteUserCourses(String uid) {
		try {
			String sql = "delete from course_user_course where uid = ?";
			DatabaseManager.getInstance().execSql(sql, new Object[]{uid});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 删除用户所有的课件信息
	 * @param uid
	 */
	public static void deleteUserCwares(String uid) {
		try {
			String sql = "delete from course_user_cware where uid = ?";
			DatabaseManager.getInstance().execSql(sql, new Object[]{uid});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
