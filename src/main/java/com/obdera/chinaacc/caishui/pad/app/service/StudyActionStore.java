/*
 * Stores per-lecture study records in the local user_study_action table and builds a JSON summary
 * of them for a user. saveStudyAction is the write entry point: queryStudyAction looks for a row
 * with the same user and jyID, then updateStudyAction adds the new duration onto the stored one,
 * or insertStudyAction writes a fresh row. saveStudyActions runs that path for each value in a
 * Hashtable. getStudyActionJson reads up to 500 of the user's rows, grouped by cwareID, into one
 * object per cware holding a nested list of lecture entries. Most methods print exceptions and
 * swallow them rather than throwing.
 */
package com.obdera.chinaacc.caishui.pad.app.service;

import android.content.ContentValues;
import android.database.Cursor;

import com.obdera.chinaacc.caishui.pad.course.data.DatabaseManager;
import com.obdera.frame.log.LogUtil;
import com.obdera.frame.player.paper.StudyAction;
import com.obdera.lib.util.StringUtils;

import java.util.Hashtable;

import org.json.JSONArray;
import org.json.JSONObject;

/*
* 学习记录
* */
public class StudyActionStore {
    public StudyActionStore() {
    }

    /**
     * Returns "" for an empty userId, when no rows match, or when any exception occurs, such as a
     * non-numeric duration. Rows are ordered by cwareID and then by studyTime descending, so the
     * first row seen for each cware is its latest one; that is why only that row fills
     * lastVideoID, laststudyTime and lastPlayPosition.
     */
    public static String getStudyActionJson(String userId, String deviceId) {
        String result = "";
        if(StringUtils.isEmpty(userId)) {
            return "";
        } else {
            JSONObject root = new JSONObject();
            String lastCwareId = "";
            String deviceCode = "";
            // 设备号固定为10位,以1开头,不足补0
            if(StringUtils.isNotNull(deviceId)) {
                // The nine appended zeros guarantee at least 10 characters before the cut. For
                // example, deviceId "abc" gives "1abc000000", and "123456789012" gives
                // "1123456789".
                deviceCode = ("1" + deviceId + "000000000").substring(0, 10);
            } else {
                // "1" followed by nine zeros, the same width as the padded case.
                deviceCode = "1" + "000000000";
            }

            String cwareId;
            try {
                String[] args = new String[]{userId};
                // The limit of 500 caps the total number of rows, not the rows per cware, so the
                // last cware reached may be cut off partway.
                Cursor cursor = DatabaseManager.getInstance().query("select cwareID,studyTime,videoPlayposition,duration,videoID,jyID,user_id from user_study_action where user_id = ? order by cwareID, studyTime DESC limit 0,500", args);
                if(cursor.getCount() > 0) {
                    JSONArray cwareArray = new JSONArray();
                    JSONObject cwareObject = null;
                    JSONArray lectureArray = null;

                    // Rows whose cwareID fails StringUtils.isNotNull are skipped entirely.
                    while(cursor.moveToNext()) {
                        cwareId = cursor.getString(0);
                        if(StringUtils.isNotNull(cwareId)) {
                            if(!cwareId.equals(lastCwareId)) {
                                // A new cwareID closes the previous group. A group is only added
                                // to cwareArray when the next one starts, which is why the final
                                // group needs the separate put after the loop.
                                if(cwareObject != null) {
                                    cwareArray.put(cwareObject);
                                }

                                cwareObject = new JSONObject();
                                lectureArray = new JSONArray();
                                JSONObject lectureObject = new JSONObject();
                                cwareObject.put("deviceID", deviceCode);
                                cwareObject.put("cwareID", cwareId);
                                cwareObject.put("lastVideoID", cursor.getString(4));
                                cwareObject.put("laststudyTime", cursor.getString(1));
                                cwareObject.put("lastPlayPosition", cursor.getString(2));
                                // The array is attached before it is filled; the object keeps the
                                // same JSONArray, so lecture entries added later still appear in
                                // the output.
                                cwareObject.put("studyKcjyTime", lectureArray);
                                lectureArray.put(lectureObject);
                                lectureObject.put("jyID", cursor.getString(5));
                                lectureObject.put("videoID", cursor.getString(4));
                                lectureObject.put("studyTime", cursor.getString(1));
                                lectureObject.put("videoPlayposition", cursor.getString(2));
                                String duration = cursor.getString(3);
                                // Duration is divided by 60, rounded down, and then 1 is added.
                                // For example, "125" gives 125/60 = 2 and then "3", while "0"
                                // gives "1". A null or non-numeric duration throws here, and the
                                // whole result becomes "".
                                lectureObject.put("thisStudyTime", "" + (Integer.parseInt(duration) / 60 + 1));
                                lastCwareId = cwareId;
                            } else if(lectureArray != null) {
                                JSONObject lectureObject = new JSONObject();
                                lectureArray.put(lectureObject);
                                lectureObject.put("jyID", cursor.getString(5));
                                lectureObject.put("videoID", cursor.getString(4));
                                lectureObject.put("studyTime", cursor.getString(1));
                                lectureObject.put("videoPlayposition", cursor.getString(2));
                                String duration = cursor.getString(3);
                                lectureObject.put("thisStudyTime", "" + (Integer.parseInt(duration) / 60 + 1));
                            }
                        }
                    }

                    if(cwareObject != null) {
                        cwareArray.put(cwareObject);
                    }

                    root.put("kcjyStr", cwareArray);
                    cursor.close();
                    return root.toString();
                }

                cursor.close();
            } catch (Exception e) {
                e.printStackTrace();
            }

            return result;
        }
    }

    public static void insertStudyAction(StudyAction studyAction) {
    	if (studyAction == null) return;
    	try {
    		String[] params={studyAction.cwareId,studyAction.studyTime,studyAction.playPosition,studyAction.duration+"",studyAction.videoId,studyAction.jyId,studyAction.userId};
			StringBuilder sb=new StringBuilder();
			sb.append("insert into user_study_action (");
			sb.append("cwareID,studyTime,videoPlayposition,duration,videoID,jyID,user_id");
			sb.append(") values (?,?,?,?,?,?,?)");
			DatabaseManager.getInstance().execSql(sb.toString(),params);
    	} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Iterates over the keys only to fetch each value. Every action goes through the
	 * query-then-update-or-insert path one at a time, so two entries for the same user and jyID
	 * are added together in turn.
	 */
	public static void saveStudyActions(Hashtable<String, StudyAction> actions) {
	    if (actions == null) return;
		for (String key : actions.keySet()) {
			StudyAction studyAction = actions.get(key);
			saveStudyAction(studyAction);
		}
	}

    /**
     * Returns null when the argument is null, when no row matches, or on error. Only duration
     * comes from the database; every other field is copied from the argument, so the result's job
     * is to carry the stored duration into updateStudyAction. If several rows match, only the
     * first row's duration is used.
     */
    public static StudyAction queryStudyAction(StudyAction studyAction) {
        StudyAction saved = null;

        try {
            if(studyAction != null) {
                String[] args = new String[]{studyAction.userId, studyAction.jyId};
                Cursor cursor = DatabaseManager.getInstance().query("select duration from user_study_action where user_id = ? and jyID = ?", args);
                if(cursor.getCount() > 0 && cursor.moveToFirst()) {
                    saved = new StudyAction();
                    saved.cwareId = studyAction.cwareId;
                    saved.duration = cursor.getString(0);
                    saved.jyId = studyAction.jyId;
                    saved.studyTime = studyAction.studyTime;
                    saved.userId = studyAction.userId;
                    saved.videoId = studyAction.videoId;
                    saved.playPosition = studyAction.playPosition;
                }

                cursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return saved;
    }

	/**
	 * Both arguments must be non-null because they are dereferenced directly. The stored duration
	 * is increased by the new one; for example, "120" plus "30" is written as "150". If either
	 * value fails to parse, duration stays 0 and "0" is written. The update applies to all rows
	 * for the user and jyID.
	 */
	public static void updateStudyAction(StudyAction savedAction, StudyAction studyAction) {
		String[] params={studyAction.userId,studyAction.jyId};
		ContentValues values = new ContentValues();
		values.put("cwareID", studyAction.cwareId);
		int duration = 0;
		try {
			int added = Integer.parseInt(studyAction.duration);
			duration = Integer.parseInt(savedAction.duration)+added;
		} catch (Exception e) {
			LogUtil.log("UserActionService", "NumberFormatException");
		}
		values.put("duration", duration+"");
		values.put("jyID", studyAction.jyId);
		values.put("studyTime", studyAction.studyTime);
		values.put("user_id", studyAction.userId);
		values.put("videoID", studyAction.videoId);
		values.put("videoPlayposition", studyAction.playPosition);
		int rst = DatabaseManager.getInstance().update("user_study_action",values,"user_id = ? and jyID = ?",params);
		// When no row changed, the new action is inserted with its own duration rather than the
		// sum.
		if(rst<=0){
			insertStudyAction(studyAction);
		}
	}

	/**
	 * This is the single-action entry point; a null action is ignored.
	 */
	public static void saveStudyAction(StudyAction action) {
		if (action == null) return;
		StudyAction studyAction = queryStudyAction(action);
		if (studyAction != null) {
			updateStudyAction(studyAction, action);
		} else {
			insertStudyAction(action);
		}
	}

	/**
	 * Removes every study record for the user. Nothing happens when userId fails isNotNull.
	 */
	public static void deleteStudyActions(String userId) {
		if(StringUtils.isNotNull(userId)){
			try {
				Object[] params={userId};
				DatabaseManager.getInstance().execSql("delete from user_study_action where user_id = ?",params);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

}
