/*
 * Checks that the app's database upgrade adds its columns without losing data. The first case is a
 * version-1 database in the helper's own file. The second is an older copy in app-private storage
 * plus a video already on the card. Each test writes the old state with plain SQLiteDatabase calls
 * and closes it, and only then asks DatabaseHelper for its database, which is the step expected to
 * migrate. assertMigrated checks every column in ADDED by name.
 */
package com.obdera.chinaacc.caishui.pad.app.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;

import com.obdera.chinaacc.caishui.pad.AppTest;
import com.obdera.chinaacc.caishui.pad.app.entity.PageExtra;
import com.obdera.frame.task.DatabaseHelper;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.HashSet;
import java.util.Set;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class DatabaseMigratorTest extends AppTest {

    /** The columns DatabaseMigrator adds, after the table they go to. */
    private static final String[][] ADDED = {
            {"USER", "CourseName", "CourseID"},
            {"history", "subjectid", "synstatus"},
            {"course_user_course", "enddate", "boardid", "categoryid", "categoryname", "categorysequence"},
            {"course_user_cware", "mobileopen"},
            {"cware_innerlistvideo", "videoHDurl", "videoname_part", "length", "partid", "demotype", "zipvideohdurl",
                    "zipvideourl", "zipaudiourl"},
            {"CWARE", "cid", "mobileopen"},
            {"cware_detail", "videoType", "cwareClassID"},
            {"download", "size", "downloadsize"},
            {"QZ_MEMBER_FAV_QUES", "paperViewID"},
            {"qz_member_paper_score", "paperscoreid"},
            {"QZ_PAPER", "paperID", "paperViewID", "paperViewName", "sequence", "paperOpenStatus", "quesNum"},
            {"qz_center", "sitecourseid"},
            {"faq_question", "teacherName", "source"},
            {"topic_subject", "dispOrder"}};

    private static Set<String> columns(SQLiteDatabase db, String table) {
        Set<String> names = new HashSet<>();
        try (Cursor c = db.rawQuery("PRAGMA table_info(" + table + ")", null)) {
            while (c.moveToNext()) {
                names.add(c.getString(1).toLowerCase());
            }
        }
        return names;
    }

    private static void assertMigrated(SQLiteDatabase db) {
        for (String[] table : ADDED) {
            Set<String> have = columns(db, table[0]);
            for (int i = 1; i < table.length; i++) {
                assertTrue(table[0] + "." + table[i], have.contains(table[i].toLowerCase()));
            }
        }
    }

    /**
     * Returns the first column of the first row as a string, or null when there are no rows;
     * count(*) therefore comes back as "1".
     */
    private static String one(SQLiteDatabase db, String sql) {
        try (Cursor c = db.rawQuery(sql, null)) {
            return c.moveToFirst() ? c.getString(0) : null;
        }
    }

    @Test
    public void databaseOfTheFirstVersionGetsTheNewColumnsAndKeepsItsRows() throws Exception {
        // The old database is written at the very path the helper will open.
        File file = DatabaseHelper.getInstance().getDbFile();
        SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(file, null);
        // TABLES, read reflectively, serves as the first-version schema; the assertFalse below
        // confirms it lacks a column the migration adds.
        Field tables = DatabaseHelper.class.getDeclaredField("TABLES");
        tables.setAccessible(true);
        for (String sql : (String[]) tables.get(null)) {
            old.execSQL(sql);
        }
        assertFalse(columns(old, "course_user_course").contains("enddate"));
        // One row each in USER and download, to check that the upgrade keeps rows rather than
        // recreating the tables.
        old.execSQL("insert into USER (_id, UserName, UserPsw, LastLoginTime) values ('701', 'old_user', 'pw', '2024-01-01')");
        old.execSQL("insert into download (CwareID, _id, uid, Type, isDownload, Path) values ('c1', 'v1', '701', 1, 1, '/p')");
        // setVersion writes SQLite's user_version, so the helper's next open sees a version-1
        // database.
        old.setVersion(1);
        // The file is closed before the helper opens it.
        old.close();

        SQLiteDatabase db = DatabaseHelper.getInstance().getDatabase();
        assertMigrated(db);
        assertEquals("old_user", one(db, "select UserName from USER where _id = '701'"));
        assertEquals("1", one(db, "select count(*) from download where CwareID = 'c1' and _id = 'v1'"));
    }

    @Test
    public void newDatabaseHasTheNewColumnsAndRecoversDownloads() throws Exception {
        // A download recorded in the copy kept in app-private storage.
        File copy = new File(RuntimeEnvironment.getApplication().getFilesDir(), "chinaacc.db");
        // A minimal download table, already carrying size and downloadsize, with one row for uid
        // 801 that the new database must take over.
        SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(copy, null);
        old.execSQL("CREATE TABLE download (CwareID TEXT, _id TEXT, uid TEXT, Type INTEGER, isDownload INTEGER,"
                + " Path TEXT, UpdateTime TEXT, size NUMERIC, downloadsize NUMERIC)");
        old.execSQL("insert into download values ('c2', 'v2', '801', 1, 1, '/p2', 't', 20, 20)");
        old.close();
        // A video downloaded to the card: <downloadpath>/<cware>/<video>/videofile.dat and .mp4.
        PageExtra.setUid("801");
        // External storage counts as mounted because server() ran in AppTest's @Before.
        File video = new File(Environment.getExternalStorageDirectory(), "caishui/download/c3/v3");
        video.mkdirs();
        Files.write(new File(video, "videofile.dat").toPath(), new byte[1]);
        Files.write(new File(video, "videofile.mp4").toPath(), new byte[10]);

        // The expected row for c3/v3 has size and downloadsize 10, the length of the .mp4, not the
        // 1 byte of the .dat.
        SQLiteDatabase db = DatabaseHelper.getInstance().getDatabase();
        assertMigrated(db);
        assertEquals("801", one(db, "select uid from download where CwareID = 'c2' and _id = 'v2'"));
        assertEquals("10", one(db, "select size from download where CwareID = 'c3' and _id = 'v3' and uid = '801'"
                + " and isDownload = 1 and downloadsize = 10"));
    }
}
