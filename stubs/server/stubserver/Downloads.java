/*
 * Replacement for the download and import calls of the member and portal servers: a user's download right for a
 * course (COURSE_DOWNLOAD_URL: bought and open to downloads in data/courses.tsv), a courseware's key
 * (Course/getCwareKey), the purchase check of the coursewares of an import package (IMOPRT_CWARE_VERIFY), and the zip
 * packages of each lecture of data/lectures.tsv under /media/<cwID>/ (<lectureId>.zip, _hd.zip, _audio.zip). A package
 * holds videofile.dat, the lecture's media encrypted as the app's FileDecryptor reads it (AES, keyed by the MD5 of the
 * courseware key). importPackage writes a lecture as an import package, in the form frame.cwarepackage.local reads.
 */
package stubserver;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONArray;
import org.json.JSONObject;

public final class Downloads {

    /** The media forms of a lecture: the zip's suffix and the suffix of the media file that it packs. */
    private static final String[][] FORMS = {{".zip", ".mp4"}, {"_hd.zip", "_hd.mp4"}, {"_audio.zip", ".mp3"}};

    private final ReplacementServer server;

    Downloads(ReplacementServer server) throws IOException {
        this.server = server;
        server.register("/mobile/course/download.shtm", this::downloadRight);
        server.register("/Course/getCwareKey", this::cwareKey);
        server.register("/mobile/course/importCwareVerify.shtm", this::importVerify);
        for (String[] l : ReplacementServer.rows("lectures.tsv")) {
            for (String[] form : FORMS) {
                server.register("/media/" + l[0] + "/" + l[3] + form[0], p -> zip(null, l, form[1]));
            }
        }
    }

    /** {code: 1, downLoad: 1} when the user bought the course and the course is open to downloads, else downLoad 0. */
    private String downloadRight(Map<String, String> p) throws Exception {
        String uid = p.getOrDefault("userID", "");
        String courseId = p.getOrDefault("courseID", "");
        if (!ReplacementServer.md5Hex(uid + "7" + p.get("time") + courseId + ReplacementServer.property("PERSONAL_KEY"))
                .equals(p.get("pkey"))) {
            return ReplacementServer.json("code", "-1");
        }
        boolean open = false;
        for (String[] c : ReplacementServer.rows("courses.tsv")) {
            open |= c[4].equals(courseId) && c[11].equals("Y") && server.isBought(uid, courseId);
        }
        return "{\"code\":1,\"downLoad\":" + (open ? 1 : 0) + "}";
    }

    /** The key of courseware cwId as plain text; 404 for an unknown courseware or a wrong Mkey. */
    private String cwareKey(Map<String, String> p) throws Exception {
        String cwId = p.getOrDefault("cwId", "");
        if (ware(cwId) == null
                || !ReplacementServer.md5Hex(cwId + ReplacementServer.property("PERSONAL_KEY2")).equals(p.get("Mkey"))) {
            return null;
        }
        return key(cwId);
    }

    /** For each courseware id of cwid (comma-separated), payFlag 1 when the user bought its course. */
    private String importVerify(Map<String, String> p) throws Exception {
        String cwids = p.getOrDefault("cwid", "");
        String uid = p.getOrDefault("uid", "");
        if (!ReplacementServer.md5Hex(cwids + p.get("time") + uid + ReplacementServer.property("PERSONAL_KEY3"))
                .equals(p.get("pkey"))) {
            return ReplacementServer.json("code", "-1");
        }
        JSONArray info = new JSONArray();
        for (String cwId : cwids.split(",")) {
            String[] ware = ware(cwId);
            boolean bought = ware != null && server.isBought(uid, ware[0]);
            info.put(new JSONObject().put("cwid", cwId).put("payFlag", bought ? "1" : "0"));
        }
        return ReplacementServer.json(new String[] {"code", "1"}, "cwidInfo", info.toString());
    }

    /**
     * Writes lecture lectureId as an import package into folder, as a user copies one there: <lectureId>.zip holding
     * the manifest cware.json and <lectureId>/videofile.dat. Returns the file.
     */
    public static File importPackage(String lectureId, File folder) throws Exception {
        for (String[] l : ReplacementServer.rows("lectures.tsv")) {
            if (l[3].equals(lectureId)) {
                String[] ware = ware(l[0]);
                JSONObject entry = new JSONObject().put("cwareId", ware[2]).put("cwareName", ware[5])
                        .put("classId", l[0]).put("videoCode", l[3]).put("videoName", l[4]).put("mediaType", 0)
                        .put("playUrl", CourseHome.MEDIA + l[0] + "/" + l[3] + ".mp4").put("chapterId", l[1])
                        .put("order", order(l));
                folder.mkdirs();
                File file = new File(folder, lectureId + ".zip");
                Files.write(file.toPath(), zip(new JSONArray().put(entry).toString(), l, ".mp4"));
                return file;
            }
        }
        throw new IllegalArgumentException(lectureId);
    }

    /** The media file of a lecture's form (".mp4", "_hd.mp4", ".mp3"), the one that the player's stream serves. */
    public static byte[] media(String cwId, String lectureId, String form) throws IOException {
        return Player.media(cwId, lectureId + form);
    }

    /** A zip of the lecture's encrypted media: at its root, or with the manifest under a folder named after it. */
    private static byte[] zip(String manifest, String[] lecture, String form) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(MessageDigest.getInstance("MD5")
                .digest(key(lecture[0]).getBytes(StandardCharsets.UTF_8)), "AES"));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(out)) {
            if (manifest != null) {
                zip.putNextEntry(new ZipEntry("cware.json"));
                zip.write(manifest.getBytes(StandardCharsets.UTF_8));
            }
            zip.putNextEntry(new ZipEntry((manifest == null ? "" : lecture[3] + "/") + "videofile.dat"));
            zip.write(cipher.doFinal(media(lecture[0], lecture[3], form)));
        }
        return out.toByteArray();
    }

    /** The key of a courseware, the same on every call. */
    private static String key(String cwId) throws Exception {
        return ReplacementServer.md5Hex("courseware key " + cwId);
    }

    /** The lecture's place in its courseware, from 1. */
    private static int order(String[] lecture) throws IOException {
        int order = 0;
        for (String[] l : ReplacementServer.rows("lectures.tsv")) {
            if (l[0].equals(lecture[0])) {
                order++;
                if (l[3].equals(lecture[3])) {
                    break;
                }
            }
        }
        return order;
    }

    /** The row of coursewares.tsv of courseware cwId, or null. */
    private static String[] ware(String cwId) throws IOException {
        for (String[] w : ReplacementServer.rows("coursewares.tsv")) {
            if (w[1].equals(cwId)) {
                return w;
            }
        }
        return null;
    }
}
