/*
 * Replaces the stored catalogue of majors and their lessons with the given list inside one SQLite
 * transaction, then sends message 22 to the handler. All majors and topics are deleted first. Each
 * non-null major is then inserted. For each non-null lesson, its icon subject and topic-subject
 * links are cleared and rewritten alongside the lesson and its major link. A failure anywhere
 * rolls the whole rewrite back.
 */
package com.obdera.chinaacc.caishui.pad.app.background;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;

import com.obdera.chinaacc.caishui.pad.app.entity.LessonEntity;
import com.obdera.chinaacc.caishui.pad.app.entity.MajorEntity;
import com.obdera.chinaacc.caishui.pad.app.service.MajorDao;
import com.obdera.chinaacc.caishui.pad.app.service.SubjectService;
import com.obdera.chinaacc.caishui.pad.app.service.TopicService;
import com.obdera.chinaacc.caishui.pad.app.service.TopicSubjectService;
import com.obdera.chinaacc.caishui.pad.course.data.DatabaseManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 课程保存的后台任务
 * 
 */
public class CourseSaveTask implements Runnable {
	private Handler handler;
	private SQLiteDatabase database;
	private Context context;
	private List<MajorEntity> items;

	public CourseSaveTask(Context context, Handler handler,
			List<MajorEntity> items) {
		this.context = context;
		this.handler = handler;
		this.items = items;
		database = DatabaseManager.getInstance().getDatabase();
	}

	@Override
	public void run() {
		// A null or empty list leaves the database untouched and sends no message.
		if (items == null || items.size() <= 0)
			return;
		int pNum = items.size();
		database.beginTransaction();
		try {
			if (items != null && pNum > 0) {
				// 删除所有主修
				MajorDao.deleteAllMajors();
				// 删除所有课程
				TopicService.deleteAllTopics();
				for (int i = 0; i < pNum; i++) {
					MajorEntity major = items.get(i);
					if (major == null)
						continue;
					// 保存主修
					MajorDao.insertMajor(major);
					// The cast needs getItems to return an ArrayList; anything else throws
					// ClassCastException and rolls back every delete already made.
					ArrayList<LessonEntity> topics = (ArrayList<LessonEntity>) major
							.getItems();
					if (topics == null)
						continue;
					// 课程数量
					int tNum = topics.size();
					// 删除该主修对应的课程
					if (tNum > 0)
						MajorDao.deleteMajorTopics(major.getName());
					for (int j = 0; j < tNum; j++) {
						LessonEntity topic = topics.get(j);
						if (topic == null){
							continue;
						}
						// 删除主题课程图标
						SubjectService.deleteSubject(topic.getIconUrl());
						// 删除主题与课程对应关系
						TopicSubjectService.deleteTopicSubjects(topic.getName());
						// 保存课程
						MajorDao.insertTopic(topic);
						// 保存该课程与主修的对应关系
						MajorDao.insertMajorTopic(topic.getName(),
								major.getName());
						// 保存换课程所属主题
						SubjectService.saveSubject(topic.getIconUrl(),
								topic.getSummary());
						// 保存课程与主题对应关系(默认为自己对应的主题)
						TopicSubjectService.insertTopicSubject(topic.getName(),
								topic.getIconUrl());
					}
				}
			}
			// Reached only when every DAO call returned; if one throws, endTransaction rolls back
			// and the exception skips the message below.
			database.setTransactionSuccessful();
		} finally {
			database.endTransaction();
		}
		handler.sendEmptyMessage(22);
	}

}
