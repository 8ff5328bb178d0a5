/*
 * Imports downloaded exam content into the local SQLite database. importExamJson reads a JSON
 * response holding questions, their options and paper-to-question links, and writes each row
 * through ExamDbWriter; importPaperPartXml streams paper parts from XML the same way. Each import
 * runs its writes inside one transaction on the shared database from DatabaseHelper, so an
 * exception that reaches its outer catch rolls back everything that call wrote. The JSON import
 * sends each HTML field through rewriteImageLinks, which points http image links at files in a
 * local cache folder and returns the downloads to request.
 */
package com.obdera.chinaacc.caishui.pad.exam.task;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;
import android.util.Xml;

import com.obdera.chinaacc.caishui.pad.exam.dao.ExamDbWriter;
import com.obdera.chinaacc.caishui.pad.exam.entity.PaperPart;
import com.obdera.chinaacc.caishui.pad.exam.entity.QuestionDetail;
import com.obdera.chinaacc.caishui.pad.exam.entity.QuestionGroup;
import com.obdera.chinaacc.caishui.pad.exam.entity.TopicInfo;
import com.obdera.frame.config.AppConfig;
import com.obdera.frame.task.DatabaseHelper;
import com.obdera.lib.crypto.EncryptUtil;
import com.obdera.lib.net.ImageDownloader;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;

public class ExamDataImporter {
    /**
     * Returns true only when the response code is "1" and all three arrays were read and saved.
     * Any exception is printed and gives false with the transaction rolled back. A code other than
     * "1" also gives false, but the empty transaction is still marked successful.
     */
    public static boolean importExamJson(String content) {
        SQLiteDatabase db = DatabaseHelper.getInstance().getDatabase();
        boolean result = false;

        db.beginTransaction();
        try {
            // The local image folder is the external storage root plus the imagepath config
            // property. It is computed once per import and passed to every rewriteImageLinks call.
            String imgCachePath = Environment.getExternalStorageDirectory().getPath() + File.separator
                    + AppConfig.getInstance().getProperties().getProperty("imagepath");
            JSONObject obj = new JSONObject(content);
            if ("1".equals(obj.getString("code"))) {

                JSONArray jsonArray = obj.getJSONArray("questionInfoList");
                int count = jsonArray.length();
                for (int i = 0; i < count; i++) {
                    QuestionGroup qEntity = new QuestionGroup();

                    JSONObject sub = jsonArray.getJSONObject(i);
                    // Setters do not follow the JSON keys: parentID is stored as name, quesTypeID
                    // as count (read with getInt, so it must be numeric), and quesViewType as
                    // code.
                    qEntity.setId(sub.getString("questionID"));
                    qEntity.setName(sub.getString("parentID"));
                    qEntity.setCount(sub.getInt("quesTypeID"));
                    qEntity.setCode(sub.getString("quesViewType"));

                    // Content becomes title, answer becomes type and analysis becomes level, each
                    // after its image links are rewritten. Each original URL in the returned map
                    // is handed to ImageDownloader with its local path. These download calls are
                    // outside the database transaction, so a later failure does not undo them.
                    HashMap<String, Object> contentChindren = rewriteImageLinks(sub.getString("content"), imgCachePath);
                    qEntity.setTitle((String) contentChindren.get("html"));
                    for (Map.Entry<String, String> entry : ((HashMap<String, String>) contentChindren.get("map")).entrySet()) {
                        ImageDownloader.download(entry.getKey(), entry.getValue());
                    }

                    HashMap<String, Object> answerChindren = rewriteImageLinks(sub.getString("answer"), imgCachePath);
                    qEntity.setType((String) answerChindren.get("html"));
                    for (Map.Entry<String, String> entry : ((HashMap<String, String>) answerChindren.get("map")).entrySet()) {
                        ImageDownloader.download(entry.getKey(), entry.getValue());
                    }

                    HashMap<String, Object> analysisChindren = rewriteImageLinks(sub.getString("analysis"), imgCachePath);
                    qEntity.setLevel((String) analysisChindren.get("html"));
                    for (Map.Entry<String, String> entry : ((HashMap<String, String>) analysisChindren.get("map")).entrySet()) {
                        ImageDownloader.download(entry.getKey(), entry.getValue());
                    }

                    // limitMinute, splitScore, status and modifyStatus are optional: a missing key
                    // is printed and the field stays unset. score, createTime and creator are
                    // required, because their catch blocks rethrow, which ends the import and
                    // rolls it back.
                    try {
                        String limitMinute = sub.getString("limitMinute");
                        qEntity.setDesc(limitMinute);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }

                    try {
                        String score = sub.getString("score");
                        // score arrives as a string, so a non-numeric value throws
                        // NumberFormatException and is rethrown like a missing key.
                        qEntity.setScore(Float.valueOf(score).floatValue());

                        String createTime = sub.getString("createTime");
                        qEntity.setTag(createTime);
                    } catch (Exception ex) {
                        throw ex;
                    }

                    try {
                        String splitScore = sub.getString("splitScore");
                        qEntity.setIcon(splitScore);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }

                    try {
                        String status = sub.getString("status");
                        qEntity.setCover(status);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }

                    try {
                        String creator = sub.getString("creator");
                        qEntity.setAuthor(creator);
                    } catch (Exception ex) {
                        throw ex;
                    }

                    try {
                        String modifyStatus = sub.getString("modifyStatus");
                        qEntity.setSource(modifyStatus);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }

                    try {
                        // A failed save is rethrown, so one bad question rolls back every row
                        // imported so far.
                        ExamDbWriter.saveQuestion(db, qEntity);
                    } catch (Exception ex) {
                        throw ex;
                    }
                }

                // Each option links to its question by questionID. The option HTML is stored as
                // parentId, sequence as title and quesValue as typeId.
                jsonArray = obj.getJSONArray("questionOptionList");
                count = jsonArray.length();
                for (int i = 0; i < count; i++) {
                    TopicInfo optEntity = new TopicInfo();

                    JSONObject sub = jsonArray.getJSONObject(i);
                    optEntity.setQuestionId(sub.getString("questionID"));

                    HashMap<String, Object> contentChindren = rewriteImageLinks(sub.getString("quesOption"), imgCachePath);
                    optEntity.setParentId((String) contentChindren.get("html"));
                    for (Map.Entry<String, String> entry : ((HashMap<String, String>) contentChindren.get("map")).entrySet()) {
                        ImageDownloader.download(entry.getKey(), entry.getValue());
                    }
                    String sequence = sub.getString("sequence");
                    optEntity.setTitle(sequence);

                    String quesValue = sub.getString("quesValue");
                    optEntity.setTypeId(quesValue);
                    // updateTime is the device's local time at import, formatted yyyy-MM-dd
                    // HH:mm:ss, not a value taken from the response.
                    optEntity.setUpdateTime(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));

                    ExamDbWriter.saveQuestionOption(db, optEntity);
                }

                // Every key of a paper question is read with getString and none is caught here, so
                // one missing key aborts the whole import. All values are kept as strings, with
                // questionID as name, paperID as type and partID as code.
                jsonArray = obj.getJSONArray("paperQuestionList");
                count = jsonArray.length();
                for (int i = 0; i < count; i++){
                    QuestionDetail pqEntity = new QuestionDetail();

                    JSONObject sub = jsonArray.getJSONObject(i);
                    pqEntity.setName(sub.getString("questionID"));
                    pqEntity.setType(sub.getString("paperID"));
                    pqEntity.setCode(sub.getString("partID"));
                    pqEntity.setAnswer(sub.getString("parentID"));
                    pqEntity.setAnalysis(sub.getString("limitMinute"));
                    pqEntity.setOptions(sub.getString("score"));
                    pqEntity.setLevel(sub.getString("sequence"));
                    pqEntity.setDifficulty(sub.getString("createTime"));
                    pqEntity.setTag(sub.getString("splitScore"));
                    pqEntity.setSource(sub.getString("creator"));

                    ExamDbWriter.savePaperQuestion(db, pqEntity);
                }

                result = true;
            }
            // An exception skips setTransactionSuccessful, and finally still ends the transaction.
            db.setTransactionSuccessful();
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            db.endTransaction();
        }
        return result;
    }

    /**
     * Saves each PaperPart element when its end tag is reached. ret tags are passed over, so parts
     * may sit inside a ret wrapper. A failing save is printed and skipped, and later parts
     * continue. A parse error ends the loop and rolls back every part saved so far.
     */
    public static void importPaperPartXml(ByteArrayInputStream stream, Context context) {
        SQLiteDatabase db = DatabaseHelper.getInstance().getDatabase();

        PaperPart paper = null;
        XmlPullParser parser = Xml.newPullParser();
        db.beginTransaction();
        try {
            parser.setInput(stream, "UTF-8");
            int event = parser.getEventType();// 取得事件类型
            while (event != XmlPullParser.END_DOCUMENT) {// 判断事件类型 直到文档结束时才停止解析
                switch (event) {
                    case XmlPullParser.START_DOCUMENT:
                        break;

                    case XmlPullParser.START_TAG:
                        // Field tags must follow a PaperPart start tag, since paper is null until
                        // then. The same object is filled until the next PaperPart start replaces
                        // it.
                        if (!parser.getName().equalsIgnoreCase("ret")) {
                            if (parser.getName().equalsIgnoreCase("PaperPart")) {
                                paper = new PaperPart();
                            } else if (parser.getName().equalsIgnoreCase("partID")) {
                                paper.setPartId(parser.nextText());
                            } else if (parser.getName().equalsIgnoreCase("paperID")) {
                                paper.setPaperId(parser.nextText());
                            } else if (parser.getName().equalsIgnoreCase("partName")) {
                                paper.setPartName(parser.nextText());
                            } else if (parser.getName().equalsIgnoreCase("sequence")) {
                                paper.setSequence(parser.nextText());
                            } else if (parser.getName().equalsIgnoreCase("randomNum")) {
                                paper.setRandomNum(parser.nextText());
                            } else if (parser.getName().equalsIgnoreCase("createTime")) {
                                paper.setCreateTime(parser.nextText());
                            } else if (parser.getName().equalsIgnoreCase("creator")) {
                                paper.setCreator(parser.nextText());
                            } else if (parser.getName().equalsIgnoreCase("quesViewType")) {
                                paper.setQuesViewType(parser.nextText());
                            } else {
                                // Unknown tags are consumed with nextText so their text is
                                // skipped. nextText throws if such a tag holds child elements,
                                // which ends the import and rolls it back.
                                parser.nextText();
                            }
                        }
                        break;
                    // nextText already consumes the end tag of each field it reads, so this branch
                    // is reached for PaperPart and ret end tags. Only the PaperPart end saves the
                    // current part.
                    case XmlPullParser.END_TAG: // 遇到结束标签时保存当前试卷部分
                        if (parser.getName().equalsIgnoreCase("PaperPart")) {
                            try {
                                new ExamDbWriter().savePaperPart(db, paper);
                            } catch (Exception ex)
                            {
                                ex.printStackTrace();
                            }
                        }
                        break;
                }
                // 继续下一个标签的解析
                event = parser.next();
            }

            // Reached only when the whole document parsed. Parts whose save failed are absent, and
            // the rest commit.
            db.setTransactionSuccessful();
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Replaces each matched link with a path in imgCachePath, named by EncryptUtil.encrypt of the
     * link plus ".gif" whatever the original extension. Returns "html", the rewritten string, and
     * "map", which maps each distinct original URL to its local path.
     */
    public static HashMap<String, Object> rewriteImageLinks(String html, String imgCachePath)
    {
        HashMap<String, Object> resultMap = new HashMap<String, Object>();
        HashMap<String, String> imgMap = new HashMap<String, String>();
        Pattern httpReq = Pattern.compile("[\"|']((http://)([^\"|^']+.[g|j|G|J][i|p|I|P][f|g|F|G]))[\"|']");
        // The matcher scans the original string, so rewriting html inside the loop does not shift
        // later matches.
        Matcher matcher = httpReq.matcher(html);
        while (matcher.find()) {
            String link = matcher.group(1);
            String url = "";

            // A link seen before reuses its path, so it gets one map entry and one download.
            if (imgMap.get(link) == null || imgMap.get(link) == "") {
                String fileName = EncryptUtil.encrypt(link) + ".gif";
                url = imgCachePath + "/" + fileName;
                imgMap.put(link, url);
            } else {
                url = imgMap.get(link);
            }

            html = html.replace(matcher.group(1), url);
        }
        resultMap.put("html", html);
        resultMap.put("map", imgMap);
        return resultMap;
    }
}
