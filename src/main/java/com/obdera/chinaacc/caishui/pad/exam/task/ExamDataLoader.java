/*
 * Downloads exam data over HTTP GET and stores it in the local SQLite database: the centers of a
 * course, the papers of a center, the paper parts, and the full question set of a paper. Each
 * fetch builds a parameter map with today's date and a key derived from that date and a configured
 * property. It then calls requestStream up to three times until a body arrives. Centers and papers
 * are replaced inside one transaction. fetchPaper and fetchPaperQuestions first consult
 * DataLoadChecker and the local DAOs, and set a load mark after a successful download so that
 * later calls can use the stored rows.
 */
package com.obdera.chinaacc.caishui.pad.exam.task;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;

import com.obdera.chinaacc.caishui.pad.app.entity.PageExtra;
import com.obdera.chinaacc.caishui.pad.exam.dao.CenterPaperDao;
import com.obdera.chinaacc.caishui.pad.exam.dao.ExamDao;
import com.obdera.chinaacc.caishui.pad.exam.dao.ExamDbWriter;
import com.obdera.chinaacc.caishui.pad.exam.entity.CenterInfo;
import com.obdera.chinaacc.caishui.pad.exam.entity.PaperInfo;
import com.obdera.chinaacc.caishui.pad.exam.entity.QuestionDetail;
import com.obdera.chinaacc.caishui.pad.exam.entity.QuestionGroup;
import com.obdera.chinaacc.caishui.pad.exam.entity.TopicInfo;
import com.obdera.frame.cache.DataLoadChecker;
import com.obdera.frame.config.AppConfig;
import com.obdera.frame.task.DatabaseHelper;
import com.obdera.lib.crypto.EncryptUtil;
import com.obdera.lib.net.ImageDownloader;
import com.obdera.lib.util.NetworkUtils;
import com.obdera.lib.util.StringUtils;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONObject;

public class ExamDataLoader {
	private Context context;
	/**
	 * Used by fetchPaper both to decide whether the center's papers for the current user are
	 * already stored and to return them when no download is needed.
	 */
	private CenterPaperDao paperCache;
	/**
	 * Supplies the question ids already stored for a paper; an empty list forces
	 * fetchPaperQuestions to download again.
	 */
	private ExamDao questionIdCache;

	public ExamDataLoader(Context context) {
		this.context = context;
		this.paperCache = new CenterPaperDao(context);
		questionIdCache = new ExamDao(context);
	}

	/**
	 * Always goes to the network, with no cache check. Returns the parsed list, or null when all
	 * three requests fail. Only a non-empty list replaces the stored centers for this course and
	 * user; an empty list leaves the old rows in place.
	 */
	public ArrayList<CenterInfo> fetchExamList(String courseID) {
		Map<String, String> params = new HashMap<String, String>();
		String time = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
		// The date is formatted as yyyy-MM-dd, so the key changes once per day; the same date
		// string is also sent as the time parameter.
		String pkey = EncryptUtil.encrypt(time + AppConfig.getInstance().getProperties().getProperty("PERSONAL_KEY4"));
		params.put("courseID", courseID);
		params.put("updateTime", "");
		params.put("pkey", pkey);
		params.put("time", time);
		params.put("userID", PageExtra.getUid());
		params.put("platformSource", "7");
		String url = AppConfig.getInstance().getProperties().getProperty("examapi")
				+ AppConfig.getInstance().getProperties().getProperty("EXAM_QZ_CENTER_INTERFACE");
		InputStream in = requestStream(url, params);
		// k starts at 1 and the loop runs while k < 3, so there are at most two retries: the first
		// call fails, then k=1 retries, k=2 retries, and k=3 stops after three attempts.
		int k = 1;
		while (in == null && k < 3) {
			in = requestStream(
					AppConfig.getInstance().getProperties().getProperty("examapi")
							+ AppConfig.getInstance().getProperties().getProperty("EXAM_QZ_CENTER_INTERFACE"),
					params);
			k++;
		}
		ArrayList<CenterInfo> list = null;
		if (in != null) {
			list = CenterListRequest.parseCenters(context, in);
			if (list != null && !list.isEmpty()) {
				SQLiteDatabase database = DatabaseHelper.getInstance().getDatabase();
				// The delete and the inserts commit together. setTransactionSuccessful must come
				// before endTransaction, or the whole batch is rolled back.
				database.beginTransaction();
				ExamDbWriter.deleteCenter(database, courseID, params.get("userID"));
				for (CenterInfo item : list) {
					ExamDbWriter.saveCenter(database, item);
				}
				database.setTransactionSuccessful();
				database.endTransaction();
			}
		}
		return list;
	}

	/**
	 * Downloads when the checker reports the entry as stale or when no papers are stored for this
	 * center and user; otherwise it returns the stored list. If every request fails, it returns
	 * null and sets no load mark, so the next call tries again.
	 */
	public ArrayList<PaperInfo> fetchPaper(String centerID) {
		ArrayList<PaperInfo> papers = null;
		if (DataLoadChecker.needsUpdate(1,
				AppConfig.getInstance().getProperties().getProperty("EXAM_QZ_PAPER_INTERFACE") + centerID)
				|| !paperCache.hasPapers(centerID, PageExtra.getUid())) {
			Map<String, String> params = new HashMap<String, String>();
			String time = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
			// Unlike the center request, this key puts the centerID in front of the date before
			// encrypting.
			String key = EncryptUtil.encrypt(centerID + time + AppConfig.getInstance().getProperties().getProperty("PERSONAL_KEY4"));
			params.put("pkey", key);
			params.put("time", time);
			params.put("centerID", centerID);
			params.put("platformSource", "7");
			String url = AppConfig.getInstance().getProperties().getProperty("examapi")
					+ AppConfig.getInstance().getProperties().getProperty("EXAM_QZ_PAPER_INTERFACE");
			InputStream in = requestStream(url, params);
			int k = 1;
			while (in == null && k < 3) {
				in = requestStream(
						AppConfig.getInstance().getProperties().getProperty("examapi")
								+ AppConfig.getInstance().getProperties().getProperty("EXAM_QZ_PAPER_INTERFACE"),
						params);
				k++;
			}
			if (in != null) {
				papers = PaperListRequest.parsePapers(in, context, centerID);
				if (papers != null && !papers.isEmpty()) {
					SQLiteDatabase database = DatabaseHelper.getInstance().getDatabase();
					database.beginTransaction();
					ExamDbWriter writer = new ExamDbWriter();
					writer.deletePapersByCenter(database, centerID);
					for (PaperInfo paper : papers) {
						writer.savePaper(database, paper, centerID);
					}
					database.setTransactionSuccessful();
					database.endTransaction();
				}
				// This runs after any response that arrived, even one that parsed to an empty
				// list. The paper parts are refreshed and the entry is marked loaded before
				// returning.
				resetUpdateTime(centerID);
				DataLoadChecker.markLoaded(
						AppConfig.getInstance().getProperties().getProperty("EXAM_QZ_PAPER_INTERFACE") + centerID);
			}
		} else {
			papers = this.paperCache.findPapers(centerID, PageExtra.getUid());
		}
		return papers;
	}

	/**
	 * Only the centerID and the constant timestamp reach fetchPaperParts; the other entries of the
	 * local map are not passed on.
	 */
	private void resetUpdateTime(String centerID) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("centerID", centerID);
		params.put("updateTime", "1999-12-12 10:10:01");
		params.put("platformSource", "7");
		fetchPaperParts((String) params.get("centerID"), "1999-12-12 10:10:01");
	}

	/**
	 * Uses the same three-attempt retry as the other fetches. The casts hold because requestStream
	 * returns either a ByteArrayInputStream or null. The body goes straight to ExamDataImporter,
	 * and a failure after three attempts returns without any effect.
	 */
	public void fetchPaperParts(String centerID, String updateTime) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("centerID", centerID);
		params.put("updateTime", updateTime);
		String time = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
		params.put("pkey",
				EncryptUtil.encrypt(time + AppConfig.getInstance().getProperties().getProperty("PERSONAL_KEY4")));
		params.put("time", time);
		params.put("platformSource", "7");
		ByteArrayInputStream stream = (ByteArrayInputStream) requestStream(
				AppConfig.getInstance().getProperties().getProperty("examapi")
						+ AppConfig.getInstance().getProperties().getProperty("EXAM_QZ_PAPERPART_INTERFACE"),
				params);
		int k = 1;
		while (stream == null && k < 3) {
			stream = (ByteArrayInputStream) requestStream(
					AppConfig.getInstance().getProperties().getProperty("examapi")
							+ AppConfig.getInstance().getProperties().getProperty("EXAM_QZ_PAPERPART_INTERFACE"),
					params);
			k++;
		}
		if (stream != null) {
			ExamDataImporter.importPaperPartXml(stream, context);
		}
	}

	/**
	 * paperId is the string used for the request, the key and the load mark; paperID is the number
	 * used to look up stored question ids. Nothing happens when the device reports no network.
	 */
	public void fetchPaperQuestions(String paperId, int paperID) {
		int k = 1;
		ArrayList<String> qList = this.questionIdCache.getPaperQuestionIds(Integer.valueOf(paperID).intValue());
		if (NetworkUtils.isNetworkAvailable(context)) {
			if (DataLoadChecker.needsUpdate(1,
					AppConfig.getInstance().getProperties().getProperty("EXAM_QZ_PAPERQUESTIONALLINFOS_INTERFACE") + paperId)
					|| qList.isEmpty()) {
				// 再向服务器请求试题
				Map<String, String> params = new HashMap<String, String>();
				String time = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
				String key = EncryptUtil.encrypt(paperId + time + AppConfig.getInstance().getProperties().getProperty("PERSONAL_KEY4"));

				params.put("pkey", key);
				params.put("time", time);
				params.put("paperViewID", paperId);
				params.put("platformSource", "7");
				String url = AppConfig.getInstance().getProperties().getProperty("examapi")
						+ AppConfig.getInstance().getProperties().getProperty("EXAM_QZ_PAPERQUESTIONALLINFOS_INTERFACE");
				InputStream in = requestStream(url, params);
				while (in == null && k < 3) {
					in = requestStream(
							AppConfig.getInstance().getProperties().getProperty("examapi")
									+ AppConfig.getInstance().getProperties().getProperty("EXAM_QZ_PAPERQUESTIONALLINFOS_INTERFACE"),
							params);
					k++;
				}
				if (in != null) {
					// The transaction covers the string conversion, the JSON parse and every
					// insert, so the rows written by storeQuestions commit only together.
					SQLiteDatabase database = DatabaseHelper.getInstance().getDatabase();
					database.beginTransaction();
					try {
						boolean b = storeQuestions(database, StringUtils.streamToString(in));
						// The rows and the update time are kept only when storeQuestions succeeds,
						// so a failed parse leaves nothing half written and is retried on the next call.
						if (b) {
							DataLoadChecker.markLoaded(
									AppConfig.getInstance().getProperties().getProperty("EXAM_QZ_PAPERQUESTIONALLINFOS_INTERFACE")
											+ paperId);
							database.setTransactionSuccessful();
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					// This is reached on both paths, because the catch swallows the exception.
					// Without setTransactionSuccessful it rolls back.
					database.endTransaction();
				}
			}
		}
	}

	/**
	 * Returns true only when the code field equals "1" and all three arrays are processed in
	 * order: questions, options, then paper-question links. Any missing required key or unparsable
	 * value is caught and turns into false. Rows already written stay uncommitted inside the
	 * caller's transaction.
	 */
	public static boolean storeQuestions(SQLiteDatabase database, String json) {
		try {
			ExamDbWriter writer = new ExamDbWriter();
			String imageRootPath = Environment.getExternalStorageDirectory().getPath() + File.separator
					+ AppConfig.getInstance().getProperties().getProperty("imagepath");
			JSONObject jsonObj = new JSONObject(json);
			String code = jsonObj.getString("code");
			if ("1".equals(code)) {
				JSONArray questionArr = jsonObj.getJSONArray("questionInfoList");
				int length = questionArr.length();
				for (int i = 0; i < length; i++) {
					QuestionGroup question = new QuestionGroup();
					JSONObject obj = questionArr.getJSONObject(i);
					// Each JSON key goes to the setter beside it, for example parentID into
					// setName and quesTypeID into setCount. The pairing is by what is written
					// here, not by matching names.
					question.setId(obj.getString("questionID"));
					question.setName(obj.getString("parentID"));
					question.setCount(obj.getInt("quesTypeID"));
					question.setCode(obj.getString("quesViewType"));
					// Content, answer and analysis are each rewritten so that their image URLs
					// point to local files. A download is started for each distinct URL in a field
					// before the row is saved and before the transaction commits.
					HashMap<String, Object> content = localizeImages(obj.getString("content"), imageRootPath);
					question.setTitle((String) content.get("html"));
					HashMap<String, String> map = (HashMap<String, String>) content.get("map");
					for (Map.Entry<String, String> entry : map.entrySet()) {
						ImageDownloader.download(entry.getKey(), entry.getValue());
					}
					HashMap<String, Object> answer = localizeImages(obj.getString("answer"), imageRootPath);
					question.setType((String) answer.get("html"));
					map = (HashMap<String, String>) answer.get("map");
					for (Map.Entry<String, String> entry : map.entrySet()) {
						ImageDownloader.download(entry.getKey(), entry.getValue());
					}
					HashMap<String, Object> analysis = localizeImages(obj.getString("analysis"), imageRootPath);
					question.setLevel((String) analysis.get("html"));
					map = (HashMap<String, String>) analysis.get("map");
					for (Map.Entry<String, String> entry : map.entrySet()) {
						ImageDownloader.download(entry.getKey(), entry.getValue());
					}
					// limitMinute, splitScore, status and modifyStatus are each read in their own
					// try, so a missing one is only logged and the question is still saved. The
					// other keys are required.
					try {
						question.setDesc(obj.getString("limitMinute"));
					} catch (Exception e) {
						e.printStackTrace();
					}
					// The score is read as a string and parsed, so a non-numeric value fails the
					// whole call.
					question.setScore(Float.valueOf(obj.getString("score")).floatValue());
					question.setTag(obj.getString("createTime"));
					try {
						question.setIcon(obj.getString("splitScore"));
					} catch (Exception e) {
						e.printStackTrace();
					}
					try {
						question.setCover(obj.getString("status"));
					} catch (Exception e) {
						e.printStackTrace();
					}
					question.setAuthor(obj.getString("creator"));
					try {
						question.setSource(obj.getString("modifyStatus"));
					} catch (Exception e) {
						e.printStackTrace();
					}
					writer.saveQuestion(database, question);
				}
				JSONArray optionArr = jsonObj.getJSONArray("questionOptionList");
				length = optionArr.length();
				for (int i = 0; i < length; i++) {
					TopicInfo option = new TopicInfo();
					JSONObject obj = optionArr.getJSONObject(i);
					option.setQuestionId(obj.getString("questionID"));
					HashMap<String, Object> localizedOption = localizeImages(obj.getString("quesOption"),
							imageRootPath);
					option.setParentId((String) localizedOption.get("html"));
					HashMap<String, String> imageMap = (HashMap<String, String>) localizedOption.get("map");
					for (Map.Entry<String, String> entry : imageMap.entrySet()) {
						ImageDownloader.download(entry.getKey(), entry.getValue());
					}
					option.setTitle(obj.getString("sequence"));
					option.setTypeId(obj.getString("quesValue"));
					// The update time is the device's clock at the moment of storing, not a value
					// from the JSON.
					option.setUpdateTime(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
					writer.saveQuestionOption(database, option);
				}
				// These link records copy their fields as strings one to one. Any missing key here
				// aborts the call after the questions and options have already been written.
				JSONArray rqArr = jsonObj.getJSONArray("paperQuestionList");
				length = rqArr.length();
				for (int i = 0; i < length; i++) {
					QuestionDetail question = new QuestionDetail();
					JSONObject obj = rqArr.getJSONObject(i);
					question.setName(obj.getString("questionID"));
					question.setType(obj.getString("paperID"));
					question.setCode(obj.getString("partID"));
					question.setAnswer(obj.getString("parentID"));
					question.setAnalysis(obj.getString("limitMinute"));
					question.setOptions(obj.getString("score"));
					question.setLevel(obj.getString("sequence"));
					question.setDifficulty(obj.getString("createTime"));
					question.setTag(obj.getString("splitScore"));
					question.setSource(obj.getString("creator"));
					writer.savePaperQuestion(database, question);
				}
				return true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	public static HashMap<String, Object> localizeImages(String s, String imageRootPath) {
		HashMap<String, Object> map = new HashMap<String, Object>();
		HashMap<String, String> imageMap = new HashMap<String, String>();
		String regex = "\"((http://)([^\"]+.[g|j|G|J][i|p|I|P][f|g|F|G]))\"";
		Pattern p = Pattern.compile(regex);
		Matcher m = p.matcher(s);
		while (m.find()) {
			String imagePath;
			String image = m.group(1);
			// A URL seen earlier in the same text reuses its path, so each distinct URL appears in
			// imageMap only once.
			if (imageMap.get(image) == null || imageMap.get(image) == "") {
				imagePath = imageRootPath + "/" + EncryptUtil.encrypt(image) + ".gif";
				imageMap.put(image, imagePath);
			} else {
				imagePath = (String) imageMap.get(image);
			}
			// The matcher still scans the original string, since reassigning s does not affect it.
			// replace swaps every occurrence of the URL at once.
			s = s.replace(m.group(1), imagePath);
		}
		map.put("html", s);
		map.put("map", imageMap);
		return map;
	}

	/**
	 * Builds the query string, performs a GET with 10-second connect and read timeouts, and reads
	 * the whole UTF-8 body into memory. The returned stream therefore does not depend on the
	 * connection, which is shut down in finally. A status other than 200, or any exception, yields
	 * null.
	 */
	public static InputStream requestStream(String url, Map<String, String> params) {
		String param = "";
		for (Map.Entry<String, String> p : params.entrySet()) {
			param += ("&" + p.getKey() + "=" + p.getValue());
		}
		// For example, {a=1, b=2} gives "&a=1&b=2", which becomes "?a=1&b=2", with the order taken
		// from the HashMap. With no parameters there is no "&" and the URL is left unchanged.
		param = param.replaceFirst("&", "?");
		url += param;
		// Values are not URL-encoded; only spaces are replaced, with %20.
		url = url.replaceAll(" ", "%20");
		InputStream result = null;
		DefaultHttpClient client = null;
		try {
			// 设置超时时间
			HttpParams httpParameters = new BasicHttpParams();
			HttpConnectionParams.setConnectionTimeout(httpParameters, 10000);
			HttpConnectionParams.setSoTimeout(httpParameters, 10000);
			client = new DefaultHttpClient(httpParameters);
			HttpGet get = new HttpGet(url);
			HttpResponse response = client.execute(get);
			if (response.getStatusLine().getStatusCode() == 200) {
				HttpEntity entity = response.getEntity();
				String res = EntityUtils.toString(entity, "UTF-8");
				result = new ByteArrayInputStream(res.getBytes("UTF-8"));
			} else {
				get.abort();
				result = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
			result = null;
		} finally {
			client.getConnectionManager().shutdown();
		}
		return result;
	}
}
