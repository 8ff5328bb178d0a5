/*
 * Parses a JSON courseware-list response for one course and one user, replaces that course's
 * stored courseware rows with the entries it holds, and returns a list read back from storage. The
 * course and user ids come from the response, falling back to PageExtra when absent or empty. The
 * course-wide and user-wide deletes run before the per-entry inserts, so rows from an earlier sync
 * are cleared first. The read-back after the try block runs even when parsing failed. The parsed
 * list is returned only when storage yields nothing for the first stored year.
 */
package com.obdera.chinaacc.caishui.pad.course.data.api;

import android.content.Context;
import android.text.TextUtils;

import com.obdera.chinaacc.caishui.pad.app.entity.PageExtra;
import com.obdera.chinaacc.caishui.pad.app.service.CourseCwareDao;
import com.obdera.chinaacc.caishui.pad.app.service.CourseWareService;
import com.obdera.chinaacc.caishui.pad.course.model.CourseDetail;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Translate courseware list responses into List<CourseDetail>
 *
 */
class CoursewareListParser implements DataLoader.Loader {

    final DataLoader owner;

    CoursewareListParser(final DataLoader owner) {
        this.owner = owner;
    }

    @Override
    public Object load(final Context context, final MajorQueryBuilder query, final Object response) {
        return parseCoursewares(context, query, response);
    }

    /**
     * Parse courseware list response as List<CourseDetail> type data
     */
    public List<CourseDetail> parseCoursewares(final Context context, final MajorQueryBuilder query, final Object response) {
        List<CourseDetail> coursewares = new ArrayList<CourseDetail>();
        String responseContent = (String) response;

        String courseId = ""; // 课程ID
        String userId = ""; // 用户ID

        try {
            JSONObject json = new JSONObject(responseContent);
            // Storage is only touched when code is "1" and a cwList key exists. Otherwise nothing
            // is deleted and the parsed list stays empty.
            if (json.has("code") && "1".equals(json.getString("code")) && json.has("cwList")) {

                // 课程ID
                if (json.has("courseID")) {
                    courseId = json.getString("courseID");
                } else {
                    courseId = "";
                }

                // An empty or missing courseID falls back to the current subject id, which then
                // drives the delete, every insert and the year lookup below.
                if (TextUtils.isEmpty(courseId)) {
                    courseId = PageExtra.getSubjectId();
                }

                //直接全部清除这个科目下的课件
                CourseWareService.deleteCwares(courseId);

                // 用户ID
                if (json.has("uid")) {
                    userId = json.getString("uid");
                } else {
                    userId = "";
                }

                if (TextUtils.isEmpty(userId)) {
                    userId = PageExtra.getUid();
                }

                // Clears the user's saved courseware rows before the loop saves each new entry
                // through CourseCwareDao.saveCware.
                CourseCwareDao.deleteByUid(userId);

                JSONArray jsons = json.optJSONArray("cwList");
                for (int i = 0; i < jsons.length(); i++) {
                    JSONObject obj = jsons.getJSONObject(i);

                    CourseDetail courseDetail = new CourseDetail();

                    // The trimmed id is the single value used for the detail delete, the detail
                    // insert and saveCware. This keeps those calls keyed on the same string.
                    String cwareId = obj.optString("cwID", "");
                    if (cwareId != null) {
                        cwareId = cwareId.trim();
                    }
                    // updateTime and mobileCourseOpen are held in locals because they go both into
                    // the CourseDetail and into CourseCwareDao.saveCware.
                    String videoId = obj.optString("updateTime", "");
                    String status = obj.optString("mobileCourseOpen", "");

                    // Each JSON key is copied into the CourseDetail setter written here, and the
                    // setter names differ from the keys. Code that reads these CourseDetail fields
                    // must follow this same mapping.
                    courseDetail.setUpdateTime(obj.optString("cwareUrl", ""));
                    courseDetail.setRemark(obj.optString("boardID", ""));
                    courseDetail.setPlayCount(obj.optString("cwareImg", ""));
                    courseDetail.setVideoUrl(videoId);
                    courseDetail.setNextBeginTime(obj.optString("cwareName", ""));
                    courseDetail.setSubjectId(obj.optString("cwareClassName", ""));
                    courseDetail.setStatus(status);
                    courseDetail.setImageUrl(obj.optString("cYearName", ""));
                    // 视频ID
                    courseDetail.setVideoId(obj.optString("cwareID", ""));
                    courseDetail.setCwareId(cwareId);
                    courseDetail.setTitle(obj.optString("cwareTitle", ""));
                    courseDetail.setExtraInfo(obj.optString("videoType", ""));
                    // getString throws when teacherName is missing, which ends the loop at this
                    // entry through the catch below. An empty name is replaced by a fixed default
                    // label.
                    String teacher = obj.getString("teacherName");
                    if (TextUtils.isEmpty(teacher)) {
                        teacher = "\u7f51\u6821\u540d\u5e08";
                    }

                    courseDetail.setDuration(teacher);

                    coursewares.add(courseDetail);
                    // The old detail rows for this id are deleted just before the new detail is
                    // inserted, so each sync replaces them.
                    CourseWareService.deleteCwareDetails(cwareId);
                    CourseWareService.insertCware(courseId, courseDetail);
                    CourseWareService.insertCwareDetail(courseDetail);

                    CourseCwareDao.saveCware(userId, courseId, cwareId, videoId, status);
                } // end for
            }
        } catch (Exception e) {
            // A failure is printed and swallowed. Entries added before it stay in the parsed list,
            // and their storage writes stay done.
            e.printStackTrace();
        }

        // 取出该用户所有年份
        List<String> yearList = CourseWareService.getCwareYears(courseId, userId);

        List<CourseDetail> cwids = coursewares;

        // The result is chosen in order: coursewares of the first year returned, then the same
        // year matched with class name, then the parsed list. With no stored years the parsed list
        // comes back unchanged.
        if (yearList != null && yearList.size() > 0) {
            cwids = CourseWareService.getCwaresByYear(courseId, userId, yearList.get(0));

            if (cwids == null || cwids.isEmpty()) {
                cwids = CourseWareService.getCwaresByYearAndClassName(courseId, userId, yearList.get(0));
            }

            if (cwids == null || cwids.isEmpty()) {
                cwids = coursewares;
            }
        }

        return cwids;
    }

}
