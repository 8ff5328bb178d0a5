/*
 * Copies downloaded exam entities into local tables using update-then-insert. Each save method
 * updates rows that match the entity's key columns and inserts a new row only when no row was
 * affected. Callers pass in the SQLiteDatabase; every method is static except savePaperPart, which
 * needs an instance. The column mapping in saveQuestion matches the fields
 * ExamDao.getQuestionDetail reads back.
 */
package com.obdera.chinaacc.caishui.pad.exam.dao;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import com.obdera.chinaacc.caishui.pad.exam.entity.CenterInfo;
import com.obdera.chinaacc.caishui.pad.exam.entity.PaperInfo;
import com.obdera.chinaacc.caishui.pad.exam.entity.PaperPart;
import com.obdera.chinaacc.caishui.pad.exam.entity.QuestionDetail;
import com.obdera.chinaacc.caishui.pad.exam.entity.QuestionGroup;
import com.obdera.chinaacc.caishui.pad.exam.entity.TopicInfo;

public class ExamDbWriter {
	/**
	 * 插入或更新Center
	 * 
	 * @param db
	 * @param center
	 */
	public static void saveCenter(SQLiteDatabase db, CenterInfo center) {
		// Key is center id, course id and user id together, so the same center under another
		// course or user is a separate row.
		String[] params = { center.getCenterId(), center.getCourseId(), center.getUserId() };
		ContentValues cv = new ContentValues();
		cv.put("siteCourseId", center.getSiteCourseId());
		cv.put("openStatus", center.getOpenStatus());
		cv.put("centerID", center.getCenterId());
		cv.put("centerName", center.getCenterName());
		cv.put("centerYear", center.getCenterYear());
		cv.put("centerType", center.getCenterType());
		cv.put("createTime", center.getCreateTime());
		cv.put("courseId", center.getCourseId());
		cv.put("userID", center.getUserId());
		cv.put("provideUser", center.getProvideUser());
		// A result of rows <= 0 means no row matched the key, so a new row is inserted with the
		// same values.
		int rows = db.update("qz_center", cv,
				"centerID= ? and courseId = ? and userID = ?", params);
		if (rows <= 0) {
			db.insert("qz_center", null, cv);
		}
	}

	/**
	 * 删除Center
	 * 
	 * @param db
	 * @param courseId
	 * @param userID
	 */
	public static void deleteCenter(SQLiteDatabase db, String courseId,
			String userID) {
		String whereClause = "courseId = ? and userID = ?";
		// Removes every center row for this course and user, whatever its center id.
		db.delete("qz_center", whereClause, new String[] { courseId, userID });
	}

	/**
	 * 插入或更新Paper
	 * 
	 * @param db
	 * @param paper
	 * @param centerId
	 */
	public static void savePaper(SQLiteDatabase db, PaperInfo paper,
			String centerId) {
		String whereClause = "paperviewid= ?";
		// Keyed only on the paper view id, so papers sharing a paperid but with different view ids
		// are stored as separate rows.
		String[] params = { paper.getPaperViewId() + "" };
		ContentValues cv = new ContentValues();
		cv.put("paperid", paper.getPaperId());
		cv.put("chapterID", paper.getChapterId());
		cv.put("sequence", paper.getSequence());
		cv.put("status", paper.getPaperStatus());
		cv.put("paperName", paper.getPaperName());
		cv.put("paperYear", paper.getPaperYear());
		cv.put("totalScore", paper.getTotalScore());
		cv.put("createTime", paper.getCreateTime());
		cv.put("centerID", centerId);
		cv.put("paperViewID", paper.getPaperViewId());
		cv.put("paperViewName", paper.getPaperViewName());
		cv.put("paperOpenStatus", paper.getPaperOpenStatus());
		cv.put("sequence", paper.getSequence());
		cv.put("quesNum", paper.getQuesNum());// 试卷中题目的个数
		int rows = db.update("qz_paper", cv, whereClause, params);
		if (rows <= 0) {
			db.insert("qz_paper", null, cv);
		}
	}

	/**
	 * 删除Center对应的Paper
	 * 
	 * @param db
	 * @param centerId
	 */
	public static void deletePapersByCenter(SQLiteDatabase db, String centerId) {
		// Only qz_paper rows are removed; parts, questions and options are not touched.
		db.delete("qz_paper", "centerID = ?", new String[] { centerId });
	}

	/**
	 * 插入或更新PaperPart
	 * 
	 * @param db
	 * @param paperPart
	 */
	public void savePaperPart(SQLiteDatabase db, PaperPart paperPart) {
		String whereClause = "partID= ?";
		// Keyed on part id alone.
		String[] params = { paperPart.getPartId() };
		ContentValues cv = new ContentValues();
		cv.put("partID", paperPart.getPartId());
		cv.put("paperID", paperPart.getPaperId());
		cv.put("partName", paperPart.getPartName());
		cv.put("sequence", paperPart.getSequence());
		cv.put("createTime", paperPart.getCreateTime());
		int rows = db.update("qz_paper_part", cv, whereClause, params);
		if (rows <= 0) {
			db.insert("qz_paper_part", null, cv);
		}
	}

	/**
	 * 插入或更新PaperQuestion
	 * 
	 * @param db
	 * @param questionDetail
	 */
	public static void savePaperQuestion(SQLiteDatabase db,
			QuestionDetail questionDetail) {
		String whereClause = "questionID= ?";
		// Field-to-column mapping: name is questionID, type paperID, code partID, level sequence,
		// options score, difficulty createTime and answer parentID. Keyed on questionID alone, so
		// each question id keeps one row, and a later save moves it to the new paper and part.
		String[] params = { questionDetail.getName() };
		ContentValues cv = new ContentValues();
		cv.put("questionID", questionDetail.getName());
		cv.put("paperID", questionDetail.getType());
		cv.put("partID", questionDetail.getCode());
		cv.put("sequence", questionDetail.getLevel());
		cv.put("score", questionDetail.getOptions());
		cv.put("createTime", questionDetail.getDifficulty());
		cv.put("parentID", questionDetail.getAnswer());
		int rows = db.update("qz_paper_question", cv, whereClause, params);
		if (rows <= 0) {
			db.insert("qz_paper_question", null, cv);
		}
	}

	/**
	 * 插入或更新QuestionOption
	 * 
	 * @param db
	 * @param topicInfo
	 */
	public static void saveQuestionOption(SQLiteDatabase db, TopicInfo topicInfo) {
		String whereClause = "questionID= ? and quesValue = ?";
		// Keyed on question id plus option value. parentId fills quesOption, typeId fills
		// quesValue, and title fills the sequence that getQuestionDetail sorts options by.
		String[] params = { topicInfo.getQuestionId(), topicInfo.getTypeId() };
		ContentValues cv = new ContentValues();
		cv.put("questionID", topicInfo.getQuestionId());
		cv.put("quesOption", topicInfo.getParentId());
		cv.put("quesValue", topicInfo.getTypeId());
		cv.put("sequence", topicInfo.getTitle());
		cv.put("updateTime", topicInfo.getUpdateTime());
		int rows = db.update("qz_question_option", cv, whereClause, params);
		if (rows <= 0) {
			db.insert("qz_question_option", null, cv);
		}
	}

	/**
	 * 插入或更新Question
	 * 
	 * @param db
	 * @param questionGroup
	 */
	public static void saveQuestion(SQLiteDatabase db, QuestionGroup questionGroup) {
		String whereClause = "_id= ?";
		// title is content, type is answer, level is analysis, count is quesTypeID (5 marks a
		// question with children), name is parentID and code is quesViewType; cover goes to status
		// and tag to createTime.
		String[] params = { questionGroup.getId() + "" };
		ContentValues cv = new ContentValues();
		cv.put("_id", questionGroup.getId());
		cv.put("status", questionGroup.getCover());
		cv.put("parentID", questionGroup.getName());
		cv.put("quesTypeID", questionGroup.getCount());
		cv.put("quesViewType", questionGroup.getCode());
		cv.put("content", questionGroup.getTitle());
		cv.put("answer", questionGroup.getType());
		cv.put("analysis", questionGroup.getLevel());
		cv.put("score", questionGroup.getScoreValue());
		cv.put("createTime", questionGroup.getTag());
		int rows = db.update("qz_question", cv, whereClause, params);
		if (rows <= 0) {
			db.insert("qz_question", null, cv);
		}
	}
}
