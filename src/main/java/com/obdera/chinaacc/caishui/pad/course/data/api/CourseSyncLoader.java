/*
 * Parses the course-sync JSON reply and writes its courses into the local database in one
 * transaction. When code is "1", the user's stored course rows are replaced by the array entries,
 * and each entry is saved as a course with its subject and topic link. The subjects then read back
 * for that uid are returned. Any other code is returned as the list's only element.
 */
package com.obdera.chinaacc.caishui.pad.course.data.api;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.obdera.chinaacc.caishui.pad.app.service.CourseAccessService;
import com.obdera.chinaacc.caishui.pad.app.service.SubjectService;
import com.obdera.chinaacc.caishui.pad.course.model.Chapter;
import com.obdera.chinaacc.caishui.pad.course.model.Subject;
import com.obdera.frame.task.DatabaseHelper;
import com.obdera.lib.util.DateUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

class CourseSyncLoader implements DataLoader.Loader {
	final DataLoader owner;

	CourseSyncLoader(DataLoader owner) {
		this.owner = owner;
	}

	public List<Object> loadCourses(Context context, MajorQueryBuilder params,
			Object result) {
		SQLiteDatabase db = DatabaseHelper.getInstance().getDatabase();
		List<Chapter> courseList = new ArrayList<>();
		// setTransactionSuccessful is reached only when parsing finishes, so after an exception
		// endTransaction rolls back what this connection wrote in the meantime.
		db.beginTransaction();
		String response = (String) result;
		List objs = new ArrayList<>();
		try {
			JSONObject json = new JSONObject(response);
			String uid = json.optString("uid");
			String code = json.optString("code");
			if ("1".equals(code)) {
				if (json.has("myCourseInfo")) {
					JSONArray ja = json.optJSONArray("myCourseInfo");
					int length = ja.length();
					// Stored courses for the uid are deleted only when the reply has at least one
					// entry, so an empty array keeps the old rows.
					boolean del = length > 0;
					if (del) {
						CourseAccessService.deleteByUid(uid);
					}
					for (int i = 0; i < length; i++) {
						JSONObject obj = ja.optJSONObject(i);
						if (obj != null) {
							Chapter chapter = new Chapter();
							String chapterId = obj.optString("courseID").trim();
							chapter.setChapterId(chapterId);
							chapter
									.setDescription(obj.optString(
											"eduSubjectID").trim());
							// The end date goes into the chapter URL field and is formatted with
							// DateUtil when the course is saved.
							chapter.setChapterUrl(obj.optString("dateEnd"));
							String title = obj.optString("mobileTitle");
							// The literal text "null" counts as missing here too, so the plain
							// title is used instead of the mobile one.
							if (TextUtils.isEmpty(title)
									|| "null".equals(title)) {
								title = obj.optString("title");
							}
							chapter.setChapterName(title);
							// A downLoad value of "Y" is stored as sort index 1, and anything else
							// as 0.
							chapter.setSortIndex("Y".equals(obj
									.optString("downLoad")) ? 1 : 0);
							chapter.setLessonCount(obj.optString("boardID"));
							chapter.setStartTime(obj.optString("disporder"));
							// Fields sent as the text "null" get fixed defaults; an empty string
							// is kept.
							String subjectId = DataLoader.valueOrDefault(obj.optString(
									"subjectID").trim(), "-168");
							String subName = DataLoader.valueOrDefault(obj.optString(
									"subjectName").trim(), "其他课程系列");
							String subUrl = DataLoader.valueOrDefault(obj
									.optString("squence").trim(), "999");
							chapter.note = subjectId;
							Subject subject = new Subject();
							subject.setSubjectUrl(subUrl);
							subject.setSubjectId(subjectId);
							subject.setSubjectName(subName);
							courseList.add(chapter);
							SubjectService.saveSubject(chapter.getChapterId(),
									chapter.getChapterName());
							CourseAccessService.saveCourse(uid, chapter
									.getChapterId(), chapter.getSortIndex(),
									DateUtil.formatDate(chapter
											.getChapterUrl()), chapter
											.getLessonCount(), subject);
							SubjectService.saveTopicSubject(chapter
									.getDescription(), chapter.getChapterId());
						}
					}
					// The returned list is read back from the database for this uid after all the
					// saves.
					objs = SubjectService.querySubjects(uid);

				}
			} else {
				// A failure code is passed back as the single list element for the caller to
				// inspect.
				objs.add(code);
			}
			db.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
		}
		db.endTransaction();
		return objs;
	}

	@Override
	public Object load(Context context, MajorQueryBuilder params, Object result) {
		return loadCourses(context, params, result);
	}
}
