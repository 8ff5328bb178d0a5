/*
 * Writes and removes rows in TOPIC_SUBJECT, the link between a topic and a subject; errors are
 * printed rather than thrown.
 */
package com.obdera.chinaacc.caishui.pad.app.service;

import com.obdera.chinaacc.caishui.pad.course.data.DatabaseManager;
import com.obdera.lib.util.StringUtils;

/**
 * 大主题与科目关联数据存储
 *
 */
public class TopicSubjectService {

	/**
	 * 插入数据库
	 * 
	 * @param topicId
	 * @param subjectId
	 */
	public static void insertTopicSubject(String topicId, String subjectId) {
		try {
			// Inserts unconditionally; SubjectService.saveTopicSubject is the variant that first
			// checks for an existing pair.
			String sql = "insert into TOPIC_SUBJECT(tid,subjectid) values (?,?)";
			DatabaseManager.getInstance().execSql(sql, new Object[] { topicId, subjectId });
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 删除数据库
	 * 
	 * @param topicId
	 */
	public static void deleteTopicSubjects(String topicId) {
		// Removes every subject link for the topic; nothing happens when topicId fails isNotNull.
		if (StringUtils.isNotNull(topicId)) {
			try {
				String[] whereArgs = { topicId };
				String sql = "delete from TOPIC_SUBJECT where tid = ?";
				DatabaseManager.getInstance().execSql(sql, whereArgs);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
