/*
 * Keeps first-level FAQ questions in the local faq_question table through DatabaseManager, so that
 * questions which could not be submitted survive as drafts and can be listed again.
 * replaceQuestion writes a question as a delete followed by an insert, keyed on user, course and
 * creation time, and then notifies observers of questionUri. queryByUser reads back only rows with
 * submitStatus 0, newest first. The delete methods and markUpdateNeeded narrow rows by user,
 * creation time, local row id or server question id.
 */
package com.obdera.chinaacc.caishui.pad.faq.dao;

import android.database.Cursor;
import android.net.Uri;

import com.obdera.chinaacc.caishui.pad.course.data.DatabaseManager;
import com.obdera.chinaacc.caishui.pad.faq.model.Question;
import com.obdera.frame.activity.BaseApplication;

import java.util.ArrayList;
import java.util.List;

/**
 * 一级问题数据库操作类
 */
public class QuestionDao {
    /**
     * Content URI passed to notifyChange after each replaceQuestion write, so that observers
     * registered on it can reload.
     */
    public static Uri questionUri = Uri.parse("content://observer/question/insert");


    /**
     * Deletes the user's rows that have this createTime and whose submitStatus equals the third
     * argument. The callers shown pass "0", so only unsubmitted drafts are removed.
     */
    public static void deleteByUserAndTime(String userId, String time, String id) {
        DatabaseManager.getInstance().execSql("delete from faq_question where userID =? and createTime = ? and submitStatus=?", new Object[]{userId, time, id});
    }


    public static void deleteUnsubmittedByIds(String userId, String questionIds) {
        // questionIds is appended to the SQL as it stands, so it must already be a bracketed list
        // matched against the local _id column, for example "(3,7)". Only the user's rows with
        // submitStatus 0 are removed.
        String question = "delete from faq_question where userID=?"
                + " and _id in " + questionIds + " and submitStatus=0";
        try {
            // SQL errors are printed and swallowed, so a malformed id list deletes nothing and the
            // caller is not told.
            DatabaseManager.getInstance().execSql(question, new Object[]{userId});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void replaceQuestion(Question question) {

        // The model fields are reused as columns: boardId holds
        // the course id. The old row for the same user, course and creation time is removed first
        // so the insert below replaces it.
        DatabaseManager.getInstance().execSql("delete from faq_question where userID =? and courseID = ? and createTime=?", new Object[]{question.getUserId(), question.getBoardId(), question.getCreateTime()});
        // The submit flag (1 submitted, 0 not) goes into submitStatus and imagePath into
        // questionImage; queryByUser reads these same columns back into the same fields.
        DatabaseManager.getInstance().execSql("insert into faq_question(questionID,questionTitle,createTime ,questionContent,parentID,categoryID,userID ,submitStatus,majorID,courseID,questionImage) values(?,?,?,?,?,?,?,?,?,?,?)", new Object[]{question.getQuestionId() + "", question.getTitle(), question.getCreateTime(), question.getContent(), question.getTopicId() + "", question.getCategoryId() + "", question.getUserId(), question.getSubmitStatus() + "", question.getMajorId() + "", question.getBoardId() + "", question.getImagePath()});
        BaseApplication.appContext.getContentResolver().notifyChange(questionUri, null);

    }

    public static void markUpdateNeeded(int questionId) {
        try {
            // Flags every local row with this server questionID by setting updateStatus to 1.
            // Errors are printed and swallowed.
            String questionUpdate = "update faq_question set updateStatus = 1 where questionID=" + questionId;
            DatabaseManager.getInstance().execSql(questionUpdate);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static List<Question> queryByUser(String userId) {
        List<Question> queList = new ArrayList<Question>();
        // Only the user's unsubmitted rows are returned, ordered by createTime descending.
        Cursor cursor = DatabaseManager.getInstance().query("select * from faq_question where   userID=?  and submitStatus=? order by createTime desc", new String[]{userId, "0"});
        while (cursor.moveToNext()) {
            Question question = new Question();
            question.setContent(cursor.getString(cursor.getColumnIndex("questionContent")));
            question.setCreateTime(cursor.getString(cursor.getColumnIndex("createTime")));
            question.setTitle(cursor.getString(cursor.getColumnIndex("questionTitle")));
            question.setImagePath(cursor.getString(cursor.getColumnIndex("questionImage")));
            // readCount is filled from the userID column, read as an int.
            question.setReadCount(cursor.getInt(cursor.getColumnIndex("userID")));
            question.setCategoryId(cursor.getString(cursor.getColumnIndex("categoryID")));
            // score carries the local row _id. SubmitQuestionTask.handleResponse copies score into
            // questionId when a submit fails.
            question.setScore(cursor.getInt(cursor.getColumnIndex("_id")));
            question.setMajorId(cursor.getString(cursor.getColumnIndex("majorID")));
            question.setBoardId(cursor.getString(cursor.getColumnIndex("courseID")));

            question.setQuestionId(cursor.getInt(cursor.getColumnIndex("questionID")));
            queList.add(question);

        }
        // With no matching rows the method returns an empty list, not null.
        cursor.close();
        return queList;
    }


}
