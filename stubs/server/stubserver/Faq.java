/*
 * Replacement for the Q&A server (faq.example/mobile/faq) and its picture host (image.example): the categories of a
 * course board from data/faq_categories.tsv; the questions asked through it (after the ones of data/faq_questions.tsv),
 * listed by course and user or by exam question / lecture point, with their follow-ups; the teachers' answers (from
 * the data or a test's call to answer); the ratings; and the pictures uploaded with a question, served back.
 */
package stubserver;

import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class Faq {

    private static final String BASE = "/mobile/faq/";
    private static final String PICTURES = "/faq/pictures/";
    /** The fields of a question as the data file gives them; each also holds its topicID, faqScore and userName. */
    private static final String[] FIELDS = {"faqID", "uid", "boardID", "categoryID", "siteCourseID", "QNo", "title",
            "content", "createTime", "answer", "answererName", "answerTime"};

    private static Faq running;

    private final ReplacementServer server;
    /** faqID -> question (a follow-up's topicID is the id of the question it follows) */
    private final Map<Integer, Map<String, String>> questions = new ConcurrentHashMap<>();
    private final AtomicInteger lastId = new AtomicInteger();
    /** file name -> bytes of an uploaded picture */
    private final Map<String, byte[]> pictures = new ConcurrentHashMap<>();

    Faq(ReplacementServer server) throws IOException {
        this.server = server;
        for (String[] r : ReplacementServer.rows("faq_questions.tsv")) {
            Map<String, String> q = new HashMap<>(Map.of("topicID", "", "faqScore", "0", "userName", ""));
            for (int i = 0; i < FIELDS.length; i++) {
                q.put(FIELDS[i], r[i]);
            }
            questions.put(Integer.valueOf(r[0]), q);
            lastId.accumulateAndGet(Integer.parseInt(r[0]), Math::max);
        }
        server.register(BASE + "getCategoryList.shtm", this::categories);
        server.register(BASE + "getQuestionList.shtm", this::courseQuestions);
        server.register(BASE + "getQuestionById.shtm", this::pointQuestions);
        server.register(BASE + "updateFaqList.shtm", this::answers);
        server.register(BASE + "saveScore.shtm", this::score);
        server.register(BASE + "uploadPicture.shtm", this::upload);
        for (String save : new String[] {"saveFaq.shtm", "saveQuestionFaq.shtm", "saveFaqLecture.shtm"}) {
            server.register(BASE + save, this::save);
        }
        server.register(PICTURES, p -> pictures.get(p.get(ReplacementServer.PATH).substring(PICTURES.length())));
        running = this;
    }

    /** A teacher answers the question with this id (a test's own call). */
    public static void answer(int faqId, String teacher, String text) {
        Map<String, String> q = running.questions.get(faqId);
        q.put("answer", text);
        q.put("answererName", teacher);
        q.put("answerTime", now());
    }

    private String categories(Map<String, String> p) throws IOException {
        List<String> list = new ArrayList<>();
        for (String[] r : ReplacementServer.rows("faq_categories.tsv")) {
            if (r[0].equals(p.get("boardID"))) {
                list.add(ReplacementServer.json("categoryID", r[1], "boardID", r[0], "categoryName", r[2]));
            }
        }
        return ReplacementServer.json(new String[0], "myQueList", "[" + String.join(",", list) + "]");
    }

    /** The user's questions in the board of a course the user bought. */
    private String courseQuestions(Map<String, String> p) throws IOException {
        String uid = p.getOrDefault("uid", "");
        String course = p.getOrDefault("siteCourseID", "");
        if (!server.isBought(uid, course)) {
            return ReplacementServer.json("msg", "您没有购买该课程");
        }
        String board = boardOf(course);
        return list("myQueList", q -> uid.equals(q.get("uid")) && board.equals(q.get("boardID")), p);
    }

    /** The questions about one exam question or lecture point; with a uid only that user's. */
    private String pointQuestions(Map<String, String> p) {
        return list("queList", q -> q.get("siteCourseID").equals(p.get("siteCourseID")) && q.get("QNo").equals(p.get("QNo"))
                && (!p.containsKey("uid") || q.get("uid").equals(p.get("uid"))), p);
    }

    /** Newest first; a page goes on after the question that updateTime and updateFaqID name, count at most. */
    private String list(String key, Predicate<Map<String, String>> filter, Map<String, String> p) {
        String after = p.getOrDefault("updateTime", "").isEmpty() ? null : position(Map.of("createTime",
                p.get("updateTime"), "faqID", String.valueOf(id(p.get("updateFaqID")))));
        List<String> page = new ArrayList<>();
        questions.values().stream().filter(filter).sorted(Comparator.comparing(Faq::position).reversed())
                .filter(q -> after == null || position(q).compareTo(after) < 0)
                .limit(Long.parseLong(p.getOrDefault("count", "20"))).forEach(q -> page.add(ReplacementServer.json(
                        "isAnswer", q.get("answer").isEmpty() ? "0" : "1", "faqID", q.get("faqID"), "boardID", q.get("boardID"),
                        "title", q.get("title"), "createTime", q.get("createTime"), "majorID", "", "content", q.get("content"),
                        "topicID", q.get("topicID"), "categoryID", q.get("categoryID"), "source", "", "answererName",
                        q.get("answererName"), "userName", q.get("userName"))));
        return ReplacementServer.json(new String[0], key, "[" + String.join(",", page) + "]");
    }

    private static String position(Map<String, String> q) {
        return q.get("createTime") + "\t" + String.format("%09d", Integer.parseInt(q.get("faqID")));
    }

    /** The answers to a question and to its follow-ups, in the order asked. */
    private String answers(Map<String, String> p) {
        String faqStr = URLDecoder.decode(p.getOrDefault("faqStr", ""), StandardCharsets.UTF_8);
        Matcher id = Pattern.compile("\"(\\d+)\"").matcher(faqStr);
        if (!id.find() || !questions.containsKey(Integer.valueOf(id.group(1)))) {
            return ReplacementServer.json("msg", "问题不存在");
        }
        List<String> sons = new ArrayList<>();
        questions.values().stream().filter(q -> id.group(1).equals(q.get("faqID")) || id.group(1).equals(q.get("topicID")))
                .filter(q -> !q.get("answer").isEmpty()).sorted(Comparator.comparing(Faq::position))
                .forEach(q -> sons.add(ReplacementServer.json("faqID", q.get("faqID"), "answer", q.get("answer"),
                        "answerTime", q.get("answerTime"), "answererName", q.get("answererName"), "faqScore", q.get("faqScore"))));
        return ReplacementServer.json(new String[0], "sonFaqList", "[" + String.join(",", sons) + "]");
    }

    /** A question, a follow-up (topicID: the question it follows) or a question about an exam question or lecture point. */
    private String save(Map<String, String> p) throws IOException {
        if (p.getOrDefault("uid", "").isEmpty() || p.getOrDefault("title", "").isEmpty()
                || p.getOrDefault("content", "").isEmpty()) {
            return ReplacementServer.json("msg", "请输入标题和内容");
        }
        Map<String, String> q = new HashMap<>(Map.of("topicID", "", "faqScore", "0", "answer", "", "answererName", "",
                "answerTime", "", "userName", p.getOrDefault("userName", "")));
        for (String field : FIELDS) {
            q.putIfAbsent(field, p.getOrDefault(field, ""));
        }
        Map<String, String> parent = questions.get(id(p.get("topicID")));
        if (parent != null) {
            // A follow-up of a follow-up joins the first question.
            q.put("topicID", parent.get("topicID").isEmpty() ? parent.get("faqID") : parent.get("topicID"));
        }
        if (q.get("boardID").isEmpty()) {
            q.put("boardID", boardOf(q.get("siteCourseID")));
        }
        q.put("faqID", String.valueOf(lastId.incrementAndGet()));
        q.put("createTime", now());
        questions.put(Integer.valueOf(q.get("faqID")), q);
        String[] saved = {"createTime", q.get("createTime"), "faqID", q.get("faqID"), "topicID", q.get("topicID")};
        return ReplacementServer.json(new String[0], "faqID", ReplacementServer.json(parent == null
                ? Arrays.copyOf(saved, 4) : saved));
    }

    private String score(Map<String, String> p) {
        Map<String, String> q = questions.get(id(p.get("faqID")));
        if (q == null || q.get("answer").isEmpty()) {
            return ReplacementServer.json("msg", "该问题还没有回答");
        }
        if (!q.get("faqScore").equals("0")) {
            return ReplacementServer.json("msg", "您已经评价过了");
        }
        q.put("faqScore", p.getOrDefault("score", "0"));
        return ReplacementServer.json("updateTime", now());
    }

    /** Keeps the file of a multipart upload and answers its address. */
    private String upload(Map<String, String> p) {
        String body = p.getOrDefault(ReplacementServer.BODY, "");
        int name = body.indexOf("filename=\"");
        int start = body.indexOf("\r\n\r\n", name);
        if (name < 0 || start < 0) {
            return ReplacementServer.json("msg", "没有图片");
        }
        String fileName = body.substring(name + 10, body.indexOf('"', name + 10));
        int end = body.indexOf("\r\n" + body.substring(0, body.indexOf("\r\n")), start);
        String stored = (pictures.size() + 1) + fileName.substring(Math.max(0, fileName.lastIndexOf('.')));
        pictures.put(stored, body.substring(start + 4, end).getBytes(StandardCharsets.ISO_8859_1));
        return ReplacementServer.json("result", "http://image.example" + PICTURES + stored);
    }

    /** The number in a parameter, 0 for none. */
    private static int id(String text) {
        return Integer.parseInt("0" + String.valueOf(text).replaceAll("\\D", ""));
    }

    /** The board of a course, or the board itself, which the player sends as its siteCourseID (cware_detail's). */
    private static String boardOf(String course) throws IOException {
        for (String[] r : ReplacementServer.rows("courses.tsv")) {
            if (r[4].equals(course) || r[6].equals(course)) {
                return r[6];
            }
        }
        return "";
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }
}
