/*
 * Reads one stored exam attempt and its question data: the scoreId methods look up a
 * QZ_MEMBER_PAPER_SCORE row by _id or its question rows in QZ_MEMBER_PAPER_QUESTION by
 * paperScoreID. The three list methods split those question rows by result code 0, 1 or 2, while
 * listParts, getQuestionScore and isFillInBlank read the paper and question tables. Each method
 * closes its cursor before returning and falls back to a default or empty result when no row
 * matches.
 */
package com.obdera.chinaacc.caishui.pad.exam.dao;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.obdera.chinaacc.caishui.pad.exam.entity.PaperPart;
import com.obdera.frame.task.DatabaseHelper;

import java.util.ArrayList;

public class PaperScoreDao {
	private SQLiteDatabase database;

	public PaperScoreDao(Context context) {
		// Shares the DatabaseHelper singleton's handle with the other DAOs; nothing here closes
		// it.
		this.database = DatabaseHelper.getInstance().getDatabase();
	}

	/**
	 * Time spent on the attempt as an int; 0 when the score row does not exist.
	 */
	public int getSpendTime(int scoreId) {
		String[] sqlParams = { new StringBuilder(String.valueOf(scoreId))
				.toString() };
		String sql = "select spendTime from QZ_MEMBER_PAPER_SCORE where _id = ?";
		Cursor cursor = this.database.rawQuery(sql, sqlParams);
		int result = 0;
		if (cursor.moveToNext()) {
			result = cursor.getInt(0);
		}
		cursor.close();
		return result;
	}

	/**
	 * Total score as stored text; "0" when the row is missing, so a missing attempt and a zero
	 * score look the same.
	 */
	public String getTotalScore(int scoreId) {
		String[] sqlParams = { new StringBuilder(String.valueOf(scoreId))
				.toString() };
		String sql = "select totalScore from QZ_MEMBER_PAPER_SCORE where _id = ?";
		Cursor cursor = this.database.rawQuery(sql, sqlParams);
		String result = "0";
		if (cursor.moveToNext()) {
			result = cursor.getString(0);
		}
		cursor.close();
		return result;
	}

	/**
	 * Number of question rows recorded for the attempt; count(*) always yields one row, so 0 means
	 * none.
	 */
	public int countPaperQuestions(int scoreId) {
		String[] sqlParams = { new StringBuilder(String.valueOf(scoreId))
				.toString() };
		String sql = "select count(*) from QZ_MEMBER_PAPER_QUESTION where paperScoreID = ?";
		Cursor cursor = this.database.rawQuery(sql, sqlParams);
		int result = 0;
		if (cursor.moveToNext()) {
			result = cursor.getInt(0);
		}
		cursor.close();
		return result;
	}

	/**
	 * Question ids with result 0 for the attempt, in table order; empty when there are none.
	 */
	public ArrayList<String> listWrongQuestionIds(int scoreId) {
		ArrayList<String> wrongQuestionIds = new ArrayList<String>();
		String[] sqlParams = { new StringBuilder(String.valueOf(scoreId))
				.toString() };
		String sql = "select questionid from QZ_MEMBER_PAPER_QUESTION where paperScoreID = ? "
				+ " and result = 0";
		Cursor cursor = this.database.rawQuery(sql, sqlParams);
		while (cursor.moveToNext()) {
			wrongQuestionIds.add(cursor.getString(0));
		}
		cursor.close();
		return wrongQuestionIds;
	}

	/**
	 * Same as listWrongQuestionIds, but with result 1.
	 */
	public ArrayList<String> listRightQuestionIds(int scoreId) {
		ArrayList<String> wrongQuestionIds = new ArrayList<String>();
		String[] sqlParams = { new StringBuilder(String.valueOf(scoreId))
				.toString() };
		String sql = "select questionid from QZ_MEMBER_PAPER_QUESTION where paperScoreID = ? "
				+ " and result = 1";
		Cursor cursor = this.database.rawQuery(sql, sqlParams);
		while (cursor.moveToNext()) {
			wrongQuestionIds.add(cursor.getString(0));
		}
		cursor.close();
		return wrongQuestionIds;
	}

	/**
	 * Same as listWrongQuestionIds, but with result 2.
	 */
	public ArrayList<String> listHalfQuestionIds(int scoreId) {
		ArrayList<String> wrongQuestionIds = new ArrayList<String>();
		String[] sqlParams = { new StringBuilder(String.valueOf(scoreId))
				.toString() };
		String sql = "select questionid from QZ_MEMBER_PAPER_QUESTION where paperScoreID = ? "
				+ " and result = 2";
		Cursor cursor = this.database.rawQuery(sql, sqlParams);
		while (cursor.moveToNext()) {
			wrongQuestionIds.add(cursor.getString(0));
		}
		cursor.close();
		return wrongQuestionIds;
	}

	/**
	 * Parts of the paper holding at least one question whose parentid is 0, in part sequence
	 * order; the joins drop parts with no such question, and DISTINCT lists a part once however
	 * many questions it has.
	 */
	public ArrayList<PaperPart> listParts(String paperId) {
		String sql = "select distinct(a.partid),a.partName from qz_paper_part as a"
				+ " inner join qz_paper_question as b on a.partid =b.partid"
				+ " inner join qz_question as c on b.questionid =c._id"
				+ " where a.paperID = ? and c.parentid = 0"
				+ " order by a.sequence";
		String[] sqlParams = new String[] { paperId };
		Cursor cursor = this.database.rawQuery(sql, sqlParams);
		ArrayList<PaperPart> parts = new ArrayList<PaperPart>();
		while (cursor.moveToNext()) {
			PaperPart pp = new PaperPart();
			pp.setPartId(cursor.getString(0));
			pp.setPartName(cursor.getString(1));
			parts.add(pp);
		}
		cursor.close();
		return parts;
	}

	/**
	 * Score text of one question; "1" when no row has that _id.
	 */
	public String getQuestionScore(String questionId) {
		String[] sqlParams = { new StringBuilder(String.valueOf(questionId))
				.toString() };
		String sql = "select score from qz_question where _id = ?";
		Cursor cursor = this.database.rawQuery(sql, sqlParams);
		String score = "1";
		if (cursor.moveToNext()) {
			score = cursor.getString(0);
		}
		cursor.close();
		return score;
	}

	/**
	 * True only when a question row has this id and quesTypeID 4; an unknown id gives false.
	 */
	public boolean isFillInBlank(String questionId) {
		String sql = "select _id from qz_question where _id  = ? and quesTypeID = 4";
		String[] sqlParams = new String[] { questionId };
		Cursor cursor = this.database.rawQuery(sql, sqlParams);
		boolean isFillInBlank = cursor.getCount() > 0;
		cursor.close();
		return isFillInBlank;
	}
}
