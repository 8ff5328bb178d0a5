/*
 * Replacement for the player's calls to the portal (mportal.example): the lecture media under /media/<cwID>/ (video
 * <lectureId>.mp4, HD <lectureId>_hd.mp4, audio <lectureId>.mp3), made here as small real files as long as the
 * lecture (an MP4 of H.264 pictures, one a second, and an MP3 of silent frames), the lecture's handout
 * (Course/getPaper: one part each five minutes, <div id time>, seek: and play: links), and the personal notes that the
 * app stores (Course/getViewNodeContent, Course/InsertViewNodeContent, course/DeleteViewNodeContent), signed as the
 * app signs them. Data: data/lectures.tsv and data/coursewares.tsv.
 */
package stubserver;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Answers the player's portal calls from lectures.tsv and coursewares.tsv. The media paths map a
 * courseware and lecture id to a generated MP4, 2 or 4 macroblocks wide, or to a silent MP3 as
 * long as the lecture's seconds column. getPaper builds a handout with one div per 300 s part and
 * a play link to the next lecture row of the same courseware. The note endpoints check an MD5
 * signature and keep notes per uid in memory, in a TreeMap keyed cwareID/videoID/nodeID, so they
 * last only as long as the JVM.
 */
final class Player {

    /** Seconds of one handout part. */
    static final int PART = 300;

    /** uid -> cwareID/videoID/nodeID -> the note's content, in node order */
    private final Map<String, Map<String, String>> notes = new ConcurrentHashMap<>();

    Player(ReplacementServer server) {
        server.register("/media/", this::media);
        server.register("/Course/getPaper", this::paper);
        server.register("/Course/getViewNodeContent", this::noteList);
        server.register("/Course/InsertViewNodeContent", this::saveNote);
        server.register("/course/DeleteViewNodeContent", this::deleteNote);
    }

    /** /media/<cwID>/<lectureId>.mp4, _hd.mp4 or .mp3 of a lecture of lectures.tsv; 404 for anything else. */
    private byte[] media(Map<String, String> p) throws IOException {
        String[] path = p.get(ReplacementServer.PATH).split("/");
        return path.length == 4 ? media(path[2], path[3]) : null;
    }

    /** The media file of a courseware's lecture ("<lectureId>.mp4", "_hd.mp4" or ".mp3"), null for none. */
    static byte[] media(String cwId, String name) throws IOException {
        for (String[] l : ReplacementServer.rows("lectures.tsv")) {
            if (l[0].equals(cwId)) {
                int seconds = Integer.parseInt(l[5]);
                if (name.equals(l[3] + ".mp4")) {
                    return mp4(2, seconds);
                } else if (name.equals(l[3] + "_hd.mp4")) {
                    return mp4(4, seconds);
                } else if (name.equals(l[3] + ".mp3")) {
                    return mp3(seconds);
                }
            }
        }
        return null;
    }

    /**
     * The handout of lecture videoID of courseware cwareID: a part each five minutes, each a div with its id (the node
     * id of notes) and its start time, a seek: link to it, and a play: link to the next lecture.
     */
    private String paper(Map<String, String> p) throws IOException {
        String[] lecture = lecture(p.getOrDefault("cwareID", ""), p.getOrDefault("videoID", ""));
        if (lecture == null) {
            return null;
        }
        StringBuilder html = new StringBuilder("<html><body><h3>").append(lecture[4]).append("</h3>\n");
        for (int start = 0, part = 1; start < Integer.parseInt(lecture[5]); start += PART, part++) {
            String time = String.format("%02d:%02d:%02d", start / 3600, start / 60 % 60, start % 60);
            html.append("<div id=\"jy").append(lecture[7]).append('_').append(part).append("\" time=\"").append(time)
                    .append("\"><a href=\"seek:").append(start).append("\">").append(time).append("</a> ")
                    .append(lecture[4]).append(" 第").append(part).append("节</div>\n");
        }
        String next = next(lecture);
        if (next != null) {
            html.append("<p><a href=\"play:").append(next).append("\">下一讲</a></p>\n");
        }
        return html.append("</body></html>").toString();
    }

    /** The user's notes of one lecture, in the XML that the app reads up to its closing ret tag. */
    private String noteList(Map<String, String> p) throws Exception {
        String uid = p.getOrDefault("UserID", "");
        String cwareId = p.getOrDefault("CwareID", "");
        if (!signed(uid, cwareId, p.get("ptime"), p.get("Pkey"))) {
            return "<root><code>-1</code><ret></ret></root>";
        }
        String lecture = cwareId + "/" + p.getOrDefault("VideoID", "") + "/";
        StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<root><code>1</code><UserID>")
                .append(uid).append("</UserID><CwareID>").append(cwareId).append("</CwareID><vl>\n");
        for (Map.Entry<String, String> note : notes.getOrDefault(uid, Map.of()).entrySet()) {
            if (note.getKey().startsWith(lecture)) {
                xml.append("<v><videoid>").append(p.get("VideoID")).append("</videoid><nodeid>")
                        .append(note.getKey().substring(lecture.length())).append("</nodeid><nodetitle>笔记</nodetitle>")
                        .append("<nodecontent>").append(escape(note.getValue())).append("</nodecontent></v>\n");
            }
        }
        return xml.append("</vl><ret>1</ret></root>").toString();
    }

    /** Stores a note (a later one on the same node replaces it: the app sends the merged text). */
    private String saveNote(Map<String, String> p) throws Exception {
        String uid = p.getOrDefault("UserID", "");
        String cwareId = p.getOrDefault("CwareID", "");
        String nodeId = p.getOrDefault("NodeID", "");
        if (!signed(uid, cwareId, p.get("ptime"), p.get("Pkey")) || nodeId.isEmpty()) {
            return "<root><code>-1</code></root>";
        }
        String videoId = URLDecoder.decode(p.getOrDefault("VideoID", ""), StandardCharsets.UTF_8);
        notes.computeIfAbsent(uid, k -> new TreeMap<>()).put(cwareId + "/" + videoId + "/" + nodeId,
                p.getOrDefault("NodeContent", ""));
        return "<root><code>1</code></root>";
    }

    private String deleteNote(Map<String, String> p) throws Exception {
        String uid = p.getOrDefault("userid", "");
        String cwareId = p.getOrDefault("cwareid", "");
        if (!signed(uid, cwareId, p.get("Ptime"), p.get("Pkey"))) {
            return "<root><code>-1</code></root>";
        }
        String key = cwareId + "/" + p.getOrDefault("videoID", "") + "/" + p.getOrDefault("NodeID", "");
        return notes.getOrDefault(uid, Map.of()).remove(key) == null ? "<root><code>0</code></root>"
                : "<root><code>1</code></root>";
    }

    /** The notes that the server keeps for a user: cwareID/videoID/nodeID -> content. */
    Map<String, String> notes(String uid) {
        return notes.getOrDefault(uid, Map.of());
    }

    /** The lecture row of lectures.tsv with this lectureId in the courseware whose tablet id is cwareId. */
    private static String[] lecture(String cwareId, String videoId) throws IOException {
        for (String[] w : ReplacementServer.rows("coursewares.tsv")) {
            if (w[2].equals(cwareId)) {
                for (String[] l : ReplacementServer.rows("lectures.tsv")) {
                    if (l[0].equals(w[1]) && l[3].equals(videoId)) {
                        return l;
                    }
                }
            }
        }
        return null;
    }

    private static String next(String[] lecture) throws IOException {
        boolean found = false;
        for (String[] l : ReplacementServer.rows("lectures.tsv")) {
            if (found && l[0].equals(lecture[0])) {
                return l[3];
            }
            found = found || l[3].equals(lecture[3]);
        }
        return null;
    }

    /** Pkey is the MD5 hex of uid, courseware id, time and the app's PERSONAL_KEY2. */
    private static boolean signed(String uid, String cwareId, String time, String pkey) throws Exception {
        return !uid.isEmpty() && ReplacementServer.md5Hex(uid + cwareId + time
                + ReplacementServer.property("PERSONAL_KEY2")).equals(pkey);
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    /**
     * An MP3 of silent frames (MPEG 2.5 layer III, 8 kHz mono, 8 kbit/s: 72 bytes and 72 ms a frame, side information
     * and data all zero) that lasts the given seconds.
     */
    static byte[] mp3(int seconds) {
        byte[] frame = new byte[72];
        frame[0] = (byte) 0xFF;
        frame[1] = (byte) 0xE3;
        frame[2] = (byte) 0x18;
        frame[3] = (byte) 0xC0;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Each frame carries 576 samples at 8 kHz, so the count is seconds * 8000 / 576 rounded
        // down; 60 seconds give 833 frames of 72 bytes, 59976 bytes lasting about 59.98 s.
        for (int i = 0; i < seconds * 8000 / 576; i++) {
            out.writeBytes(frame);
        }
        return out.toByteArray();
    }

    /**
     * An MP4 (H.264 baseline) of a grey picture of size x size macroblocks shown once a second for the given seconds;
     * every sample is the same intra picture, stored once (I_PCM macroblocks, so no encoder is needed).
     */
    static byte[] mp4(int size, int seconds) throws IOException {
        Bits sps = new Bits().u(8, 66).u(8, 0xC0).u(8, 30).ue(0).ue(0).ue(2).ue(0).u(1, 0).ue(size - 1).ue(size - 1)
                .u(1, 1).u(1, 1).u(1, 0).u(1, 0).trailing();
        Bits pps = new Bits().ue(0).ue(0).u(1, 0).u(1, 0).ue(0).ue(0).ue(0).u(1, 0).u(2, 0).se(0).se(0).se(0)
                .u(1, 0).u(1, 0).u(1, 0).trailing();
        Bits slice = new Bits().ue(0).ue(7).ue(0).u(4, 0).ue(0).u(1, 0).u(1, 0).se(0);
        for (int mb = 0; mb < size * size; mb++) {
            slice.ue(25).align();
            for (int i = 0; i < 384; i++) {
                slice.u(8, 0x80);
            }
        }
        byte[] spsNal = nal(0x67, sps.bytes());
        byte[] ppsNal = nal(0x68, pps.bytes());
        byte[] picture = nal(0x65, slice.trailing().bytes());
        ByteArrayOutputStream sample = new ByteArrayOutputStream();
        new DataOutputStream(sample).writeInt(picture.length);
        sample.writeBytes(picture);

        int width = size * 16;
        byte[] ftyp = box("ftyp", w -> {
            w.writeBytes("isom");
            w.writeInt(512);
            w.writeBytes("isomiso2avc1mp41");
        });
        // The first moov, built with offset 0, only measures the box. Its size does not depend on
        // the offset, so the second build can point every chunk at ftyp + moov + the 8-byte mdat
        // header, where the single stored sample starts.
        byte[] moov = moov(width, seconds, sample.size(), spsNal, ppsNal, 0);
        moov = moov(width, seconds, sample.size(), spsNal, ppsNal, ftyp.length + moov.length + 8);
        ByteArrayOutputStream file = new ByteArrayOutputStream();
        file.writeBytes(ftyp);
        file.writeBytes(moov);
        file.writeBytes(box("mdat", w -> w.write(sample.toByteArray())));
        return file.toByteArray();
    }

    private static byte[] moov(int width, int seconds, int sampleSize, byte[] sps, byte[] pps, int offset)
            throws IOException {
        int[] matrix = {0x10000, 0, 0, 0, 0x10000, 0, 0, 0, 0x40000000};
        byte[] mvhd = box("mvhd", w -> {
            w.writeInt(0);
            w.writeInt(0);
            w.writeInt(0);
            w.writeInt(1000);
            w.writeInt(seconds * 1000);
            w.writeInt(0x10000);
            w.writeShort(0x100);
            w.write(new byte[10]);
            for (int m : matrix) {
                w.writeInt(m);
            }
            w.write(new byte[24]);
            w.writeInt(2);
        });
        byte[] tkhd = box("tkhd", w -> {
            w.writeInt(3);
            w.writeInt(0);
            w.writeInt(0);
            w.writeInt(1);
            w.writeInt(0);
            w.writeInt(seconds * 1000);
            w.write(new byte[16]);
            for (int m : matrix) {
                w.writeInt(m);
            }
            w.writeInt(width << 16);
            w.writeInt(width << 16);
        });
        byte[] mdhd = box("mdhd", w -> {
            w.write(new byte[12]);
            w.writeInt(1000);
            w.writeInt(seconds * 1000);
            w.writeShort(0x55C4);
            w.writeShort(0);
        });
        byte[] hdlr = box("hdlr", w -> {
            w.write(new byte[8]);
            w.writeBytes("vide");
            w.write(new byte[12]);
            w.writeBytes("VideoHandler\0");
        });
        byte[] vmhd = box("vmhd", w -> {
            w.writeInt(1);
            w.write(new byte[8]);
        });
        byte[] dinf = box("dinf", w -> w.write(box("dref", d -> {
            d.writeInt(0);
            d.writeInt(1);
            d.write(box("url ", u -> u.writeInt(1)));
        })));
        byte[] avcc = box("avcC", w -> {
            w.write(new byte[] {1, sps[1], sps[2], sps[3], (byte) 0xFF, (byte) 0xE1});
            w.writeShort(sps.length);
            w.write(sps);
            w.writeByte(1);
            w.writeShort(pps.length);
            w.write(pps);
        });
        byte[] stsd = box("stsd", w -> {
            w.writeInt(0);
            w.writeInt(1);
            w.write(box("avc1", e -> {
                e.write(new byte[6]);
                e.writeShort(1);
                e.write(new byte[16]);
                e.writeShort(width);
                e.writeShort(width);
                e.writeInt(0x480000);
                e.writeInt(0x480000);
                e.writeInt(0);
                e.writeShort(1);
                e.write(new byte[32]);
                e.writeShort(0x18);
                e.writeShort(-1);
                e.write(avcc);
            }));
        });
        byte[] stts = box("stts", w -> {
            w.writeInt(0);
            w.writeInt(1);
            w.writeInt(seconds);
            w.writeInt(1000);
        });
        byte[] stsc = box("stsc", w -> {
            w.writeInt(0);
            w.writeInt(1);
            w.writeInt(1);
            w.writeInt(1);
            w.writeInt(1);
        });
        byte[] stsz = box("stsz", w -> {
            w.writeInt(0);
            w.writeInt(sampleSize);
            w.writeInt(seconds);
        });
        byte[] stco = box("stco", w -> {
            w.writeInt(0);
            w.writeInt(seconds);
            for (int i = 0; i < seconds; i++) {
                // All chunk offsets name the same bytes, so each of the seconds samples replays
                // the one picture stored in mdat.
                w.writeInt(offset);
            }
        });
        byte[] stbl = box("stbl", w -> {
            for (byte[] b : new byte[][] {stsd, stts, stsc, stsz, stco}) {
                w.write(b);
            }
        });
        byte[] minf = box("minf", w -> {
            w.write(vmhd);
            w.write(dinf);
            w.write(stbl);
        });
        byte[] mdia = box("mdia", w -> {
            w.write(mdhd);
            w.write(hdlr);
            w.write(minf);
        });
        return box("moov", w -> {
            w.write(mvhd);
            w.write(box("trak", t -> {
                t.write(tkhd);
                t.write(mdia);
            }));
        });
    }

    private interface Body {
        void write(DataOutputStream out) throws IOException;
    }

    private static byte[] box(String type, Body body) throws IOException {
        ByteArrayOutputStream content = new ByteArrayOutputStream();
        body.write(new DataOutputStream(content));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        DataOutputStream data = new DataOutputStream(out);
        data.writeInt(content.size() + 8);
        data.writeBytes(type);
        content.writeTo(out);
        return out.toByteArray();
    }

    /** A NAL unit: its header byte and the payload with emulation prevention bytes put in. */
    private static byte[] nal(int header, byte[] payload) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(header);
        int zeros = 0;
        for (byte b : payload) {
            // Two zero bytes followed by a byte of 0 to 3 get a 3 put between them, so 00 00 01
            // leaves as 00 00 03 01 and the payload never looks like a start code.
            if (zeros >= 2 && (b & 0xff) <= 3) {
                out.write(3);
                zeros = 0;
            }
            out.write(b);
            zeros = b == 0 ? zeros + 1 : 0;
        }
        return out.toByteArray();
    }

    /** A bit writer for the H.264 headers: fixed-width fields and Exp-Golomb codes. */
    private static final class Bits {
        private final ByteArrayOutputStream out = new ByteArrayOutputStream();
        private int current;
        private int count;

        Bits u(int bits, int value) {
            for (int i = bits - 1; i >= 0; i--) {
                current = current << 1 | (value >> i & 1);
                if (++count == 8) {
                    out.write(current);
                    current = 0;
                    count = 0;
                }
            }
            return this;
        }

        Bits ue(int value) {
            // Exp-Golomb: value 3 gives value + 1 = 4, which is three bits long, so it is written
            // as two zero bits and then 100, that is 00100.
            int length = 32 - Integer.numberOfLeadingZeros(value + 1);
            return u(length - 1, 0).u(length, value + 1);
        }

        Bits se(int value) {
            return ue(value > 0 ? 2 * value - 1 : -2 * value);
        }

        Bits align() {
            while (count != 0) {
                u(1, 0);
            }
            return this;
        }

        Bits trailing() {
            return u(1, 1).align();
        }

        byte[] bytes() {
            return out.toByteArray();
        }
    }
}
