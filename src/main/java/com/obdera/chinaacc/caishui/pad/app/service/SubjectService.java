/*
 * Reads and writes the SUBJECT table and its links to users (course_user_course) and to topics
 * (topic_subject). querySubjects joins a user's courses with their subject names, groups the rows
 * by categoryid into Subject objects in category order, and drops expired courses as well as any
 * category left with none. saveSubject works as an upsert by cid, and saveTopicSubject inserts a
 * link only when the pair is absent. getSubject resolves the course id held by PageExtra against
 * the user's local courses. Most methods print exceptions and swallow them.
 */
package com.obdera.chinaacc.caishui.pad.app.service;

import android.content.ContentValues;
import android.database.Cursor;

import com.obdera.chinaacc.caishui.pad.app.entity.PageExtra;
import com.obdera.chinaacc.caishui.pad.course.data.DatabaseManager;
import com.obdera.chinaacc.caishui.pad.course.model.Chapter;
import com.obdera.chinaacc.caishui.pad.course.model.Subject;
import com.obdera.lib.util.DateUtil;
import com.obdera.lib.util.StringUtils;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class SubjectService {
	/**
	 * Chapter fields carry course data here: chapterId holds the course id, chapterName the name,
	 * sortIndex downloadOpen, chapterUrl enddate, lessonCount boardid, and note the categoryid.
	 * The method returns an empty list when there are no rows or when any exception occurs.
	 */
	public static List<Subject> querySubjects(String uid) {
		List<Subject> subjectList = new ArrayList<Subject>();
		try {  
	            String sql = "select a.cid,a.name,b.downloadOpen,b.enddate,b.boardid,b.categoryid,b.categoryname from SUBJECT as a inner join course_user_course as b on a.cid = b.courseid  where b.uid = ? and b.categoryid is not null order by b.categorysequence asc ";
	            Cursor cur = DatabaseManager.getInstance().query(sql,
	                    new String[] { uid });
	     
	            
	            // LinkedHashMap keeps categories in first-seen order, so the returned subjects
	            // follow categorysequence.
	            Map<String,Subject> subjectHashMap=new LinkedHashMap<String,Subject>();
	            List<Chapter> allList = new ArrayList<Chapter>();// 所有章节
	            List<Chapter> levelList ;
	            if (cur.getCount() > 0 && cur.moveToFirst()) {
	                do {
	                    Chapter model = new Chapter();
	                    model.setChapterId(cur.getString(0));
	                    model.setChapterName(cur.getString(1));
	                    model.setSortIndex(cur.getInt(2));
	                    model.setChapterUrl(cur.getString(3));
	                    model.setLessonCount(cur.getString(4));
	                    model.note=cur.getString(5).trim();
	                    // Creates one Subject per distinct trimmed categoryid; its name comes from
	                    // the first row of that category.
	                    if (!subjectHashMap.containsKey((model.note))) {
	                    	Subject subject=new Subject();
	                    	subject.setSubjectId((model.note));
	                    	subject.setSubjectName(cur.getString(6));
	                    	subjectHashMap.put(model.note,subject);
						}
	                    if(DateUtil.isNotExpired(cur.getString(3))){
	                    	allList.add(model);
	                    }
	                    
	                } while (cur.moveToNext());
	            }
	            cur.close();
	            CopyOnWriteArrayList<Chapter> allArrayList=new CopyOnWriteArrayList<Chapter>(allList);
	            for (Map.Entry<String, Subject> map: subjectHashMap.entrySet()) {
	            	Subject subject=map.getValue();
	            	String subjectid=map.getKey();
	            	levelList=new ArrayList<Chapter>();
	            	for (Chapter chapter : allArrayList) {
						if (subjectid.equals(chapter.note)) {
							levelList.add(chapter);
							allArrayList.remove(chapter);
						}
					}
	            	if (!levelList.isEmpty()) {
						subject.setChapters(levelList);
						subjectList.add(subject);
					}
	            	
	            }

	    } catch (Exception e) {
	            e.printStackTrace();
	    }
		return subjectList;
	}
	
	/**
	 * 保存科目
	 * 
	 * @param cid
	 * @param name
	 */
	public static void saveSubject(String cid,String name) {
		try {
			String whereClause = "cid= ?";
            String[] whereArgs = { cid };
            ContentValues values = new ContentValues();
            values.put("cid",cid);
            values.put("name",name);
            
            // update returns the number of rows changed, so an unknown cid falls through to the
            // insert, and repeated calls keep a single row per cid.
            int rst = DatabaseManager.getInstance().update("SUBJECT",
                            values, whereClause, whereArgs);
            if (rst <= 0) {
                    DatabaseManager.getInstance().insert("SUBJECT", null, values);
            }
        } catch (Exception e) {
                e.printStackTrace();
        }
	}
	
	/**
	 * 保存顶层id和科目id
	 * 
	 * @param topicId
	 * @param subjectId
	 */
	public static void saveTopicSubject(String topicId, String subjectId) {
		try {
			// 如果不存在就插入
			if (!existsTopicSubject(topicId,subjectId)) {
				// A failed lookup also makes existsTopicSubject return false, so a query error
				// leads to an insert attempt.
				String sql = "insert into topic_subject(tid,subjectid) values (?,?)";
				DatabaseManager.getInstance().execSql(sql,
						new String[] { topicId,subjectId });
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns true when at least one row matches, and false when none match or the query throws.
	 */
	public static boolean existsTopicSubject(String topicId, String subjectId) {
		boolean flag = true;
		try {
			String sql = "select * from topic_subject where tid=? and subjectid=?";
			Cursor cursor = DatabaseManager.getInstance().query(sql,
					new String[] { topicId,subjectId });
			if (cursor == null || cursor.getCount() <= 0) {
				flag = false;
			}
			cursor.close();
		} catch (Exception e) {
			flag = false;
			e.printStackTrace();
		}
		return flag;
	}
	
	/**
	 * Removes only the SUBJECT row; the links in topic_subject and course_user_course are left
	 * untouched.
	 */
	public static void deleteSubject(String  subjectId) {
		if (StringUtils.isNotNull(subjectId)) {
			try {
				String[] whereArgs = { subjectId };
				String whereClause = "delete from SUBJECT where cid = ?";
	            DatabaseManager.getInstance().execSql(whereClause,whereArgs);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 用户最近进入的课程：PageExtra保存的课程编号，且须是该用户本地保存的课程
	 * 
	 * @param uid
	 * @return 课程编号、名称和boardid(lessonCount)，没有时返回null
	 */
	public static Chapter getSubject(String uid) {
		Chapter chapter = null;
		String courseId = PageExtra.getSubjectId();
		// Returns null when uid, or the course id from PageExtra, fails isNotNull.
		if (StringUtils.isNotNull(uid) && StringUtils.isNotNull(courseId)) {
			String sql = "select a.name,b.boardid from SUBJECT as a inner join course_user_course as b on a.cid = b.courseid where b.uid = ? and b.courseid = ?";
			Cursor cur = DatabaseManager.getInstance().query(sql, new String[] { uid, courseId });
			// moveToFirst is false on an empty cursor, so no match leaves chapter null; when
			// several rows match, only the first is used.
			if (cur.moveToFirst()) {
				chapter = new Chapter();
				chapter.setChapterId(courseId);
				chapter.setChapterName(cur.getString(0));
				chapter.setLessonCount(cur.getString(1));
			}
			cur.close();
		}
		return chapter;
	}
}
