/*
 * Stores the parts of a courseware in the video_part table, one row per CwareID and PartID pair.
 * saveVideoParts stamps each Attachment with the courseware id and asks hasVideoPart whether the
 * pair exists. It calls insertVideoPart only for missing pairs, so repeated saves add no
 * duplicates.
 */
package com.obdera.chinaacc.caishui.pad.course.db;

import android.database.Cursor;

import com.obdera.chinaacc.caishui.pad.course.data.DatabaseManager;
import com.obdera.chinaacc.caishui.pad.course.model.Attachment;
import com.obdera.lib.util.StringUtils;

import java.util.ArrayList;

public class VideoPartDao {
    /**
     * A null attachment gives false without touching the database; the resource id is matched as
     * CwareID and the resource name as PartID.
     */
    public static boolean hasVideoPart(Attachment attachment) {
        boolean result = false;

        if (attachment != null) {
            DatabaseManager databaseManager = DatabaseManager.getInstance();
            String sql = "select * from video_part where CwareID = ? and PartID=?";
            String[] selectionArgs = new String[] {
                    attachment.getResourceId(), attachment.getResourceName() };
            Cursor cursor = databaseManager.query(sql, selectionArgs);
            if (cursor.getCount() > 0) {
                result = true;
            }
            cursor.close();
        }

        return result;
    }

    public static void saveVideoParts(ArrayList<Attachment> videoParts,
            String cwareid) {
        // Does nothing when the list is null or the courseware id is empty.
        if ((videoParts != null) && StringUtils.isNotNull(cwareid)) {
            for (Attachment part : videoParts) {
                // The caller's Attachment objects are changed in place, and the id must be set
                // before hasVideoPart, which matches on it.
                part.setResourceId(cwareid);
                if (!hasVideoPart(part)) {
                    insertVideoPart(part);
                }
            }
        }
    }

    public static void insertVideoPart(Attachment attachment) {
        try {
            if (attachment != null) {
                DatabaseManager databaseManager = DatabaseManager.getInstance();
                // PartName is filled from the resource URL, not the name; any failure is logged
                // and swallowed.
                String sql = "insert into video_part (CwareID,PartID,PartName) values (?,?,?)";
                String[] bindArgs = new String[] {
                        attachment.getResourceId(),
                        attachment.getResourceName(),
                        attachment.getResourceUrl() };
                databaseManager.execSql(sql, bindArgs);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
