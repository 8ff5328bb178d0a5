/*
 * Reads and clears topic data for display. queryTopicsByMajor lists the topics linked to a major
 * in seqence order and runs a second query per topic to attach one subject; topics with no linked
 * subject are left out. searchTopics finds topics by a substring of tname. Both pack results into
 * LessonEntity with repurposed fields: name holds tid, code holds tname, iconUrl holds the subject
 * cid, and summary holds the subject name.
 */
package com.obdera.chinaacc.caishui.pad.app.service;

import android.database.Cursor;
import android.text.TextUtils;

import com.obdera.chinaacc.caishui.pad.app.entity.LessonEntity;
import com.obdera.chinaacc.caishui.pad.course.data.DatabaseManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 大主题存储
 * 
 */
public class TopicService {

	/**
	 * 查询自己专业下的主题 
	 * 
	 * @param majorId
	 */

	public static List<LessonEntity> queryTopicsByMajor(String majorId) {
		List<LessonEntity> topicList = new ArrayList<LessonEntity>();
		LessonEntity topic = null;
		try {
			String sql = "select distinct a.tid,a.tname,a.seqence from TOPIC as a inner join major_topic as b on a.tid = b.topicid  where  b.majorid= ? order by a.seqence asc";
			Cursor cursor = DatabaseManager.getInstance().query(sql, new String[] { majorId });
			if (cursor.getCount() > 0 && cursor.moveToFirst()) {
				do {
					topic = new LessonEntity();
						topic.setName(cursor.getString(cursor
								.getColumnIndex("tid")));
						topic.setCode(cursor.getString(cursor	
								.getColumnIndex("tname")));
					    topic.setSequence(cursor.getInt(cursor
								.getColumnIndex("seqence")));
					    //第一个科目id和科目名称
					    String sql1="select distinct a.name,a.cid from subject as a inner join topic_subject as b on b.subjectid = a.cid where b.tid = "+cursor.getString(cursor.getColumnIndex("tid"));
					    Cursor cursor1=DatabaseManager.getInstance().query(sql1, null);
						if(cursor1.moveToNext()){
							topic.setIconUrl(cursor1.getString(cursor1.getColumnIndex("cid")));
							topic.setSummary(cursor1.getString(cursor1.getColumnIndex("name")));
						}
						// A topic whose subject lookup found nothing has an empty iconUrl and is
						// skipped, so every returned topic carries a subject.
						if (!TextUtils.isEmpty(topic.getIconUrl())) {
							topicList.add(topic);
						}
						 cursor1.close();
				} while (cursor.moveToNext());
			}
			cursor.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return topicList;
	}

	/**
	 * 删除所有主题
	 * 
	 */
	public static void deleteAllTopics() {
		try {
			String sql = "delete from TOPIC";
			// Removes every TOPIC row; the major_topic and topic_subject links are kept.
			DatabaseManager.getInstance().execSql(sql);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 根据名称查询主题
	 * 
	 * @param name
	 * @return List<LessonEntity>
	 */
	public static List<LessonEntity> searchTopics(String name){
		// Grouping by a.tid yields one row per topic even when it has several subjects; the query
		// does not fix which subject's cid and name appear. Unlike the other readers here, errors
		// are not caught and pass to the caller.
		String sql="select a.tid,name,a.tname,c.cid from topic as a inner join topic_subject as b on b.tid=a.tid inner join  subject as c on c.cid=b.subjectid where tname like ? group by a.tid ORDER BY seqence ASC";
		// The name is wrapped in % for a substring match; any % or _ inside it also acts as a LIKE
		// wildcard.
		Cursor cursor=DatabaseManager.getInstance().query(sql, new String[] { "%"+name+"%" });
		List<LessonEntity> list = new ArrayList<LessonEntity>();
		if(cursor.getCount()>0&&cursor.moveToFirst()){
			do{
				LessonEntity topic=new LessonEntity();
				topic.setName(cursor.getString(cursor.getColumnIndex("tid")));
				topic.setCode(cursor.getString(cursor.getColumnIndex("tname")));	
				topic.setIconUrl(cursor.getString(cursor.getColumnIndex("cid")));
				topic.setSummary(cursor.getString(cursor.getColumnIndex("name")));
				list.add(topic);
			}while(cursor.moveToNext());
		}
		cursor.close();
		return list;	
		
	}
	
}
