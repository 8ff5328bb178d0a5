/*
 * Opens the app's single SQLite database and creates or migrates its schema. getInstance picks the
 * file location once, from the dbpath property when external storage is available and otherwise
 * from internal storage, and caches the helper. getDatabase then hands out one shared open
 * connection. Creation and upgrade follow one path: onCreate builds the base tables and then, like
 * onUpgrade, runs DatabaseMigrator through upgrade().
 */
package com.obdera.frame.task;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Environment;

import com.obdera.chinaacc.caishui.pad.app.service.DatabaseMigrator;
import com.obdera.frame.activity.BaseApplication;
import com.obdera.frame.config.AppConfig;
import com.obdera.frame.log.LogUtil;
import com.obdera.lib.util.StorageUtil;
import com.obdera.lib.util.StringUtils;

import java.io.File;

/**
 * 应用数据库，有SD卡时放在SD卡的dbpath目录下，否则放在应用的数据库目录
 */
public class DatabaseHelper extends SQLiteOpenHelper {

	private static final String DB_NAME = "chinaacc.db";

	/**
	 * Raising this makes SQLiteOpenHelper call onUpgrade the next time an older file is opened; a
	 * new file goes through onCreate and is stamped with this version directly.
	 */
	private static final int DB_VERSION = 2;

	/**
	 * 第1版的表结构。DatabaseMigrator用ALTER TABLE补上的列不在这里：新建数据库时先建这些表，
	 * 再运行DatabaseMigrator补列（与老版本升级走同一条路），版本升高时在onUpgrade中运行它。
	 */
	private static final String[] TABLES = {
			"CREATE TABLE USER (_id TEXT, UserName TEXT, UserPsw TEXT, LastLoginTime TEXT)",
			"CREATE TABLE major (majorid TEXT, majorname TEXT, seqence INTEGER)",
			"CREATE TABLE major_topic (topicid TEXT, majorid TEXT)",
			"CREATE TABLE TOPIC (tid TEXT, tname TEXT, seqence INTEGER)",
			"CREATE TABLE SUBJECT (cid TEXT, name TEXT)",
			"CREATE TABLE topic_subject (tid TEXT, subjectid TEXT)",
			"CREATE TABLE course_user_course (uid TEXT, courseid TEXT, downloadOpen TEXT)",
			"CREATE TABLE course_user_cware (uid TEXT, courseid TEXT, cwId TEXT, studyTime TEXT)",
			"CREATE TABLE CWARE (_id TEXT, CwareName TEXT, CwID TEXT, CwareUrl TEXT, UpdateTime TEXT)",
			"CREATE TABLE cware_detail (CwID TEXT, CwYear TEXT, CwClassName TEXT, teacherName TEXT, boardid TEXT,"
					+ " siteCourseid TEXT, cwareImg TEXT)",
			"CREATE TABLE class_sequence (id INTEGER, classname TEXT, sequence INTEGER)",
			"CREATE TABLE cware_innerlistvideo (_id INTEGER, VideoName TEXT, InnerCwareID TEXT, audiourl TEXT,"
					+ " videourl TEXT, UpdateTime TEXT, Type INTEGER, IsDownload INTEGER)",
			"CREATE TABLE video_part (CwareID TEXT, PartID TEXT, PartName TEXT)",
			"CREATE TABLE download (CwareID TEXT, _id TEXT, uid TEXT, Type INTEGER, isDownload INTEGER, Path TEXT,"
					+ " UpdateTime TEXT)",
			"CREATE TABLE history (_id TEXT, Uid TEXT, CwareID TEXT, HistoryTime TEXT, LastPlayPosition INTEGER)",
			"CREATE TABLE cware_user_favorite (_id INTEGER PRIMARY KEY AUTOINCREMENT, vid TEXT, uid TEXT, cwareid TEXT)",
			"CREATE TABLE cware_user_note (CwareID TEXT, VideoID TEXT, NodeID INTEGER, UserID TEXT, title TEXT,"
					+ " content TEXT)",
			"CREATE TABLE user_study_action (cwareID TEXT, studyTime TEXT, videoPlayposition TEXT, duration INTEGER,"
					+ " videoID TEXT, jyID TEXT, user_id TEXT)",
			"CREATE TABLE msg_push (_id INTEGER PRIMARY KEY AUTOINCREMENT, title TEXT, message INTEGER,"
					+ " updateTime TEXT)",
			"CREATE TABLE msg_course (_id INTEGER PRIMARY KEY AUTOINCREMENT, courseID TEXT, cwareID TEXT,"
					+ " cwareTitle TEXT, content TEXT, createTime TEXT, status INTEGER)",
			"CREATE TABLE faq_question (_id INTEGER PRIMARY KEY AUTOINCREMENT, questionID TEXT, questionTitle TEXT,"
					+ " createTime TEXT, questionContent TEXT, parentID TEXT, categoryID TEXT, userID TEXT,"
					+ " submitStatus INTEGER, majorID TEXT, courseID TEXT, questionImage TEXT, updateStatus INTEGER)",
			"CREATE TABLE qz_center (centerID TEXT, centerName TEXT, openStatus INTEGER, courseId TEXT, userID TEXT,"
					+ " provideUser TEXT, centerYear TEXT, centerType TEXT, createTime TEXT)",
			"CREATE TABLE QZ_PAPER (_id INTEGER PRIMARY KEY AUTOINCREMENT, centerID TEXT, chapterID TEXT, status TEXT,"
					+ " paperName TEXT, paperYear TEXT, totalScore TEXT, createTime TEXT)",
			"CREATE TABLE qz_paper_part (partID TEXT, paperID TEXT, partName TEXT, sequence INTEGER, createTime TEXT)",
			"CREATE TABLE qz_paper_question (questionID INTEGER, paperID TEXT, partID TEXT, sequence INTEGER,"
					+ " score TEXT, createTime TEXT, parentID INTEGER)",
			"CREATE TABLE qz_question (_id INTEGER, content TEXT, answer TEXT, analysis TEXT, quesTypeID INTEGER,"
					+ " parentID INTEGER, quesViewType TEXT, score TEXT, status TEXT, createTime TEXT)",
			"CREATE TABLE qz_question_option (_id INTEGER PRIMARY KEY AUTOINCREMENT, questionID TEXT,"
					+ " quesOption TEXT, quesValue TEXT, sequence INTEGER, updateTime TEXT)",
			"CREATE TABLE qz_member_paper_score (_id INTEGER PRIMARY KEY AUTOINCREMENT, paperviewID TEXT,"
					+ " siteCourseID TEXT, paperScore TEXT, totalScore TEXT, spendTime TEXT, userid TEXT,"
					+ " createTime TEXT, synstatus TEXT)",
			"CREATE TABLE qz_member_paper_question (paperScoreID INTEGER, questionID TEXT, result INTEGER,"
					+ " userAnswer TEXT, userScore TEXT, createTime TEXT)",
			"CREATE TABLE qz_member_done_question (paperViewID TEXT, questionID TEXT, userid TEXT, result INTEGER,"
					+ " updateTime TEXT)",
			"CREATE TABLE qz_member_question_error (sitecourseid TEXT, chapterid TEXT, resolved INTEGER,"
					+ " paperviewId TEXT, questionID TEXT, userAnswer TEXT, userid TEXT, createTime TEXT)",
			"CREATE TABLE QZ_MEMBER_FAV_QUES (_id INTEGER PRIMARY KEY AUTOINCREMENT, sitecourseid TEXT,"
					+ " chapterid TEXT, questionID TEXT, userid TEXT, createTime TEXT, synstatus INTEGER)" };

	/**
	 * Created once per process inside getInstance, under the class lock.
	 */
	private static DatabaseHelper instance;

	private final Context context;

	private final File dbFile;

	/**
	 * 当前打开的数据库；建表和升级期间为正在处理的数据库，使升级代码经getDatabase()拿到的是同一个对象
	 */
	private SQLiteDatabase database;

	private DatabaseHelper(Context context, File dbFile) {
		// The full file path is passed as the helper's name, so the database opens at that
		// location rather than under the default databases directory.
		super(context, dbFile.getPath(), null, DB_VERSION);
		this.context = context;
		this.dbFile = dbFile;
	}

	public static synchronized DatabaseHelper getInstance() {
		if (instance == null) {
			Context context = BaseApplication.appContext;
			String dbPath = AppConfig.getInstance().getProperties().getProperty("dbpath");
			File dbFile;
			// The location is decided only on the first call; if storage availability changes
			// later, the cached helper keeps the first path.
			if (StorageUtil.isSdCardAvailable() && StringUtils.isNotEmpty(dbPath)) {
				dbFile = new File(Environment.getExternalStorageDirectory(), dbPath + File.separator + DB_NAME);
				// SQLite does not create missing directories, so the parent directories are made
				// before the file is opened.
				dbFile.getParentFile().mkdirs();
			} else {
				// The fallback is the app's private files directory, not the default databases
				// directory.
				dbFile = new File(context.getFilesDir(), DB_NAME);
			}
			instance = new DatabaseHelper(context, dbFile);
		}
		return instance;
	}

	public synchronized SQLiteDatabase getDatabase() {
		// Reopens after a close; on the first call getWritableDatabase may itself run onCreate or
		// onUpgrade before returning.
		if (database == null || !database.isOpen()) {
			database = getWritableDatabase();
		}
		return database;
	}

	/**
	 * 数据库文件名
	 */
	public String getDbDirName() {
		// Returns only the file name, not its directory; getDbFile gives the full location.
		return DB_NAME;
	}

	public File getDbFile() {
		return dbFile;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// Set before any migration runs, because a getDatabase call from there would otherwise
		// reach getWritableDatabase while SQLiteOpenHelper is still opening, which it rejects as a
		// recursive call.
		database = db;
		for (String sql : TABLES) {
			db.execSQL(sql);
		}
		upgrade();
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// oldVersion and newVersion are not passed on, so upgradeAll runs the same way whatever
		// the starting version is.
		database = db;
		upgrade();
	}

	private void upgrade() {
		// upgradeAll is protected, and it can be called here because DatabaseUpgrader is in this
		// package even though DatabaseMigrator is in another.
		DatabaseUpgrader upgrader = new DatabaseMigrator(context);
		try {
			// Failures are only logged, so onCreate and onUpgrade return normally and the helper
			// still records DB_VERSION even if a migration step failed.
			upgrader.upgradeAll();
		} catch (Exception e) {
			LogUtil.error("DatabaseHelper", "数据库升级失败：" + e.toString());
		}
	}
}
