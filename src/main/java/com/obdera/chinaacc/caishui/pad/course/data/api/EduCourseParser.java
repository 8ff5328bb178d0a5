/*
 * Synchronizes the course catalogue from a JSON response inside one database transaction. It wipes
 * all majors and topics, inserts a major for each course, and for each usable subject rewrites the
 * topic, major-topic link, subject and topic-subject rows. It returns only majors that gained at
 * least one subject, each carrying its LessonEntity list. setTransactionSuccessful is reached only
 * when the whole parse completes, so an exception leaves this call's transaction uncommitted when
 * endTransaction runs.
 */
package com.obdera.chinaacc.caishui.pad.course.data.api;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.obdera.chinaacc.caishui.pad.app.entity.LessonEntity;
import com.obdera.chinaacc.caishui.pad.app.entity.MajorEntity;
import com.obdera.chinaacc.caishui.pad.app.service.MajorDao;
import com.obdera.chinaacc.caishui.pad.app.service.SubjectService;
import com.obdera.chinaacc.caishui.pad.app.service.TopicService;
import com.obdera.chinaacc.caishui.pad.app.service.TopicSubjectService;
import com.obdera.frame.task.DatabaseHelper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 同步课程列表所有课程
 * 遍历课程列表,同步课程名称
 * 遍历科目列表,保存科目数据
 */
class EduCourseParser implements DataLoader.Loader {

    final DataLoader owner;

    EduCourseParser(DataLoader owner){
        this.owner = owner;
    }

    @Override
    public Object load(Context context, MajorQueryBuilder query, Object response) {
        return parseEduCourses(context, query, response);
    }

    public List<MajorEntity> parseEduCourses(Context context, MajorQueryBuilder query, Object response) {
        SQLiteDatabase db = DatabaseHelper.getInstance().getDatabase();
        // beginTransaction pairs with the endTransaction at the end of the method. Every write in
        // between belongs to this one transaction.
        db.beginTransaction();

        String responseContent = (String) response;

        List<MajorEntity> majors = new ArrayList<>();
        try {
            JSONObject json = new JSONObject(responseContent);
            if(json.has("coursesMsg")){
                JSONArray coursesJson = json.optJSONArray("coursesMsg");

                int courseSize = coursesJson.length();
                // Existing majors and topics are deleted only when coursesMsg has at least one
                // entry. An empty array leaves the catalogue untouched and returns an empty list.
                if(courseSize > 0){
                    MajorDao.deleteAllMajors();
                    TopicService.deleteAllTopics();
                    for (int i = 0; i < courseSize; i++) {
                        JSONObject courseJson = coursesJson.optJSONObject(i);
                        // optJSONObject yields null for an entry that is not an object; such
                        // entries are skipped and no major is written for them.
                        if(courseJson == null) continue;
                        MajorEntity major = new MajorEntity();
                        //课程可能包含的课目
                        List<LessonEntity> subjects = new ArrayList<LessonEntity>();
                        // courseEduID, trimmed, becomes the name that keys the major's topic
                        // links. courseEduName goes into code, and the course position i into
                        // count.
                        major.setName(courseJson.optString("courseEduID").trim());
                        major.setCode(courseJson.optString("courseEduName"));
                        major.setCount(i);
                        // The major is inserted before its subjects are checked. A course without
                        // usable subjects is therefore still stored, but it is not returned.
                        MajorDao.insertMajor(major);
                        if(courseJson.has("subjectList")){
                            JSONArray subjectsJson = courseJson.optJSONArray("subjectList");
                            int subjectSize = subjectsJson.length();
                            if(subjectSize > 0){
                                // The major's old topic links are cleared only when the course
                                // sends a non-empty subjectList.
                                MajorDao.deleteMajorTopics(major.getName());
                                for (int j = 0; j < subjectSize; j++) {
                                    JSONObject subjectJson = subjectsJson.optJSONObject(j);
                                    // Subjects without a courseID are skipped, but j still counts
                                    // them, so stored sequences can have gaps. For example, if the
                                    // second of three subjects lacks a courseID, the sequences
                                    // saved are 0 and 2.
                                    if(TextUtils.isEmpty(subjectJson.optString("courseID"))){
                                        continue;
                                    }
                                    LessonEntity subject = new LessonEntity();
                                    subject.setName(subjectJson.optString("eduSubjectID").trim());
                                    subject.setCode(subjectJson.optString("eduSubjectName"));
                                    subject.setSummary(subjectJson.optString("mobileTitle"));
                                    // The trimmed courseID is held in iconUrl and serves as the
                                    // key for the subject row and the topic-subject link.
                                    subject.setIconUrl(subjectJson.optString("courseID").trim());
                                    subject.setSequence(j);

                                    // The old subject row and topic-subject links are deleted
                                    // first, so the inserts below replace them.
                                    SubjectService.deleteSubject(subject.getIconUrl());
                                    TopicSubjectService.deleteTopicSubjects(subject.getName());

                                    MajorDao.insertTopic(subject);
                                    MajorDao.insertMajorTopic(subject.getName(), major.getName());
                                    SubjectService.saveSubject(subject.getIconUrl(), subject.getSummary());
                                    TopicSubjectService.insertTopicSubject(subject.getName(), subject.getIconUrl());

                                    subjects.add(subject);
                                }

                                // A major whose every subject was skipped has an empty list and is
                                // left out of the result.
                                if(subjects == null || subjects.isEmpty()) continue;
                                major.setItems(subjects);
                                majors.add(major);
                            }
                        }
                    }
                }
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // endTransaction runs on both the success and the exception path; only a transaction
        // marked successful is committed.
        db.endTransaction();
        return majors;
    }

}
