/*
 * Static helpers over the User table; they read and write rows through the shared DatabaseManager
 * instance with bound ? arguments. Rows map onto CourseInfo with _id in remark, UserName in title
 * and the password in name. findUserById decrypts that password, but getAllUsers returns it as
 * stored. Writes catch and print exceptions instead of throwing them, and getLastLoginUserId
 * depends on updateLastLoginTime having filled LastLoginTime.
 */
package com.obdera.chinaacc.caishui.pad.app.service;

import android.database.Cursor;

import com.obdera.chinaacc.caishui.pad.app.config.CourseFileConfig;
import com.obdera.chinaacc.caishui.pad.app.entity.CourseInfo;
import com.obdera.chinaacc.caishui.pad.course.data.DatabaseManager;
import com.obdera.lib.crypto.CipherUtil;
import com.obdera.lib.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 用户操作类
 */
public class UserDao {

    /**
     * 通过_id查询用户
     */
    public static CourseInfo findUserById(String userId) {
        // Returns null for an empty id or when no row matches. If decryption fails, the object is
        // still returned with its name left unset.
        CourseInfo userInfo = null;
        // 查询条件
        if (StringUtils.isNotEmpty(userId)) {
            Cursor cursor = DatabaseManager.getInstance().query(
                    "select _id,UserName,UserPsw from User where _id = ?",
                    new String[] { userId });

            if (cursor.getCount() > 0 && cursor.moveToFirst()) {
                userInfo = new CourseInfo();
                userInfo.setRemark(cursor.getString(0));// userId
                userInfo.setTitle(cursor.getString(1));// userName
                try {
                    // The stored password is decrypted with CourseFileConfig.key, the key it was
                    // encrypted with, before being put in the name field.
                    userInfo.setName(CipherUtil.decrypt(
                            CourseFileConfig.key,
                            cursor.getString(2)));
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
            // Closed inside the check, because the cursor only exists when a query was made.
            cursor.close();
        }

        return userInfo;
    }

    /**
     * 获取所有用户
     */
    public static List<CourseInfo> getAllUsers() {
        // Stays null rather than becoming an empty list when the table has no rows, so callers
        // must check for null.
        List<CourseInfo> userList = null;
        Cursor cursor = DatabaseManager.getInstance().query(
                "select _id,UserName,UserPsw from User", null);
        if (cursor.getCount() > 0 && cursor.moveToFirst()) {
            userList = new ArrayList<CourseInfo>();
            // do-while, because moveToFirst has already placed the cursor on the first row.
            do {
                CourseInfo userInfo = new CourseInfo();
                userInfo.setRemark(cursor.getString(0));// userId
                userInfo.setTitle(cursor.getString(1));// userName
                // No decryption is done here, unlike findUserById.
                userInfo.setName(cursor.getString(2));
                userList.add(userInfo);
            } while (cursor.moveToNext());
        }

        cursor.close();

        return userList;
    }

    /**
     * 判断用户是否存在
     */
    public static boolean hasUser(String userId) {
        boolean b = false;
        // A null or empty id returns false without a query. A query that throws also leaves the
        // result false.
        if (!"".equals(userId) && userId != null) {
            String[] selectionArgs = { userId };
            try {
                Cursor cursor = DatabaseManager.getInstance().query(
                        "select _id from User where _id = ?", selectionArgs);

                if (cursor != null && cursor.getCount() > 0) {
                    b = true;
                }
                cursor.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return b;

    }

    /**
     * 增加用户
     */
    public static void addUser(String userId, String userName, String userPsw) {
        try {

            // Values are stored exactly as given. findUserById later decrypts UserPsw with
            // CourseFileConfig.key.
            String[] bindArgs = new String[] { userId, userName, userPsw };
            DatabaseManager
                    .getInstance()
                    .execSql(
                            "insert into User(_id,UserName,UserPsw)  values (?,?,?)",
                            bindArgs);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 更新用户密码
     */
    public static void updateUserPassword(String userId, String userPsw) {

        try {
            // Order follows the placeholders: the new password first, the id in the WHERE clause
            // second.
            String[] bindArgs = { userPsw, userId };
            DatabaseManager.getInstance().execSql(
                    "update User set UserPsw =? where _id = ?", bindArgs);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 更新用户最后一次登录时间
     */
    public static void updateLastLoginTime(String userId, String lastLoginTime) {

        try {
            // The value is stored as passed, so its format decides how getLastLoginUserId orders
            // the rows.
            String[] bindArgs = new String[] { lastLoginTime, userId };
            DatabaseManager.getInstance().execSql(
                    "update User set LastLoginTime = ? where _id = ?",
                    bindArgs);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取最后一次登录的用户
     */
    public static String getLastLoginUserId() {

        // The descending sort with limit 1 picks the latest LastLoginTime. SQLite puts NULLs last
        // in descending order, and an empty table returns null.
        Cursor c = DatabaseManager.getInstance().query(
                "select _id from USER order by LastLoginTime desc limit 1",
                null);
        String lastLoginUserId = null;
        if (c.moveToFirst()) {
            if (c.getCount() > 0) {
                lastLoginUserId = c.getString(c.getColumnIndex("_id"));
            }
        }

        c.close();

        return lastLoginUserId;
    }
}
