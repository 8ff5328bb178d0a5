/*
 * Reads and writes exam data in the shared local SQLite database: a paper's question lists and
 * layout, per-user done, favorite and error records, answer checking, and saved test attempts.
 * Ordered id lists come from getPaperQuestionIds, which replaces each type-5 top-level question
 * with its child questions. The undone, favorite and error lists call it to put their ids in paper
 * order. Several entities carry data in fields whose names do not match their columns, so
 * getPaperResults reads back exactly the columns saveQuestionResult writes, and checkAnswer fills
 * those same two fields.
 */
package com.obdera.chinaacc.caishui.pad.exam.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.obdera.chinaacc.caishui.pad.exam.entity.AnswerRecord;
import com.obdera.chinaacc.caishui.pad.exam.entity.QuestionGroup;
import com.obdera.chinaacc.caishui.pad.exam.entity.QuestionItem;
import com.obdera.chinaacc.caishui.pad.exam.entity.QuestionResult;
import com.obdera.frame.task.DatabaseHelper;
import com.obdera.lib.util.StringUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class ExamDao {
	/**
	 * Taken from the DatabaseHelper singleton in the constructor; this class never closes it.
	 */
	private SQLiteDatabase db;

	public ExamDao(Context context) {
		db = DatabaseHelper.getInstance().getDatabase();
	}

	/**
	 * 获取试卷的所有题目信息
	 * 
	 * @param paperId
	 * @return 所有题目ID，并且处理了大题子题
	 */
	public ArrayList<String> getPaperQuestionIds(int paperId) {
		// Walks top-level questions (parentid 0) in part order, then by order within the part.
		// Each type-5 row is replaced by its children, ordered by their own sequence and then id,
		// and the parent id is not added. Example: part 1 holds q1 and type-5 q2 with children s1
		// and s2, and part 2 holds q3; the result is q1, s1, s2, q3.
		ArrayList<String> questionIds = new ArrayList<String>();
		String[] params = { paperId + "" };
		Cursor cursor = db
				.rawQuery(
						"select a.questionid,c.questypeid from qz_paper_question as a "
								+ "inner join qz_paper_part as b on a.partid = b.partid "
								+ "inner join qz_question as c on a.questionid = c._id "
								+ "where a.paperId = ? and c.parentid = 0 order by b.sequence,a.sequence ",
						params);
		while (cursor.moveToNext()) {
			String questionId = cursor.getString(0);
			int typeid = cursor.getInt(1);
			if (typeid == 5) {
				// 是大题
				params[0] = questionId;
				Cursor subCursor = db
						.rawQuery(
								"select a.questionid from qz_paper_question as a "
										+ "inner join qz_question as c on a.questionid = c._id "
										+ "where c.parentid = ? order by a.sequence,a.questionid ",
								params);
				// The child query does not filter on paper id, so every qz_paper_question row
				// whose question has this parent is listed.
				while (subCursor.moveToNext()) {
					questionIds.add(subCursor.getString(0));
				}
				subCursor.close();
			} else {
				questionIds.add(cursor.getString(0));
			}
		}
		cursor.close();
		return questionIds;
	}

	public ArrayList<String> getUndoneQuestionIds(String paperId, String userId) {
		// Takes the paper's ids, minus type-5 rows and minus any id the user has a done-question
		// row for, then reorders them by getPaperQuestionIds. If nothing is undone, an empty list
		// is returned without parsing paperId; otherwise paperId must be numeric or
		// Integer.valueOf throws.
		ArrayList<String> result = new ArrayList<String>();
		String[] params = { paperId, userId };
		Cursor cursor = db
				.rawQuery(
						"select a.questionid from qz_paper_question as a "
								+ "inner join qz_paper_part as b on a.partid = b.partid "
								+ "inner join qz_question as c on a.questionid = c._id "
								+ "where a.paperId = ? and c.questypeid <> 5 "
								+ "and a.questionid not in(select c.questionid from qz_member_done_question as c where c.userid = ?) order by b.sequence,a.sequence ",
						params);
		while (cursor.moveToNext()) {
			result.add(cursor.getString(0));
		}
		cursor.close();
		// 根据题目在试卷中的顺序排序
		ArrayList<String> undoneQuestions = new ArrayList<String>();
		if (!result.isEmpty()) {
			ArrayList<String> paperQuestionIds = getPaperQuestionIds(Integer
					.valueOf(paperId));
			// Keeps only ids found in both lists, in expanded paper order; contains is a linear
			// scan, so cost grows with the product of the two list sizes.
			for (String qId : paperQuestionIds) {
				if (result.contains(qId)) {
					undoneQuestions.add(qId);
				}
			}
			result = undoneQuestions;
		}
		return result;
	}

	/**
	 * 获取试卷的所有题目信息
	 * 
	 * @param paperId
	 * @return 所有子题ID，所在Part，在Part中的顺序
	 */
	public HashMap<String, AnswerRecord> getPaperQuestionLocations(int paperId) {
		// Maps each listed question id to an AnswerRecord whose fields hold its position: answer
		// is the part name, duration the 1-based part number, result the 1-based top-level
		// question number within that part, and score the 1-based child number for children of a
		// type-5 question, or 0 otherwise.
		HashMap<String, AnswerRecord> answerResult = new HashMap<String, AnswerRecord>();
		String partName = null;
		String[] params = { paperId + "" };
		Cursor cursor = db
				.rawQuery(
						"select a.questionid,b.partname,c.questypeid from qz_paper_question as a "
								+ "inner join qz_paper_part as b on a.partid = b.partid "
								+ "inner join qz_question as c on a.questionid = c._id "
								+ "where a.paperId = ? and c.parentid = 0 order by b.sequence,a.sequence ",
						params);
		// Example: part A holds q1 and type-5 q2 (children s1, s2), then part B holds q3. q1 gets
		// part 1, question 1, score 0; s1 and s2 get part 1, question 2, scores 1 and 2; q3 gets
		// part 2, question 1.
		int questionOrder = 0;
		int partOrder = 0;
		while (cursor.moveToNext()) {
			questionOrder++;
			String questionId = cursor.getString(0);
			// A new part is detected only when the name differs from the previous row's, so two
			// consecutive parts with the same name count as one.
			if (partName == null || !partName.equals(cursor.getString(1))) {
				// 新的Part
				partName = cursor.getString(1);
				// Reset after the increment above so the first question of each part is numbered
				// 1.
				questionOrder = 1;
				partOrder++;
			}
			int typeid = cursor.getInt(2);
			if (typeid == 5) {
				// 是大题
				params[0] = questionId;
				// Children take the part name and part number of their parent question.
				Cursor subCursor = db
						.rawQuery(
								"select a.questionid,b.partname from qz_paper_question as a "
										+ "inner join qz_paper_part as b on a.partid = b.partid "
										+ "inner join qz_question as c on a.questionid = c._id "
										+ "where c.parentid = ? order by a.sequence,a.questionid ",
								params);
				int subOrder = 0;
				while (subCursor.moveToNext()) {
					// 子题与大题放在一个part上
					String subId = subCursor.getString(0);
					subOrder++;
					AnswerRecord record = new AnswerRecord();
					record.setQuestionId(subId);
					record.setAnswer(partName);
					record.setScore(subOrder);
					record.setDuration(partOrder);
					record.setResult(questionOrder);
					// Keys are question ids, so an id seen twice keeps the record written last.
					answerResult.put(subId, record);
				}
				subCursor.close();
			} else {
				AnswerRecord record = new AnswerRecord();
				record.setQuestionId(questionId);
				record.setAnswer(partName);
				record.setScore(0);
				record.setDuration(partOrder);
				record.setResult(questionOrder);
				answerResult.put(questionId, record);
			}
		}
		cursor.close();
		return answerResult;
	}

	/**
	 * 获取试卷的收藏的题目信息
	 * 
	 * @param paperId
	 * @return
	 */
	public ArrayList<String> getFavQuestionIds(String paperId, String userId) {
		// Lists the user's favorites among this paper's questions, deduplicated by the query, then
		// reorders them by getPaperQuestionIds. A favorited top-level type-5 id never appears in
		// that expanded list, so it is dropped.
		ArrayList<String> result = new ArrayList<String>();
		String[] params = { paperId, userId };
		Cursor cursor = db
				.rawQuery(
						"select distinct(a.questionid) from qz_member_fav_ques as a "
								+ "inner join qz_paper_question as b on a.questionid = b.questionid "
								+ "inner join qz_paper_part as c on b.partid = c.partid "
								+ "where b.paperid = ? and a.userid = ? order by c.sequence,b.sequence",
						params);
		while (cursor.moveToNext()) {
			result.add(cursor.getString(0));
		}
		cursor.close();
		// 根据题目在试卷中的顺序排序
		ArrayList<String> favQuestions = new ArrayList<String>();
		if (!result.isEmpty()) {
			ArrayList<String> paperQuestionIds = getPaperQuestionIds(Integer
					.valueOf(paperId));
			for (String qId : paperQuestionIds) {
				if (result.contains(qId)) {
					favQuestions.add(qId);
				}
			}
			result = favQuestions;
		}
		return result;
	}

	/**
	 * 获取试卷的错误的题目信息
	 * 
	 * @param paperId
	 * @return
	 */
	public ArrayList<String> getErrorQuestionIds(String paperId, String userId) {
		// Same pattern as getFavQuestionIds, but only error rows with resolved 0 count, so rows
		// that markErrorResolved set to a nonzero status drop out.
		String[] params = { paperId, userId };
		ArrayList<String> result = new ArrayList<String>();
		Cursor cursor = db
				.rawQuery(
						"select distinct(a.questionid) from qz_member_question_error as a "
								+ "inner join qz_paper_question as b on a.questionid = b.questionid "
								+ "inner join qz_paper_part as c on b.partid = c.partid "
								+ "where a.resolved=0 and b.paperid = ? and a.userid = ? order by c.sequence,b.sequence",
						params);
		while (cursor.moveToNext()) {
			result.add(cursor.getString(0));
		}
		cursor.close();
		// 根据题目在试卷中的顺序排序
		ArrayList<String> erroredQuestions = new ArrayList<String>();
		if (!result.isEmpty()) {
			ArrayList<String> paperQuestionIds = getPaperQuestionIds(Integer
					.valueOf(paperId));
			for (String qId : paperQuestionIds) {
				if (result.contains(qId)) {
					erroredQuestions.add(qId);
				}
			}
			result = erroredQuestions;
		}
		return result;
	}

	/**
	 * 获取某次测验的题目Id
	 * 
	 * @param paperScoreId
	 * @return
	 */
	public ArrayList<String> getPaperQuestionIdsByScore(int paperScoreId) {
		String[] params = { paperScoreId + "" };
		ArrayList<String> result = new ArrayList<String>();
		// There is no order clause, so ids come back in whatever order SQLite returns the rows.
		Cursor cursor = db
				.rawQuery(
						"select questionid from QZ_MEMBER_PAPER_QUESTION where paperScoreID = ?",
						params);
		while (cursor.moveToNext()) {
			result.add(cursor.getString(0));
		}
		cursor.close();
		return result;
	}

	/**
	 * 获取用户在某套卷中做过的题目信息及结果
	 * 
	 * @param paperScoreId
	 * @return
	 */
	public ArrayList<QuestionResult> getPaperResults(int paperScoreId) {
		String[] params = { paperScoreId + "" };
		// Reads rows written by saveQuestionResult back into the same fields: the result column
		// goes to time, userAnswer to correctAnswer, and userScore to content.
		Cursor cursor = db.rawQuery(
				"select result,userAnswer,userScore from qz_member_paper_question "
						+ "where paperScoreID = ? ", params);
		ArrayList<QuestionResult> paperResults = new ArrayList<QuestionResult>();
		while (cursor.moveToNext()) {
			QuestionResult result = new QuestionResult();
			result.setTime(cursor.getInt(0));
			result.setCorrectAnswer(cursor.getString(1));
			result.setContent(cursor.getString(2));
			paperResults.add(result);
		}
		cursor.close();
		return paperResults;
	}

	/**
	 * 检验题目是否收藏过
	 * 
	 * @param questionId
	 * @param userId
	 * @return
	 */
	public boolean isFavorite(String questionId, String userId) {
		String[] params = { "" + questionId, userId };
		Cursor cursor = db.rawQuery(
				"select _id from qz_member_fav_ques "
						+ "where questionID = ? and userid = ?", params);
		// Any matching row counts, so duplicates left by repeated insertFavorite calls still give
		// true.
		boolean result = cursor.getCount() > 0;
		cursor.close();
		return result;

	}

	/**
	 * 保存答题结果
	 * 
	 * @param result
	 */
	public void saveQuestionResult(QuestionResult result) {
		try {
			// Field-to-column mapping: index is paperScoreID (the id insertPaperScore returned),
			// answer is questionID, time is the result flag, correctAnswer is userAnswer and
			// content is userScore. createTime is the current time in the device's default time
			// zone.
			Object[] params = { result.getIndex(), result.getAnswer(), result.getTime(),
					result.getCorrectAnswer(), result.getContent(),
					new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()) };
			db.execSQL(
					"insert into qz_member_paper_question (paperScoreID,questionID,result,userAnswer,userScore,createTime) values (?,?,?,?,?,?) ",
					params);
		} catch (Exception e) {
			// Any failure is printed and swallowed, so the caller cannot tell whether the row was
			// stored.
			e.printStackTrace();
		}
	}

	/**
	 * 保存测验记录
	 * 
	 * @param siteCourseId
	 * @param PaperId
	 * @param paperViewId
	 * @param userId
	 * @param totalScore
	 * @param spendTime
	 */
	public int insertPaperScore(String siteCourseId, int PaperId,
			String paperViewId, String userId, float totalScore, int spendTime) {
		// Each call inserts a new attempt row; nothing is updated.
		ContentValues values = new ContentValues();
		values.put("paperviewID", paperViewId);
		values.put("siteCourseID", siteCourseId);
		// The paper's total score, passed in as PaperId, is stored in the paperScore column.
		values.put("paperScore", PaperId);
		values.put("totalScore", totalScore);
		values.put("spendTime", spendTime);
		values.put("userid", userId);
		values.put("createTime",
				new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
		// SQLiteDatabase.insert returns the new row id, or -1 on failure, narrowed here to int.
		// This is the paperScoreID that saveQuestionResult and getPaperResults key on.
		int paperScoreId = (int) db.insert("qz_member_paper_score", null,
				values);
		return paperScoreId;
	}

	/**
	 * 保存错误答案
	 * 
	 * @param siteCourseId
	 * @param chapterId
	 * @param paperViewId
	 * @param questionId
	 * @param answer
	 * @param userId
	 */
	public void insertQuestionError(String siteCourseId, int chapterId,
			String paperViewId, String questionId, String answer, String userId) {
		// Each call adds a new row with resolved fixed at 0 in the SQL, so repeated wrong answers
		// accumulate and all appear in getErrorAnswerHistory. Unlike saveQuestionResult, an
		// SQLException from execSQL is not caught here.
		Object[] params = { siteCourseId, chapterId, paperViewId, questionId,
				answer, userId,
				new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()) };
		db.execSQL(
				"insert into qz_member_question_error "
						+ "(sitecourseid,chapterid,resolved,paperviewId,questionID,userAnswer,userid, createTime) "
						+ "values (?,?,0,?,?,?,?,?) ", params);
	}

	/**
	 * 获取试卷的总成绩
	 * 
	 * @param PaperId
	 * @return
	 */
	public int getPaperTotalScore(int PaperId) {
		// The int id is concatenated into the SQL rather than bound. With no matching row the
		// result stays 0, and only the first row's value is read.
		String sql = "select totalscore from qz_paper where paperid =" + PaperId;
		Cursor cursor = db.rawQuery(sql, null);
		int totalscore = 0;
		if (cursor.moveToNext()) {
			totalscore = cursor.getInt(0);
		}
		cursor.close();
		return totalscore;

	}

	/**
	 * 获取试卷的某个答案
	 * 
	 * @param questionId
	 * @param sequence
	 * @return
	 */
	public String getOptionValue(String questionId, int sequence) {
		String[] params = { questionId + "", sequence + "" };
		Cursor cursor = db
				.rawQuery(
						"select quesValue from qz_question_option where questionId = ? and sequence = ?",
						params);
		// Returns an empty string, not null, when no option has this sequence.
		String result = "";
		if (cursor.moveToNext()) {
			result = cursor.getString(0);
		}
		cursor.close();
		return result;
	}

	/**
	 * 保存收藏的题目
	 * 
	 * @param siteCourseId
	 * @param chapterId
	 * @param paperViewId
	 * @param questionId
	 * @param userId
	 */
	public void insertFavorite(String siteCourseId, int chapterId,
			String paperViewId, String questionId, String userId) {
		// Inserts without first checking for an existing favorite; synstatus starts at 0, and
		// errors are printed and swallowed.
		try {
			Object[] params = { siteCourseId, chapterId, paperViewId,
					questionId, userId,
					new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()) };
			db.execSQL(
					"insert into qz_member_fav_ques"
							+ "(sitecourseid,chapterid,paperviewid,questionID,userid,createTime,synstatus) "
							+ "values (?,?,?,?,?,?,0)", params);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 删除收藏的题目
	 * 
	 * @param questionId
	 * @param userId
	 */
	public void deleteFavorite(String questionId, String userId) {
		try {
			// Removes every row for this question and user in one statement.
			Object[] params = { questionId, userId };
			db.execSQL("delete from qz_member_fav_ques "
					+ "where questionID  = ? and userid = ?", params);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * 判断答案
	 * 
	 * @param questionId
	 * @param answer
	 * @return
	 */
	public QuestionResult checkAnswer(String questionId, String answer) {
		// The stored answer must equal the given string exactly. Time 1 means correct, and content
		// then holds the question's score as text; time 0 with content "0" means wrong. If no row
		// matches the id, the returned object keeps its default values.
		String sql = "select answer,score from qz_question where _id = ?";
		Cursor cursor = db.rawQuery(sql, new String[] { questionId });
		QuestionResult detail = new QuestionResult();
		if (cursor.moveToNext()) {
			if (cursor.getString(0).equals(answer)) {
				detail.setTime(1);// correct
				detail.setContent(cursor.getString(1));
			} else {
				detail.setTime(0);// wrong
				detail.setContent("0");
			}
		}
		cursor.close();
		return detail;
	}

	/**
	 * 获取题目详细信息
	 * 
	 * @param questionId
	 * @return
	 */
	public QuestionGroup getQuestionDetail(String questionId) {
		// Columns go into the same fields saveQuestion reads from: title holds content, type the
		// answer, level the analysis, count the type id, name the parent id and code the view
		// type.
		String sql = "select _id,content,answer,analysis,quesTypeID,parentID,quesviewtype from qz_question where _id = ?";
		Cursor cursor = db.rawQuery(sql, new String[] { questionId });
		QuestionGroup detail = new QuestionGroup();
		if (cursor.moveToNext()) {
			detail.setId(cursor.getString(0));
			detail.setTitle(cursor.getString(1));
			detail.setType(cursor.getString(2));
			detail.setLevel(cursor.getString(3));
			detail.setCount(cursor.getInt(4));
			detail.setName(cursor.getString(5));
			detail.setCode(cursor.getString(6));
		}
		cursor.close();
		// Option
		String sqlOption = "select _id,quesOption,quesValue from qz_question_option where questionId = ?"
				+ " order by sequence Asc";
		// Options are queried whether or not the question row was found.
		Cursor cursorOption = db.rawQuery(sqlOption, new String[] { questionId });
		List<QuestionItem> quesItem = new ArrayList<QuestionItem>();
		while (cursorOption.moveToNext()) {
			QuestionItem option = new QuestionItem();
			// index is the option row's _id, content its quesOption and answer its quesValue.
			option.setIndex(cursorOption.getInt(0));
			option.setContent(cursorOption.getString(1));
			option.setAnswer(cursorOption.getString(2));
			quesItem.add(option);
		}
		detail.setQuestions(quesItem);
		cursorOption.close();
		return detail;
	}

	/**
	 * 保存用户做过的题目与结果
	 * 
	 * @param paperViewId
	 * @param userId
	 * @param questionId
	 * @param result
	 */
	public void saveDoneQuestion(String paperViewId, String userId,
			String questionId, int result) {
		// Upsert keyed on question and user only, not paper view, so a later answer to the same
		// question from any paper overwrites the earlier result and paperViewID.
		// countCorrectQuestions counts result 1, and countDoneQuestions skips result 2.
		String[] params = { questionId, userId };
		ContentValues values = new ContentValues();
		values.put("paperViewID", paperViewId);
		values.put("questionID", questionId);
		values.put("userid", userId);
		values.put("result", result);
		values.put("updateTime",
				new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
		int rowAffected = db.update("qz_member_done_question", values,
				"questionID= ? and userid = ?", params);
		if (rowAffected <= 0) {
			db.insert("qz_member_done_question", null, values);
		}
	}

	/**
	 * 获取某个题目的错误答案
	 * 
	 * @param questionId
	 * @param userId
	 * @return
	 */
	public ArrayList<String> getErrorAnswerHistory(String questionId,
			String userId) {
		String[] params = { questionId + "", userId };
		ArrayList<String> result = new ArrayList<String>();
		Cursor cursor = db
				.rawQuery(
						"select userAnswer,createtime from qz_member_question_error where questionid = ? and userid = ? and resolved = 0 order by createtime desc",
						params);
		while (cursor.moveToNext()) {
			// Each entry reads "answer(createTime)", newest first, taken only from unresolved
			// error rows.
			result.add(cursor.getString(0) + "(" + cursor.getString(1) + ")");
		}
		cursor.close();
		return result;
	}

	/**
	 * 将错误的题目标记为已解决
	 * 
	 * @param status
	 * @param questionId
	 * @param userId
	 */
	public void markErrorResolved(int status, String questionId, String userId) {
		// Sets resolved to status on every error row for this question and user; only rows left at
		// 0 are seen by getErrorQuestionIds and getErrorAnswerHistory.
		Object[] params = { status, questionId, userId };
		db.execSQL(
				"update qz_member_question_error set resolved = ? "
						+ "where questionid = ? and userid = ?", params);
	}

	/**
	 * 获取已做过的问题个数
	 * 
	 * @param courseId
	 * @param userId
	 * @return
	 */
	public int countDoneQuestions(String courseId, String userId) {
		int result = 0;
		// An empty courseId gives 0 without querying.
		if (StringUtils.isNotEmpty(courseId)) {
			String[] params = { courseId, userId };
			// Done rows are linked to a course through attempt rows that share their paperviewid,
			// then center rows that share that attempt's sitecourseid. The user must own both the
			// done row and the attempt. Counting distinct ids means a question done in several
			// paper views counts once; rows with result 2 are excluded.
			Cursor cursor = db
					.rawQuery(
							"select count(distinct(a.questionid)) from qz_member_done_question as a "
									+ "inner join qz_member_paper_score as b on a.paperviewid = b.paperviewid "
									+ "inner join qz_center as c on b.sitecourseid = c.sitecourseid where c.courseid = ? and a.userid = b.userid and a.userid = ? "
									+ " and a.result <>2", params);
			if (cursor.moveToNext()) {
				result = cursor.getInt(0);
			}
			cursor.close();
		}
		return result;
	}

	/**
	 * 获取做过的但结果为对的问题个数
	 * 
	 * @param courseId
	 * @param userId
	 * @return
	 */
	public int countCorrectQuestions(String courseId, String userId) {
		int result = 0;
		if (StringUtils.isNotEmpty(courseId)) {
			String[] params = { courseId, userId };
			// Same joins and rules as countDoneQuestions, but only rows with result 1 count.
			Cursor cursor = db
					.rawQuery(
							"select count(distinct(a.questionid)) from qz_member_done_question as a "
									+ "inner join qz_member_paper_score as b on a.paperviewid = b.paperviewid "
									+ "inner join qz_center as c on b.sitecourseid = c.sitecourseid  where c.courseid = ?"
									+ " and a.userid = b.userid and  a.userid = ? "
									+ " and a.result =1", params);
			if (cursor.moveToNext()) {
				result = cursor.getInt(0);
			}
			cursor.close();
		}
		return result;
	}

}
