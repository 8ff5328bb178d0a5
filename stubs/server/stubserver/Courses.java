/*
 * Replacement for the course catalogue of the member server: the major list and a user's bought courses, both
 * from data/courses.tsv (majorId, majorName, topicId, topicName, courseId, courseTitle, boardId, subjectId,
 * subjectName, squence, dateEnd, downLoad); the major list names each topic once, with its first row's course as
 * the topic's default course. A course counts as bought only after a test's markBought call.
 */
package stubserver;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class Courses {

    private static final String BASE = "/mobile/classroom/taxation/";

    private final ReplacementServer server;

    Courses(ReplacementServer server) {
        this.server = server;
        server.register(BASE + "mobileMajorJson.shtm", p -> majors());
        server.register(BASE + "getUserCourse.shtm", this::userCourses);
    }

    private String majors() throws IOException {
        Map<String, Map<String, String>> topics = new LinkedHashMap<>();
        Map<String, String> names = new LinkedHashMap<>();
        for (String[] r : ReplacementServer.rows("courses.tsv")) {
            names.put(r[0], r[1]);
            topics.computeIfAbsent(r[0], k -> new LinkedHashMap<>()).putIfAbsent(r[2], ReplacementServer.json(
                    "courseID", r[4], "eduSubjectID", r[2], "eduSubjectName", r[3], "mobileTitle", r[5]));
        }
        List<String> majors = new ArrayList<>();
        for (Map.Entry<String, String> major : names.entrySet()) {
            majors.add(ReplacementServer.json(new String[] {"courseEduID", major.getKey(), "courseEduName", major.getValue()},
                    "subjectList", "[" + String.join(",", topics.get(major.getKey()).values()) + "]"));
        }
        return ReplacementServer.json(new String[0], "coursesMsg", "[" + String.join(",", majors) + "]");
    }

    private String userCourses(Map<String, String> p) throws IOException {
        String uid = Member.SESSIONS.get(p.getOrDefault("sid", ""));
        if (uid == null) {
            return ReplacementServer.json("code", "-1");
        }
        List<String> courses = new ArrayList<>();
        for (String[] r : ReplacementServer.rows("courses.tsv")) {
            if (server.isBought(uid, r[4])) {
                courses.add(ReplacementServer.json("courseID", r[4], "eduSubjectID", r[2], "mobileTitle", r[5],
                        "dateEnd", r[10], "downLoad", r[11], "boardID", r[6], "disporder", String.valueOf(courses.size() + 1),
                        "subjectID", r[7], "subjectName", r[8], "squence", r[9]));
            }
        }
        return ReplacementServer.json(new String[] {"code", "1", "uid", uid}, "myCourseInfo", "[" + String.join(",", courses) + "]");
    }
}
