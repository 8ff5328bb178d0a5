/*
 * Parses a JSON courseware-list response for the current subject, replaces the subject's stored
 * coursewares with its entries and returns the parsed CourseDetail list. Storage is touched only
 * when code is "1" and cwList holds at least one entry, so an empty list leaves the old rows in
 * place. Most fields are read with getString, so a missing key stops parsing at that entry.
 */
package com.obdera.chinaacc.caishui.pad.course.data.api;

import android.content.Context;
import android.text.TextUtils;

import com.obdera.chinaacc.caishui.pad.app.entity.PageExtra;
import com.obdera.chinaacc.caishui.pad.app.service.CourseWareService;
import com.obdera.chinaacc.caishui.pad.course.model.CourseDetail;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 本类用来取服务端课件列表字符串解析成数据
 */
class CoursewareParser implements DataLoader.Loader {

    final DataLoader owner;

    CoursewareParser(final DataLoader owner) {
        this.owner = owner;
    }

    @Override
    public Object load(Context context, final MajorQueryBuilder query, final Object response) {
        return parseCoursewareList(context, query, response);
    }

    /**
     * 解析课程列表并插入数据库
     */
    public List<CourseDetail> parseCoursewareList(Context context, final MajorQueryBuilder query, final Object response) {
        List<CourseDetail> courseDetailList = new ArrayList<CourseDetail>();
        String responseContent = (String) response;
        try {
            JSONObject json = new JSONObject(responseContent);
            // getString throws when code is absent, and the catch below then returns the still
            // empty list.
            if ("1".equals(json.getString("code"))) {
                JSONArray jsons = json.getJSONArray("cwList");
                int size = jsons.length();
                if (size > 0) {

                    // The subject id comes from PageExtra, not from the response. It is used for
                    // the course-wide delete and for every insertCware.
                    String subjectId = PageExtra.getSubjectId();
                    // 直接清空原课件列表
                    CourseWareService.deleteCwares(subjectId);

                    for (int i = 0; i < size; i++) {
                        CourseDetail courseDetail = new CourseDetail();
                        JSONObject obj = jsons.getJSONObject(i);
                        String cwareId = obj.getString("cwID");

                        courseDetail.setImageUrl(obj.getString("cYearName"));
                        courseDetail.setCwareId(cwareId);
                        courseDetail.setSubjectId(obj.getString("cwareClassName"));
                        courseDetail.setVideoId(obj.getString("cwareID"));

                        // boardID is optional; when it is absent setRemark is not called for this
                        // entry.
                        if (obj.has("boardID")) {
                            courseDetail.setRemark(obj.getString("boardID"));
                        }

                        courseDetail.setPlayCount(obj.getString("cwareImg"));
                        courseDetail.setNextBeginTime(obj.getString("cwareName"));
                        courseDetail.setUpdateTime(obj.getString("cwareUrl"));
                        // The title is read from cwareMobileTitle. videoType is the only field
                        // read with optString, defaulting to an empty string.
                        courseDetail.setTitle(obj.getString("cwareMobileTitle"));
                        courseDetail.setStatus(obj.getString("mobileCourseOpen"));
                        courseDetail.setExtraInfo(obj.optString("videoType", ""));
                        String teacher = obj.getString("teacherName");
                        // An empty teacher name is replaced by a fixed default label before it is
                        // stored through setDuration.
                        if (TextUtils.isEmpty(teacher)) {
                            teacher = "\u7f51\u6821\u540d\u5e08";
                        }

                        courseDetail.setDuration(teacher);

                        courseDetailList.add(courseDetail);
                        CourseWareService.insertCware(subjectId, courseDetail);
                        // 直接删除原课件详情
                        CourseWareService.deleteCwareDetails(cwareId);
                        CourseWareService.insertCwareDetail(courseDetail);

                    }
                }
            }
        } catch (Exception e) {
            // On failure, entries processed so far remain both in the returned list and in
            // storage, and the old subject rows are already deleted.
            e.printStackTrace();
        }
        return courseDetailList;
    }

}
