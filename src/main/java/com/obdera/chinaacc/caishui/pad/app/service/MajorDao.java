/*
 * Static helpers over the major, topic and major_topic tables. insertMajor and insertTopic write
 * entity fields into rows, and insertMajorTopic records which topic belongs to which major. The
 * two readers rebuild MajorEntity objects and attach each major's topics through
 * TopicService.queryTopicsByMajor. The majorid column is written from getName and read back into
 * setName, and majorname pairs with getCode and setCode, so a MajorEntity's name carries its id.
 * Writers print and swallow their exceptions.
 */
package com.obdera.chinaacc.caishui.pad.app.service;

import android.database.Cursor;

import com.obdera.chinaacc.caishui.pad.app.entity.LessonEntity;
import com.obdera.chinaacc.caishui.pad.app.entity.MajorEntity;
import com.obdera.chinaacc.caishui.pad.course.data.DatabaseManager;
import com.obdera.lib.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class MajorDao {

	public static void deleteMajorTopics(String majorID) {
		// An empty majorID deletes nothing.
		if (StringUtils.isNotEmpty(majorID)) {
			try {
				String sql = "delete from major_topic where majorid = ?";
				DatabaseManager.getInstance().execSql(sql,new Object[]{majorID});
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	public static void deleteAllMajors() {
		try {
				// Clears only the major table; major_topic and topic rows stay in place.
				String sql = "delete from major";
				DatabaseManager.getInstance().execSql(sql);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 插入topicID与majorID的对应值
	 * @param topicId
	 * @param majorId
	 */
	public static void insertMajorTopic(String topicId,String majorId){
		try {
			String sql = "insert into major_topic(topicid,majorid) values (?,?)";
			DatabaseManager.getInstance().execSql(sql, new Object[]{topicId, majorId});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	

	public static void insertTopic(LessonEntity ware){
		try {
			// tid is filled from getName and tname from getCode, following the same id-in-name
			// pairing as majors.
			String sql = "insert into topic(tid,tname,seqence) values (?,?,?)";
			DatabaseManager.getInstance().execSql(sql, new Object[]{ware.getName()
					,ware.getCode(),ware.getSequence()});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public static void insertMajor(MajorEntity major){
		try {
			String sql = "insert into major(majorid,majorname,seqence) values (?,?,?)";
			DatabaseManager.getInstance().execSql(sql, new Object[]{major.getName()
					,major.getCode(),major.getCount()});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public static List<MajorEntity> getAllMajors() {
		String sql = "select * from major ORDER BY seqence ASC";
		Cursor c = DatabaseManager.getInstance().query(sql, null);
		List<MajorEntity> majorList = null;
		// Returns null when the table has no rows, but an empty list when rows exist and none has
		// topics, so callers must check both.
		if(c.getCount() > 0){
			// 开始游标
			if (c.moveToFirst()) {
				majorList = new ArrayList<MajorEntity>();
				do {
					MajorEntity major = new MajorEntity();
					String majorId = c.getString(c.getColumnIndex("majorid"));
					major.setName(majorId);
					major.setCode(c.getString(c.getColumnIndex("majorname")));
					major.setCount(c.getInt(c.getColumnIndex("seqence")));
					// Runs one topic query per major. Majors whose topic list is null or empty are
					// left out of the result.
					List<LessonEntity> topics = TopicService.queryTopicsByMajor(majorId);
					if (topics != null && !topics.isEmpty()) {
						major.setItems(topics);
						majorList.add(major);
					}
					
				} while (c.moveToNext()); // 循环移动游标
				
			}
		}
		
		c.close();
		
		return majorList;
	}
	
	public static List<MajorEntity> searchMajorsByName(String name) {
		String sql = "select * from major where majorname like ? ORDER BY seqence ASC";
		// The term is wrapped in % for a substring match on majorname, which holds the getCode
		// value. A % or _ inside name acts as a LIKE wildcard, and a null name becomes the text
		// "null" through string concatenation.
		Cursor c = DatabaseManager.getInstance().query(sql, new String[]{"%"+name+"%"});
		// Unlike getAllMajors, this always returns a list, which is empty when nothing matches.
		List<MajorEntity> majorList = new ArrayList<MajorEntity>();
		if(c.getCount() > 0){
			// 开始游标
			if (c.moveToFirst()) {
				do {
					MajorEntity major = new MajorEntity();
					String majorId = c.getString(c.getColumnIndex("majorid"));
					major.setName(majorId);
					major.setCode(c.getString(c.getColumnIndex("majorname")));
					major.setCount(c.getInt(c.getColumnIndex("seqence")));
					List<LessonEntity> topics = TopicService.queryTopicsByMajor(majorId);
					if (topics != null && !topics.isEmpty()) {
						major.setItems(topics);
						majorList.add(major);
					}
					
				} while (c.moveToNext()); // 循环移动游标
				
			}
		}
		
		c.close();
		
		return majorList;
	}
}
