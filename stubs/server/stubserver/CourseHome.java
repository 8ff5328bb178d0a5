/*
 * Replacement for the course-home calls of the member and portal servers: a course's coursewares (every one for a
 * user who bought the course, the free ones for anyone), a courseware's lectures in the portal's XML with the media
 * addresses encrypted for the tablet that asks, the courseware update messages, and the listening history and study
 * actions that the app uploads. Data: data/coursewares.tsv, data/lectures.tsv, data/course_messages.tsv.
 */
package stubserver;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;
import javax.imageio.ImageIO;

import org.json.JSONArray;
import org.json.JSONObject;

final class CourseHome {

    static final String MEDIA = "http://mportal.example/media/";

    private final ReplacementServer server;
    /** uid -> cwareID/videoID -> the last position the user's tablets reported */
    private final Map<String, Map<String, JSONObject>> history = new ConcurrentHashMap<>();
    /** uid -> the study actions uploaded */
    private final Map<String, List<String>> studyActions = new ConcurrentHashMap<>();
    /** session -> the device id that its tablet sent with a course-detail call */
    private final Map<String, String> devices = new ConcurrentHashMap<>();

    CourseHome(ReplacementServer server) {
        this.server = server;
        server.register("/mobile/classroom/course/getUserWareList.shtm", this::userWares);
        server.register("/mobile/course/getCourseWaresByCourse.shtm", this::freeWares);
        server.register("/Course/getCourseDetail", this::courseDetail);
        server.register("/mobile/course/newCourseMsg.shtm", this::messages);
        server.register("/mobile/course/saveNextBeginTime.shtm", this::saveHistory);
        server.register("/mobile/course/getNextBeginTime.shtm", this::history);
        server.register("/mobile/course/getNextBeginTimeBatch.shtm", this::history);
        server.register("/mobile/course/studyAction.shtm", this::studyAction);
        server.register("/course/teacher/", this::teacherImage);
    }

    /** A bought course's coursewares for the session's user, all years. */
    private String userWares(Map<String, String> p) throws IOException {
        String uid = Member.SESSIONS.get(p.getOrDefault("sid", ""));
        if (uid == null) {
            return ReplacementServer.json("code", "-1");
        }
        String courseId = p.getOrDefault("courseID", "");
        List<String> wares = new ArrayList<>();
        for (String[] w : ReplacementServer.rows("coursewares.tsv")) {
            if (w[0].equals(courseId) && server.isBought(uid, courseId)) {
                wares.add(ReplacementServer.json("cwID", w[1], "updateTime", w[11], "mobileCourseOpen", w[8],
                        "cwareUrl", MEDIA + w[1] + "/", "boardID", boardId(courseId), "cwareImg", image(w[1]),
                        "cwareName", w[5], "cwareClassName", w[4], "cYearName", w[3], "cwareID", w[2],
                        "cwareTitle", w[6], "videoType", w[9], "teacherName", w[7]));
            }
        }
        return ReplacementServer.json(new String[] {"code", "1", "courseID", courseId, "uid", uid},
                "cwList", "[" + String.join(",", wares) + "]");
    }

    /** The coursewares of a course that are open to everyone. */
    private String freeWares(Map<String, String> p) throws IOException {
        String courseId = p.getOrDefault("courseID", "");
        List<String> wares = new ArrayList<>();
        for (String[] w : ReplacementServer.rows("coursewares.tsv")) {
            if (w[0].equals(courseId) && w[10].equals("Y")) {
                wares.add(ReplacementServer.json("cwID", w[1], "cYearName", w[3], "cwareClassName", w[4],
                        "cwareID", w[2], "boardID", boardId(courseId), "cwareImg", image(w[1]), "cwareName", w[5],
                        "cwareUrl", MEDIA + w[1] + "/", "cwareMobileTitle", w[6], "mobileCourseOpen", w[8],
                        "videoType", w[9], "teacherName", w[7]));
            }
        }
        return ReplacementServer.json(new String[] {"code", "1"}, "cwList", "[" + String.join(",", wares) + "]");
    }

    /**
     * The lectures and chapters of courseware classid. Media addresses are encrypted with the key that the tablet
     * derives from its device id (MD5 hex of the id, as its KeyUtil does): the call's deviceID, else the one that its
     * session sent before (404 when neither is known); a paid lecture carries them only when GetType is 2 and the
     * session's user bought the course.
     */
    private String courseDetail(Map<String, String> p) throws Exception {
        String sid = p.getOrDefault("sid", "");
        String device = p.containsKey("deviceID") ? p.get("deviceID") : devices.get(sid);
        String[] ware = ware(1, p.getOrDefault("classid", ""));
        if (device == null || ware == null) {
            return null;
        }
        devices.put(sid, device);
        String uid = Member.SESSIONS.get(sid);
        boolean bought = "2".equals(p.get("GetType")) && uid != null && server.isBought(uid, ware[0]);
        String key = ReplacementServer.md5Hex(device);
        StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<root>\n");
        Map<String, String> chapters = new LinkedHashMap<>();
        for (String[] l : ReplacementServer.rows("lectures.tsv")) {
            if (!l[0].equals(ware[1])) {
                continue;
            }
            chapters.put(l[1], l[2]);
            boolean open = bought || l[6].equals("1");
            String media = MEDIA + l[0] + "/" + l[3];
            xml.append("<courseware><NodeID>").append(l[3]).append("</NodeID><chapterid>").append(l[1])
                    .append("</chapterid><title>").append(l[4]).append("</title><videoname>").append(l[4])
                    .append("</videoname><demotype>").append(l[6]).append("</demotype><length>").append(l[5])
                    .append("</length>");
            String[][] urls = {{"videourl", ".mp4"}, {"videoHDurl", "_hd.mp4"}, {"audiourl", ".mp3"},
                    {"videozipurl", ".zip"}, {"videoHDzipurl", "_hd.zip"}, {"audiozipurl", "_audio.zip"}};
            for (String[] url : urls) {
                xml.append('<').append(url[0]).append('>').append(open ? encrypt(key, media + url[1]) : "")
                        .append("</").append(url[0]).append('>');
            }
            xml.append("</courseware>\n");
        }
        xml.append("<chapterlist>\n");
        for (Map.Entry<String, String> c : chapters.entrySet()) {
            xml.append("<c><chapterid>").append(c.getKey()).append("</chapterid><chaptertname>").append(c.getValue())
                    .append("</chaptertname></c>\n");
        }
        return xml.append("</chapterlist>\n</root>\n").toString();
    }

    /** The newest update messages of a course, at most count. */
    private String messages(Map<String, String> p) throws IOException {
        String courseId = p.getOrDefault("courseID", "");
        int count = Integer.parseInt(p.getOrDefault("count", "20"));
        List<String> list = new ArrayList<>();
        for (String[] m : ReplacementServer.rows("course_messages.tsv")) {
            if (m[0].equals(courseId)) {
                list.add(0, ReplacementServer.json("InnerCwareID", m[1], "CwareTitle", m[2], "CONTENT", m[3],
                        "ShowUpTime", m[4]));
            }
        }
        return ReplacementServer.json(new String[] {"code", "1", "courseID", courseId},
                "list", "[" + String.join(",", list.subList(0, Math.min(count, list.size()))) + "]");
    }

    /** Stores uploaded positions (seconds, nextBeginTime); the call is signed over history, time and PERSONAL_KEY3. */
    private String saveHistory(Map<String, String> p) throws Exception {
        String rows = p.getOrDefault("history", "");
        if (!ReplacementServer.md5Hex(rows + p.getOrDefault("time", "") + ReplacementServer.property("PERSONAL_KEY3"))
                .equals(p.get("pkey"))) {
            return ReplacementServer.json("code", "-1");
        }
        JSONArray list = new JSONObject(rows).getJSONArray("history");
        for (int i = 0; i < list.length(); i++) {
            JSONObject row = list.getJSONObject(i);
            String[] ware = ware(2, row.optString("cwareid"));
            if (ware == null || !row.has("nextBeginTime")) {
                return ReplacementServer.json("code", "0");
            }
            JSONObject kept = new JSONObject().put("uid", row.getString("uid")).put("cwareid", ware[2])
                    .put("videoid", row.optString("videoid")).put("nextBeginTime", row.optString("nextBeginTime"))
                    .put("updateTime", row.optString("updateTime")).put("courseID", ware[0]).put("cwid", ware[1]);
            history.computeIfAbsent(kept.getString("uid"), k -> new ConcurrentHashMap<>())
                    .merge(ware[2] + "/" + kept.get("videoid"), kept,
                            (old, now) -> old.optString("updateTime").compareTo(now.optString("updateTime")) > 0 ? old : now);
        }
        return ReplacementServer.json("code", "1");
    }

    /** A user's positions, of one course when courseid is given. */
    private String history(Map<String, String> p) {
        String courseId = p.getOrDefault("courseid", "");
        JSONArray list = new JSONArray();
        for (JSONObject row : history.getOrDefault(p.getOrDefault("uid", ""), Map.of()).values()) {
            if (courseId.isEmpty() || courseId.equals(row.optString("courseID"))) {
                list.put(row);
            }
        }
        return ReplacementServer.json(new String[] {"code", "1"}, "history", list.toString());
    }

    private String studyAction(Map<String, String> p) {
        String uid = p.getOrDefault("uid", "");
        if (uid.isEmpty() || !p.containsKey("studyKcjyTime")) {
            return ReplacementServer.json("code", "0");
        }
        studyActions.computeIfAbsent(uid, k -> new ArrayList<>()).add(p.get("studyKcjyTime"));
        return ReplacementServer.json("code", "1");
    }

    /** A teacher's picture: a small solid PNG, one colour per courseware. */
    private byte[] teacherImage(Map<String, String> p) throws IOException {
        String name = p.get(ReplacementServer.PATH).replaceAll(".*/|\\.png$", "");
        BufferedImage image = new BufferedImage(48, 48, BufferedImage.TYPE_INT_RGB);
        for (int i = 0; i < 48 * 48; i++) {
            image.setRGB(i % 48, i / 48, new Color(name.hashCode() & 0x7f7f7f).getRGB());
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    /** The courseware row whose column (1 cwID, 2 cwareID) holds id, or null. */
    private static String[] ware(int column, String id) throws IOException {
        for (String[] w : ReplacementServer.rows("coursewares.tsv")) {
            if (w[column].equals(id)) {
                return w;
            }
        }
        return null;
    }

    private static String boardId(String courseId) throws IOException {
        for (String[] c : ReplacementServer.rows("courses.tsv")) {
            if (c[4].equals(courseId)) {
                return c[6];
            }
        }
        return "";
    }

    private static String image(String cwId) {
        return "http://image.example/course/teacher/" + cwId + ".png";
    }

    /** AES/CBC/PKCS5 with the MD5 of the key text, Base64 of a random IV followed by the cipher bytes. */
    private static String encrypt(String key, String text) throws Exception {
        byte[] iv = new byte[16];
        new SecureRandom().nextBytes(iv);
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(MessageDigest.getInstance("MD5")
                .digest(key.getBytes(StandardCharsets.UTF_8)), "AES"), new IvParameterSpec(iv));
        byte[] data = cipher.doFinal(text.getBytes(StandardCharsets.UTF_8));
        byte[] out = new byte[16 + data.length];
        System.arraycopy(iv, 0, out, 0, 16);
        System.arraycopy(data, 0, out, 16, data.length);
        return Base64.getEncoder().encodeToString(out);
    }
}
