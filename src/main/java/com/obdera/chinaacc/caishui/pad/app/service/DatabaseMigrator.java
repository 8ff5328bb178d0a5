/*
 * Brings an existing local SQLite schema up to date by adding missing columns, then rebuilds
 * download records from other database files and from video folders on external storage.
 * upgradeAll overrides the DatabaseUpgrader hook and calls the per-table methods one after
 * another. Each one reads the table's CREATE statement from sqlite_master and runs ALTER TABLE ...
 * ADD COLUMN only for column names it cannot find in that text, so a second run adds nothing
 * again. The last step is migrateAllDatabases, which passes each database file it finds to
 * CourseRecordStore.restoreDownloads and then lets scanVideoDirs insert download rows through the
 * same store.
 */
package com.obdera.chinaacc.caishui.pad.app.service;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.obdera.chinaacc.caishui.pad.app.config.AppConfig;
import com.obdera.chinaacc.caishui.pad.course.data.DatabaseManager;
import com.obdera.chinaacc.caishui.pad.course.db.CourseRecordStore;
import com.obdera.frame.task.DatabaseHelper;
import com.obdera.lib.util.StorageUtil;
import com.obdera.lib.util.StringUtils;

import java.io.File;

/**
 * 升级本地数据库表结构并恢复下载记录
 */
public class DatabaseMigrator extends com.obdera.frame.task.DatabaseUpgrader {

	/**
	 * Record store shared by the two recovery paths: restoring downloads from other database files
	 * and inserting rows for scanned video folders.
	 */
	private CourseRecordStore dbHelper;

	public DatabaseMigrator(Context context) {
		super(context);
		dbHelper = new CourseRecordStore(context);
	}

	private void upgradeCourseUserCourse() {
		// sqlite_master keeps a table name as it was written in CREATE, so both spellings are
		// listed. Only the first matching row's SQL is read. If the table does not exist,
		// moveToFirst fails and nothing is altered.
		Cursor cursor = DatabaseManager
				.getInstance()
				.query("SELECT  sql FROM sqlite_master where tbl_name='COURSE_USER_COURSE' or tbl_name='course_user_course'",
						null);
		if (cursor.moveToFirst()) {
			String sql = cursor.getString(0);
			// Checks run on the lowercased CREATE text. For example, a statement containing
			// "ENDDATE TEXT" becomes "enddate text", the test finds it, and this ALTER is skipped.
			if (!sql.toLowerCase().contains("enddate"))
				DatabaseManager
						.getInstance()
						.execSql(
								"alter table course_user_course add column enddate TEXT");
			if (!sql.toLowerCase().contains("boardid"))
				DatabaseManager
						.getInstance()
						.execSql(
								"ALTER TABLE COURSE_USER_COURSE add column boardid TEXT");
			if (!sql.toLowerCase().contains("categoryid"))
				DatabaseManager
						.getInstance()
						.execSql(
								"ALTER TABLE COURSE_USER_COURSE add column categoryid TEXT");
			if (!sql.toLowerCase().contains("categoryname"))
				DatabaseManager
						.getInstance()
						.execSql(
								"ALTER TABLE COURSE_USER_COURSE add column categoryname TEXT");

			if (!sql.toLowerCase().contains("categorysequence"))
				DatabaseManager
						.getInstance()
						.execSql(
								"ALTER TABLE COURSE_USER_COURSE add column categorysequence TEXT");

		}
		// Closed on both paths, whether or not a schema row was found.
		cursor.close();
	}

	private void upgradeCware() {
		// Three spellings of the table name are accepted here because the name in sqlite_master is
		// compared exactly.
		Cursor cursor = DatabaseManager
				.getInstance()
				.query("SELECT  sql FROM sqlite_master where tbl_name in ('CWARE','cware','Cware')",
						null);
		if (cursor.moveToFirst()) {
			String sql = cursor.getString(0);
			if (!sql.toLowerCase().contains("cid"))
				DatabaseManager.getInstance().execSql(
						"alter table cware add column cid TEXT");
			if (!sql.toLowerCase().contains("mobileopen"))
				DatabaseManager.getInstance().execSql(
						"ALTER TABLE CWARE add column mobileopen TEXT");

		}
		cursor.close();
	}

	private void upgradeCwareDetail() {
		// Adds the video type and class id columns to cware_detail when its CREATE text lacks
		// them.
		Cursor cursor = DatabaseManager
				.getInstance()
				.query("SELECT  sql FROM sqlite_master where tbl_name='CWARE_DETAIL' or tbl_name='cware_detail'",
						null);
		if (cursor.moveToFirst()) {
			String sql = cursor.getString(0);
			if (!sql.toLowerCase().contains("videotype"))
				DatabaseManager
						.getInstance()
						.execSql(
								"alter table cware_detail add column videoType TEXT");

			if (!sql.toLowerCase().contains("cwareclassid"))
				DatabaseManager
						.getInstance()
						.execSql(
								"alter table cware_detail add column cwareClassID NUMERIC");

		}
		cursor.close();
	}

	private void upgradeDownload() {
		// Adds the size and downloadsize columns to the download table when they are missing.
		Cursor cursor = DatabaseManager
				.getInstance()
				.query("SELECT sql FROM sqlite_master where tbl_name='download' or tbl_name='DOWNLOAD'",
						null);
		if (cursor.moveToFirst()) {
			String sql = cursor.getString(0);
			if (!sql.toLowerCase().contains("size"))
				DatabaseManager.getInstance().execSql(
						"alter table download add column size NUMERIC");

			if (!sql.toLowerCase().contains("downloadsize"))
				DatabaseManager.getInstance().execSql(
						"alter table download add column downloadsize NUMERIC");

		}
		cursor.close();
	}

	private void upgradeQzMemberFavQues() {
		// Only the upper-case table name is matched, so a table created under another spelling is
		// left unchanged.
		Cursor cursor = DatabaseManager
				.getInstance()
				.query("SELECT  sql FROM sqlite_master where tbl_name='QZ_MEMBER_FAV_QUES'",
						null);
		if (cursor.moveToFirst()) {
			String sql = cursor.getString(0);
			if (!sql.toLowerCase().contains("paperviewid")) {
				DatabaseManager
						.getInstance()
						.execSql(
								"alter table QZ_MEMBER_FAV_QUES add column paperViewID NUMERIC");
			}

		}
		cursor.close();
	}

	private void upgradeQzPaper() {
		// Six columns are checked one by one. Each ALTER is issued on its own, so any subset of
		// missing columns is filled in.
		Cursor cursor = DatabaseManager.getInstance().query(
				"SELECT  sql FROM sqlite_master where tbl_name='QZ_PAPER'",
				null);
		if (cursor.moveToFirst()) {
			String sql = cursor.getString(0);
			if (!sql.toLowerCase().contains("paperid")) {
				DatabaseManager.getInstance().execSql(
						"alter table QZ_PAPER add column paperID INTEGER");
			}
			if (!sql.toLowerCase().contains("paperviewid")) {
				DatabaseManager.getInstance().execSql(
						"alter table QZ_PAPER add column paperViewID INTEGER");
			}
			if (!sql.toLowerCase().contains("paperviewname")) {
				DatabaseManager.getInstance().execSql(
						"alter table QZ_PAPER add column paperViewName TEXT");
			}
			if (!sql.toLowerCase().contains("sequence")) {
				DatabaseManager.getInstance().execSql(
						"alter table QZ_PAPER add column sequence INTEGER");
			}
			if (!sql.toLowerCase().contains("paperopenstatus")) {
				DatabaseManager.getInstance().execSql(
						"alter table QZ_PAPER add column paperOpenStatus INTEGER");
			}
			if (!sql.toLowerCase().contains("quesnum")) {
				DatabaseManager.getInstance().execSql(
						"alter table QZ_PAPER add column quesNum INTEGER");
			}
		}
		cursor.close();
	}

	private void upgradeQzCenter() {
		// Adds sitecourseid to qz_center when it is missing.
		Cursor cursor = DatabaseManager
				.getInstance()
				.query("SELECT sql FROM sqlite_master where tbl_name='qz_center' or tbl_name='QZ_CENTER'",
						null);
		if (cursor.moveToFirst()) {
			String sql = cursor.getString(0);
			if (!sql.toLowerCase().contains("sitecourseid")) {
				DatabaseManager
						.getInstance()
						.execSql(
								"ALTER TABLE qz_center add column sitecourseid NUMERIC");
			}
		}
		cursor.close();
	}

	private void upgradeTopicSubject() {
		// Adds dispOrder to topic_subject; the check uses "disporder" because the SQL text was
		// lowercased.
		Cursor cursor = DatabaseManager
				.getInstance()
				.query("SELECT sql FROM sqlite_master where tbl_name='topic_subject' or tbl_name='TOPIC_SUBJECT'",
						null);
		if (cursor.moveToFirst()) {
			String sql = cursor.getString(0);
			if (!sql.toLowerCase().contains("disporder")) {
				DatabaseManager
						.getInstance()
						.execSql(
								"ALTER TABLE topic_subject add column dispOrder NUMERIC");
			}
		}
		cursor.close();
	}

	private void upgradeFaqQuestion() {
		// Adds teacherName and source to faq_question when either is missing.
		Cursor cursor = DatabaseManager
				.getInstance()
				.query("SELECT  sql FROM sqlite_master where tbl_name='FAQ_QUESTION' or tbl_name='faq_question'",
						null);
		if (cursor.moveToFirst()) {
			String sql = cursor.getString(0);
			if (!sql.toLowerCase().contains("teachername")) {
				DatabaseManager
						.getInstance()
						.execSql(
								"ALTER TABLE faq_question add column teacherName TEXT");
			}
			if (!sql.toLowerCase().contains("source")) {
				DatabaseManager
						.getInstance()
						.execSql(
								"ALTER TABLE faq_question add column source VARCHAR(100)");
			}
		}
		cursor.close();
	}

	private void upgradeUser() {
		// The User table read and written by UserDao gains CourseName and CourseID here if
		// missing.
		Cursor cursor = DatabaseManager
				.getInstance()
				.query("SELECT sql FROM sqlite_master where tbl_name='user' or tbl_name='USER'",
						null);
		if (cursor.moveToFirst()) {
			String sql = cursor.getString(0);
			if (!sql.toLowerCase().contains("coursename")) {
				DatabaseManager.getInstance().execSql(
						"ALTER TABLE USER add column CourseName TEXT");
			}
			if (!sql.toLowerCase().contains("courseid")) {
				DatabaseManager
						.getInstance()
						.execSql("ALTER TABLE USER add column CourseID TEXT");
			}
		}
		cursor.close();
	}

	/**
	 * 升级course_user_cware表结构
	 */
	private void upgradeCourseUserCware() {
		// Adds mobileopen to course_user_cware when its CREATE text lacks it.
		Cursor cursor = DatabaseManager
				.getInstance()
				.query("SELECT sql FROM sqlite_master where tbl_name='COURSE_USER_CWARE' or tbl_name='course_user_cware'",
						null);
		if (cursor.moveToFirst()) {
			String sql = cursor.getString(0);
			if (!sql.toLowerCase().contains("mobileopen")) {
				DatabaseManager
						.getInstance()
						.execSql(
								"ALTER TABLE COURSE_USER_CWARE add column mobileopen TEXT");
			}
		}
		cursor.close();
	}

	// 增加课程分支ID
	private void upgradeHistory() {
		// Adds subjectid and synstatus to history, each only when absent.
		Cursor cursor = DatabaseManager
				.getInstance()
				.query("SELECT sql FROM sqlite_master where tbl_name='history' or tbl_name='HISTORY'",
						null);
		if (cursor.moveToFirst()) {
			String sql = cursor.getString(0);
			if (!sql.toLowerCase().contains("subjectid")) {
				DatabaseManager
						.getInstance()
						.execSql("ALTER TABLE history add column subjectid TEXT");
			}
			if (!sql.toLowerCase().contains("synstatus")) {
				DatabaseManager
						.getInstance()
						.execSql(
								"ALTER TABLE history add column synstatus NUMERIC");
			}
		}
		cursor.close();
	}

	private void upgradeCwareInnerListVideo() {
		// Up to eight video-related columns are added. Each test checks a separate name, so a
		// table missing only the zip URLs gets just those three.
		Cursor cursor = DatabaseManager
				.getInstance()
				.query("SELECT  sql FROM sqlite_master where tbl_name in ('cware_innerlistvideo','CWARE_INNERLISTVIDEO','Cware_InnerListVideo')",
						null);
		if (cursor.moveToFirst()) {
			String sql = cursor.getString(0);
			if (!sql.toLowerCase().contains("videohdurl"))
				DatabaseManager
						.getInstance()
						.execSql(
								"ALTER TABLE cware_innerlistvideo add column videoHDurl TEXT");
			if (!sql.toLowerCase().contains("videoname_part"))
				DatabaseManager
						.getInstance()
						.execSql(
								"ALTER TABLE cware_innerlistvideo add column videoname_part TEXT");
			if (!sql.toLowerCase().contains("length"))
				DatabaseManager
						.getInstance()
						.execSql(
								"alter table cware_innerlistvideo add column length NUMERIC");
			if (!sql.toLowerCase().contains("partid"))
				DatabaseManager
						.getInstance()
						.execSql(
								"ALTER TABLE cware_innerlistvideo add column partid TEXT");
			if (!sql.toLowerCase().contains("demotype"))
				DatabaseManager
						.getInstance()
						.execSql(
								"ALTER TABLE cware_innerlistvideo add column demotype TEXT");
			if (!sql.toLowerCase().contains("zipvideohdurl"))
				DatabaseManager
						.getInstance()
						.execSql(
								"ALTER TABLE cware_innerlistvideo add column zipvideohdurl TEXT");
			if (!sql.toLowerCase().contains("zipvideourl"))
				DatabaseManager
						.getInstance()
						.execSql(
								"ALTER TABLE cware_innerlistvideo add column zipvideourl TEXT");
			if (!sql.toLowerCase().contains("zipaudiourl"))
				DatabaseManager
						.getInstance()
						.execSql(
								"ALTER TABLE cware_innerlistvideo add column zipaudiourl TEXT");

		}
		cursor.close();
	}

	private void upgradeQzMemberPaperScore() {
		// Adds paperscoreid to qz_member_paper_score when it is missing.
		Cursor cursor = DatabaseManager
				.getInstance()
				.query("SELECT sql FROM sqlite_master where tbl_name='qz_member_paper_score' or tbl_name='QZ_MEMBER_PAPER_SCORE'",
						null);
		if (cursor.moveToFirst()) {
			String sql = cursor.getString(0);
			if (!sql.toLowerCase().contains("paperscoreid")) {
				DatabaseManager
						.getInstance()
						.execSql(
								"ALTER TABLE qz_member_paper_score add column paperscoreid NUMERIC");
			}
		}
		cursor.close();
	}

	/**
	 * All column additions finish before migrateAllDatabases, so the live database has its full
	 * schema before any download rows are restored or inserted.
	 */
	@Override
	protected void upgradeAll() throws Exception {
		upgradeUser();
		upgradeHistory();
		upgradeCourseUserCourse();
		upgradeCourseUserCware();
		upgradeCwareInnerListVideo();
		upgradeCware();
		upgradeCwareDetail();
		upgradeDownload();
		upgradeQzMemberFavQues();
		upgradeQzMemberPaperScore();
		upgradeQzPaper();
		upgradeQzCenter();
		upgradeFaqQuestion();
		upgradeTopicSubject();
		migrateAllDatabases();
	}

	/**
	 * 扫描sd卡上部分视频文件加到downloadRecoder实体
	 */
	private void scanVideoDirs(String[] sdFiles, String dbFileName) {
		// Scanned rows are stored under the logged-in user's id, so without one nothing is
		// inserted. The second argument is only checked for emptiness.
		String userid = AppConfig.getInstance().getUserId();
		if (StringUtils.isEmpty(userid) || StringUtils.isEmpty(dbFileName))
			return;
		// The downloadpath property is a directory relative to each storage root.
		String path = com.obdera.frame.config.AppConfig.getInstance().getProperties()
				.getProperty("downloadpath");
		for (String sdFile : sdFiles) {
			// Expected layout is <root>/<downloadpath>/<video id>/<cware id>/videofile.dat or
			// videofile.mp4. Hidden directories at both levels are skipped.
			File videoF = new File(sdFile + File.separator + path);
			if (videoF.exists()) {
				File[] allFiles = videoF.listFiles();
				if (allFiles != null && allFiles.length != 0) {
					for (File file : allFiles) {
						String videoid = file.getName();
						if (file.isDirectory() && !file.isHidden()) {
							File[] allcwareid = file.listFiles();
							for (File cwarefile : allcwareid) {
								if (cwarefile.isDirectory()
										&& !cwarefile.isHidden()) {
									String perCwareId = cwarefile.getName();
									File filedat = new File(cwarefile,
											"videofile.dat");
									File filemp4 = new File(cwarefile,
											"videofile.mp4");
									// A download counts as present when either file exists: a download
									// or an import leaves videofile.dat, a plain download videofile.mp4.
									// The larger length is passed as both total and downloaded size, so
									// the record is written as complete. For example, a
									// 52428800-byte file gives size 52428800 and downloadsize
									// 52428800.
									if (filedat.exists() || filemp4.exists()) {
										long length = Math.max(filedat.length(), filemp4.length());
										// The stored path is the cware folder itself, not the
										// video file inside it.
										dbHelper.insertDownload(videoid,
												perCwareId, 0, userid, 1,
												cwarefile.getAbsolutePath(),
												length,
												length);
									}
								}
							}
						}
					}
				}
			}
		}

	}

	/**
	 * Migration order: first the copy under the app's internal files directory, then one file per
	 * storage root at <root>/<dbpath>/<db name>. For example, root /mnt/a, dbpath data and name
	 * app.db give /mnt/a/data/app.db.
	 */
	private void migrateAllDatabases() {
		String dbFileName = DatabaseHelper.getInstance().getDbDirName();
		String dbFileName_ = context.getFilesDir().getAbsolutePath()
				+ File.separator + dbFileName;
		// Runs before the storage lookup, so the internal copy is migrated even when no storage
		// roots are found.
		migrateDatabase(dbFileName_);
		String[] sdRootDirs = StorageUtil.getStoragePaths();
		// 扫描到sd卡为null
		if (sdRootDirs == null || sdRootDirs.length == 0)
			return;
		String path = com.obdera.frame.config.AppConfig.getInstance().getProperties()
				.getProperty("dbpath");

		if (StringUtils.isEmpty(path))
			return;
		for (String sdRootDir : sdRootDirs) {
			String dbPath = sdRootDir + File.separator + path + File.separator
					+ dbFileName;
			// The database DatabaseHelper currently uses, matched by path string, is not reopened
			// as a second connection.
			if (DatabaseHelper.getInstance().getDbFile().getPath()
					.equals(dbPath)) {
				continue;
			}
			migrateDatabase(dbPath);
		}
		// Reached only when storage roots and the dbpath property both exist, because of the early
		// returns above.
		scanVideoDirs(sdRootDirs, path);
	}

	/**
	 * Missing files and handles that are closed or read-only are skipped silently. Any exception
	 * from opening or restoring is printed and swallowed, so one bad file does not stop the other
	 * migrations.
	 */
	private void migrateDatabase(String dbFilePath) {
		if (StringUtils.isEmpty(dbFilePath)
				|| !new File(dbFilePath).exists())
			return;
		try {
			SQLiteDatabase db = SQLiteDatabase.openDatabase(dbFilePath, null,
					SQLiteDatabase.OPEN_READWRITE);
			if (db == null || !db.isOpen() || db.isReadOnly())
				return;
			dbHelper.restoreDownloads(db);
			// Closed after restoreDownloads has read from it; this step is skipped if
			// restoreDownloads throws.
			db.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
