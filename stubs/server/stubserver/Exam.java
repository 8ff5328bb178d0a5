/*
 * Replacement for the exam server (exam.example/mobile/exam): the centres of a course, the papers and paper parts of
 * a centre (XML), the questions of a paper with their options (JSON), all from data/exam_*.tsv, and the score upload,
 * which keeps the scores of bought courses and answers each local score id with a new server id.
 */
package stubserver;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class Exam {

    private static final String BASE = "/mobile/exam/";
    private static final Pattern SCORE = Pattern.compile("\"paperScoreID\":\"(\\d+)\".*?\"siteCourseID\":\"(\\d*)\"");

    /** uid -> the paperScores forms that the server kept for that user. */
    public static final Map<String, List<String>> SCORES = new ConcurrentHashMap<>();

    private final ReplacementServer server;
    private final AtomicInteger lastScoreId = new AtomicInteger(80000);

    Exam(ReplacementServer server) {
        this.server = server;
        server.register(BASE + "getCenterList.shtm", this::centers);
        server.register(BASE + "getPaperList.shtm", this::papers);
        server.register(BASE + "getPaperParts.shtm", this::parts);
        server.register(BASE + "getPaperQuestions.shtm", this::questions);
        server.register(BASE + "submitPaperScore.shtm", this::submit);
    }

    private static String tags(String element, String... namesValues) {
        StringBuilder out = new StringBuilder("<" + element + ">");
        for (int i = 0; i + 1 < namesValues.length; i += 2) {
            out.append('<').append(namesValues[i]).append('>').append(namesValues[i + 1]).append("</").append(namesValues[i]).append('>');
        }
        return out.append("</").append(element).append('>').toString();
    }

    private String centers(Map<String, String> p) throws IOException {
        StringBuilder out = new StringBuilder("<ret>");
        for (String[] r : ReplacementServer.rows("exam_centers.tsv")) {
            if (r[0].equals(p.get("courseID"))) {
                out.append(tags("Center", "siteCourseID", r[0], "centerID", r[1], "centerName", r[2], "centerYear", r[3],
                        "centerType", r[4], "openStatus", "1", "sequence", r[5], "createTime", "2024-01-01", "provideUser", ""));
            }
        }
        return out.append("</ret>").toString();
    }

    private String papers(Map<String, String> p) throws IOException {
        StringBuilder out = new StringBuilder("<ret>");
        for (String[] r : ReplacementServer.rows("exam_papers.tsv")) {
            if (r[0].equals(p.get("centerID"))) {
                int count = 0;
                for (String[] q : ReplacementServer.rows("exam_questions.tsv")) {
                    count += q[1].equals(r[1]) && !q[4].equals("5") ? 1 : 0;
                }
                out.append(tags("Paper", "paperID", r[1], "paperName", r[3], "paperViewID", r[2], "paperViewName", r[3],
                        "totalScore", r[4], "chapterID", r[5], "sequence", r[6], "paperOpenStatus", "1", "status", "1",
                        "quesNum", String.valueOf(count), "createTime", "2024-01-01"));
            }
        }
        return out.append("</ret>").toString();
    }

    private String parts(Map<String, String> p) throws IOException {
        StringBuilder out = new StringBuilder("<ret>");
        for (String[] paper : ReplacementServer.rows("exam_papers.tsv")) {
            for (String[] r : ReplacementServer.rows("exam_parts.tsv")) {
                if (paper[0].equals(p.get("centerID")) && r[0].equals(paper[1])) {
                    out.append(tags("PaperPart", "partID", r[1], "paperID", r[0], "partName", r[2], "sequence", r[3],
                            "createTime", "2024-01-01"));
                }
            }
        }
        return out.append("</ret>").toString();
    }

    private String questions(Map<String, String> p) throws IOException {
        String paperId = null;
        for (String[] r : ReplacementServer.rows("exam_papers.tsv")) {
            paperId = r[2].equals(p.get("paperViewID")) ? r[1] : paperId;
        }
        if (paperId == null) {
            return ReplacementServer.json("code", "0");
        }
        List<String> infos = new ArrayList<>();
        List<String> options = new ArrayList<>();
        List<String> links = new ArrayList<>();
        for (String[] q : ReplacementServer.rows("exam_questions.tsv")) {
            if (!q[1].equals(paperId)) {
                continue;
            }
            infos.add(ReplacementServer.json("questionID", q[0], "parentID", q[3], "quesTypeID", q[4], "quesViewType", "1",
                    "content", q[7], "answer", q[8], "analysis", q[9], "limitMinute", "0", "score", q[6], "createTime", "2024-01-01",
                    "splitScore", "0", "status", "1", "creator", "exam", "modifyStatus", "0"));
            links.add(ReplacementServer.json("questionID", q[0], "paperID", q[1], "partID", q[2], "parentID", q[3],
                    "limitMinute", "0", "score", q[6], "sequence", q[5], "createTime", "2024-01-01", "splitScore", "0",
                    "creator", "exam"));
            String[] values = q[10].isEmpty() ? new String[0] : q[10].split("\\|");
            for (int i = 0; i < values.length; i++) {
                String[] option = values[i].split(":", 2);
                options.add(ReplacementServer.json("questionID", q[0], "quesOption", option[1], "sequence",
                        String.valueOf(i), "quesValue", option[0]));
            }
        }
        String body = ReplacementServer.json(new String[] {"code", "1"}, "questionInfoList", "[" + String.join(",", infos) + "]");
        return body.substring(0, body.length() - 1) + ",\"questionOptionList\":[" + String.join(",", options)
                + "],\"paperQuestionList\":[" + String.join(",", links) + "]}";
    }

    private String submit(Map<String, String> p) {
        String uid = p.getOrDefault("userID", "");
        String form = p.getOrDefault("paperScores", "");
        List<String> result = new ArrayList<>();
        for (Matcher m = SCORE.matcher(form); m.find(); ) {
            if (server.isBought(uid, m.group(2))) {
                result.add(ReplacementServer.json("paperNewScoreID", String.valueOf(lastScoreId.incrementAndGet()),
                        "paperOldScoreID", m.group(1)));
            }
        }
        if (!result.isEmpty()) {
            SCORES.computeIfAbsent(uid, k -> new ArrayList<>()).add(form);
        }
        return ReplacementServer.json(new String[] {"code", "1"}, "result", "[" + String.join(",", result) + "]");
    }
}
