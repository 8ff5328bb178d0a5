/*
 * Reads exam centers and their papers for a course from the local SQLite store and turns rows into
 * CenterInfo and PaperInfo objects. findPapers lists a center's open papers and runs the three
 * count methods for each one to fill per-user progress figures, so n papers cost 3n extra queries.
 * findScoreRecords first deletes duplicate score rows, then joins the remaining scores to papers.
 * migrateSiteCourseId moves stored score rows onto a center's siteCourseId. Each method opens its
 * cursors and closes them before returning, on one handle shared through DatabaseHelper.
 */
package com.obdera.chinaacc.caishui.pad.exam.dao;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.obdera.chinaacc.caishui.pad.exam.entity.CenterInfo;
import com.obdera.chinaacc.caishui.pad.exam.entity.PaperInfo;
import com.obdera.frame.task.DatabaseHelper;

import java.util.ArrayList;

public class CenterPaperDao {

	private SQLiteDatabase database;

	public CenterPaperDao(Context context) {
		// The handle comes from the DatabaseHelper singleton, so every instance shares it and no
		// method here closes it.
		this.database = DatabaseHelper.getInstance().getDatabase();
	}

	/**
	 * Open centers of the course for the user, in table order since there is no ORDER BY; an empty
	 * list when none match. The provideUser = '' test also drops rows where provideUser is NULL,
	 * because NULL never equals '' in SQL.
	 */
	public ArrayList<CenterInfo> findCenters(String courseId, String userId) {
		String sql = "select centerid,centername,siteCourseId from qz_center  where openstatus = 1 and courseid = ?"
				+ " and provideUser =" + "''" + " and userID = ?";
		// String.valueOf turns a null id into the text "null", which is bound as an ordinary
		// string rather than SQL NULL.
		String[] sqlParams = { String.valueOf(courseId), String.valueOf(userId) };
		Cursor cursor = this.database.rawQuery(sql, sqlParams);
		ArrayList<CenterInfo> centers = new ArrayList<CenterInfo>();
		while (cursor.moveToNext()) {
			CenterInfo ci = new CenterInfo();
			ci.setCenterId(cursor.getString(0));
			ci.setCenterName(cursor.getString(1));
			ci.setSiteCourseId(cursor.getString(2));
			centers.add(ci);
		}
		cursor.close();
		return centers;
	}

	/**
	 * Open papers of one center in sequence order; userId is used only by the per-paper counts,
	 * not by the paper query.
	 */
	public ArrayList<PaperInfo> findPapers(String centerId, String userId) {
		String sql = "select paperid,papername,paperviewid,paperviewname,quesnum,chapterid from qz_paper  where paperOpenStatus = 1 and centerid = ?"
				+ " order by sequence";
		String[] sqlParams = { String.valueOf(centerId) };
		Cursor cursor = this.database.rawQuery(sql, sqlParams);
		ArrayList<PaperInfo> papers = new ArrayList<PaperInfo>();
		while (cursor.moveToNext()) {
			PaperInfo pi = new PaperInfo();
			pi.setPaperId(cursor.getInt(0));
			pi.setPaperName(cursor.getString(1));
			String paperViewID = cursor.getString(2);
			pi.setPaperViewId(paperViewID);
			pi.setPaperViewName(cursor.getString(3));
			int quesNum = cursor.getInt(4);
			pi.setQuesNum(quesNum);
			pi.setChapterId(cursor.getInt(5));
			// This stores the questions still left: quesNum minus the distinct questions the user
			// has done on this paper view, e.g. 20 questions with 5 done gives 15.
			pi.setDoneCount(quesNum
					- countDoneQuestions(userId, paperViewID));
			pi.setErrorCount(countErrorQuestions(userId, paperViewID));
			pi.setFavCount(countFavoriteQuestions(userId, paperViewID));
			papers.add(pi);
		}
		cursor.close();
		return papers;
	}

	/**
	 * True when the center has at least one open paper with a row in qz_paper_part; the inner join
	 * drops papers without parts, and the ORDER BY does not change the count.
	 */
	public boolean hasPapers(String centerId, String userId) {
		String sql = "select a._id from qz_paper as a inner join qz_paper_part as b on a.paperid = b.paperid where a.paperOpenStatus = 1 and a.centerid = ?"
				+ " order by a.sequence";
		String[] sqlParams = { String.valueOf(centerId) };
		Cursor cursor = this.database.rawQuery(sql, sqlParams);
		boolean hasPapers = cursor.getCount() > 0;
		cursor.close();
		return hasPapers;
	}

	public ArrayList<PaperInfo> findScoreRecords(String centerId, String userId) {
		try {
			// For each non-null synstatus, keeps only the score row with the lowest _id, so rows
			// 4, 7 and 9 sharing one value leave only 4; NULL synstatus rows are never deleted. A
			// failure is printed and the read below still runs.
			this.database
					.execSQL("delete from qz_member_paper_score where synstatus is not null and _id not in (select min(_id) from qz_member_paper_score  group by synstatus)");
		} catch (SQLException e) {
			e.printStackTrace();
		}
		// DISTINCT applies to the whole selected row; column 0 is selected but reading starts at
		// index 1. Newest records come first.
		String sql = "select distinct(b.synstatus),b._id,a.paperid,b.totalscore,b.createtime,a.papername,a.paperviewid,a.paperviewname from qz_paper as a inner join qz_member_paper_score as b on a.paperviewid = b.paperviewid where a.paperOpenStatus = 1 and a.centerid = ?"
				+ " and b.userid = ? order by b.createtime desc";
		String[] sqlParams = { String.valueOf(centerId), String.valueOf(userId) };
		Cursor cursor = this.database.rawQuery(sql, sqlParams);
		ArrayList<PaperInfo> papers = new ArrayList<PaperInfo>();
		while (cursor.moveToNext()) {
			PaperInfo pi = new PaperInfo();
			pi.setRowId(cursor.getInt(1));
			pi.setPaperId(cursor.getInt(2));
			pi.setTotalScore(cursor.getString(3));
			// Keeps only the text before the first space of createtime; a value with no space is
			// kept whole.
			String[] theTime = cursor.getString(4).split(" ");
			pi.setCreateTime(theTime[0]);
			pi.setPaperName(cursor.getString(5));
			pi.setPaperViewId(cursor.getString(6));
			pi.setPaperViewName(cursor.getString(7));
			papers.add(pi);
		}
		cursor.close();
		return papers;
	}

	/**
	 * Distinct question ids, so repeated answers to one question count once; count() returns one
	 * row even when nothing matches, giving 0.
	 */
	public int countDoneQuestions(String userId, String paperViewID) {
		String[] sqlParams = { new StringBuilder(String.valueOf(paperViewID))
				.toString(), userId };
		String sql = "select count(distinct(questionid)) from qz_member_done_question where paperviewid = ? and userid = ?";
		Cursor cursor = this.database.rawQuery(sql, sqlParams);
		int count = 0;
		if (cursor.moveToNext()) {
			count = cursor.getInt(0);
		}
		cursor.close();
		return count;
	}

	public int countErrorQuestions(String userId, String paperviewID) {
		String[] sqlParams = { new StringBuilder(String.valueOf(paperviewID))
				.toString(), userId };
		// Same as countDoneQuestions, but only error rows with resolved = 0 are counted.
		String sql = "select count(distinct(questionid)) from qz_member_question_error where resolved = 0 and paperviewid = ? and userid = ?";
		Cursor cursor = this.database.rawQuery(sql, sqlParams);
		int count = 0;
		if (cursor.moveToNext()) {
			count = cursor.getInt(0);
		}
		cursor.close();
		return count;
	}

	public int countFavoriteQuestions(String userId, String paperviewID) {
		String[] sqlParams = { new StringBuilder(String.valueOf(paperviewID))
				.toString(), userId };
		String sql = "select count(distinct(questionid)) from qz_member_fav_ques where paperviewid = ? and userid = ?";
		Cursor cursor = this.database.rawQuery(sql, sqlParams);
		int count = 0;
		if (cursor.moveToNext()) {
			count = cursor.getInt(0);
		}
		cursor.close();
		return count;
	}

	/**
	 * Same filters as findCenters plus the center id. Returns a new CenterInfo with null fields
	 * when nothing matches, never null; with several matches only the first is read.
	 */
	public CenterInfo findCenter(String courseId, String centerId, String userId) {
		String sql = "select centerid,centername,siteCourseId from qz_center  where openstatus = 1 and courseid = ?"
				+ " and provideUser ="
				+ "''"
				+ " and userID = ? and centerid = ?";
		String[] sqlParams = { String.valueOf(courseId), String.valueOf(userId),
				String.valueOf(centerId) };
		Cursor cursor = this.database.rawQuery(sql, sqlParams);
		CenterInfo ci = new CenterInfo();
		if (cursor.moveToNext()) {
			ci.setCenterId(cursor.getString(0));
			ci.setCenterName(cursor.getString(1));
			ci.setSiteCourseId(cursor.getString(2));
		}
		cursor.close();
		return ci;
	}

	/**
	 * First matching open paper, or a PaperInfo with null strings and zero ints when none match;
	 * the done, error and favourite counts are not filled here.
	 */
	public PaperInfo findPaper(String centerId, String paperViewId) {
		String sql = "select paperid,papername,paperviewid,paperviewname,quesnum,chapterid from qz_paper  where paperOpenStatus = 1 and centerid = ?"
				+ " and paperviewid = ? order by sequence";
		String[] sqlParams = { String.valueOf(centerId), String.valueOf(paperViewId) };
		Cursor cursor = this.database.rawQuery(sql, sqlParams);
		PaperInfo pi = new PaperInfo();
		if (cursor.moveToNext()) {
			pi.setPaperId(cursor.getInt(0));
			pi.setPaperName(cursor.getString(1));
			pi.setPaperViewId(cursor.getString(2));
			pi.setPaperViewName(cursor.getString(3));
			pi.setQuesNum(cursor.getInt(4));
			pi.setChapterId(cursor.getInt(5));
		}
		cursor.close();
		return pi;
	}

	/**
	 * Returns true when any of the user's score rows is tied to a center of this course by its
	 * siteCourseId or its courseId. Example: course A whose center has siteCourseId B: rows
	 * holding A are moved to B; a second call finds them by B, returns true and updates nothing.
	 */
	public boolean migrateSiteCourseId(String courseId, String userId) {
		String sql = "select a._id from qz_member_paper_score as a "
				+ " inner join qz_center as b on (a.sitecourseid = b.sitecourseid or a.sitecourseid = b.courseid)"
				+ " where b.courseid = ? and a.userid = ?";
		String[] sqlParams = { String.valueOf(courseId), String.valueOf(userId) };
		boolean exist = false;
		Cursor cursor = this.database.rawQuery(sql, sqlParams);
		if (cursor.moveToNext()) {
			exist = true;
		}
		cursor.close();

		if (exist) {
			sql = "select b.sitecourseid from qz_member_paper_score as a "
					+ " inner join qz_center as b on a.sitecourseid = b.courseid "
					+ " where b.courseid = ? and a.userid = ?";
			cursor = this.database.rawQuery(sql, sqlParams);
			if (cursor.moveToNext()) {
				String siteCourseId = cursor.getString(0);
				// Not limited to userId: every score row whose sitecourseid equals courseId is
				// rewritten, using the first joined center's siteCourseId.
				this.database.execSQL("update qz_member_paper_score "
						+ "set sitecourseid = ?"
						+ " where sitecourseid = ?",
						new Object[] { String.valueOf(siteCourseId), String.valueOf(courseId) });
			}
			cursor.close();
		}
		return exist;
	}
}
