/*
 * Collects a user's local exam paper scores that have no synstatus yet and are less than seven
 * days old, posts them with their per-question answers to the exam server as one form field
 * holding JSON, and writes the IDs the server returns back into the local score table.
 * submitPaperScores drives the flow: queryUnsyncedScores and queryQuestionScores read rows,
 * buildAnswersJson and buildScoreJson turn each paper into JSON, buildSubmitJson wraps the list,
 * postForm sends the form, and handleSubmitResult calls markScoreSynced for each acknowledged
 * record. Every instance query and update goes through the database field, which is taken from
 * DatabaseHelper once when the object is built.
 */
package com.obdera.chinaacc.caishui.pad.exam.task;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONObject;

import com.obdera.chinaacc.caishui.pad.exam.entity.CourseItem;
import com.obdera.chinaacc.caishui.pad.exam.entity.ExamSummary;
import com.obdera.frame.config.AppConfig;
import com.obdera.frame.task.DatabaseHelper;
import com.obdera.lib.crypto.EncryptUtil;
import com.obdera.lib.util.StringUtils;

/**
 * 考试答题结果数据提交
 */
public class PaperScoreSubmitter {

	/**
	 * Fetched once at construction, so DatabaseHelper must already be able to supply a database
	 * when a PaperScoreSubmitter is created.
	 */
	private SQLiteDatabase database = DatabaseHelper.getInstance().getDatabase();
	private Context context;

	public PaperScoreSubmitter(Context context) {
		this.context = context;
	}

	/** 提交答题结果数据 */
	public void submitPaperScores(String userId) {
		Map<String, String> submitMap = new HashMap<String, String>();
		// One yyyy-MM-dd string is used both as the "time" field and inside the pkey input, so the
		// two always agree.
		String date = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
		// The pkey input is userId, then the date, then the PERSONAL_KEY4 property, joined with no
		// separator before being passed to EncryptUtil.encrypt.
		String tem_PKey = userId + date + AppConfig.getInstance().getProperties().getProperty("PERSONAL_KEY4");
		tem_PKey = EncryptUtil.encrypt(tem_PKey);
		submitMap.put("userID", userId);
		submitMap.put("pkey", tem_PKey);
		submitMap.put("time", date);
		submitMap.put("platformSource", "7");

		ArrayList<JSONObject> paperScores = new ArrayList<JSONObject>();
		ArrayList<CourseItem> questionScores;
		List<ExamSummary> summaryItems = queryUnsyncedScores(database, userId);
		for (ExamSummary item : summaryItems) {
			questionScores = queryQuestionScores(database, item.getId());
			// isNumeric alone accepts "" because [0-9]* matches an empty string, so the isEmpty
			// test is what rejects empty values. For example, "12" is kept and "12a" is skipped,
			// although its question rows were already queried.
			if (TextUtils.isEmpty(item.getStatus()) || !isNumeric(item.getStatus())) {
				continue;
			}
			paperScores.add(buildScoreJson(item, buildAnswersJson(questionScores)));
		}

		// The form field "paperScores" carries a JSON string whose top-level object again has a
		// "paperScores" array. With no rows it becomes {"paperScores":[]} and is still posted.
		submitMap.put("paperScores", buildSubmitJson(paperScores));
		String url = AppConfig.getInstance().getProperties().getProperty("examapi") + AppConfig.getInstance().getProperties().getProperty("EXAM_QZ_PAPERSCORESUBMIT_INTERFACE");
		// result is null on a non-200 status or on any exception, and then no row is marked as
		// synced.
		String result = postForm(url, submitMap, null);
		if (result != null) {
			handleSubmitResult(result);
		}
	}

	/** 处理提交结果 */
	public void handleSubmitResult(String result) {
		try {
			// Only a body containing "code" whose code equals 1 is processed. A parse error or a
			// missing key stops the loop, and entries marked before it stay marked.
			if (result.contains("code")) {
				JSONObject json = new JSONObject(result);
				int code = json.getInt("code");
				if (code == 1) {
					JSONArray array = json.getJSONArray("result");
					int length = array.length();
					for (int i = 0; i < length; i++) {
						JSONObject resultItemObj = array.getJSONObject(i);
						// Each result entry pairs the local _id (paperOldScoreID) with the server
						// ID (paperNewScoreID) that becomes the row's synstatus.
						String newRecordId = resultItemObj.getString("paperNewScoreID");
						String oldRecordId = resultItemObj.getString("paperOldScoreID");
						markScoreSynced(database, newRecordId, oldRecordId);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** 查询未提交的试卷分数项 */
	public ArrayList<ExamSummary> queryUnsyncedScores(SQLiteDatabase db, String userId) {
		ArrayList<ExamSummary> list = new ArrayList<ExamSummary>();
		// Selects scores with a null synstatus whose createtime is less than 7 days before local
		// now, measured by the julianday difference. The inner join drops scores with no matching
		// qz_paper row and supplies centerid. The column order fixes the indices 0 to 7 read
		// below.
		String sql = "select a.paperViewid,a.sitecourseid,a.totalscore,a.paperscore,a.spendtime,a._id,b.centerid,a.createtime from qz_member_paper_score as a inner join qz_paper as b on a.paperviewid = b.paperviewid where a.synstatus is null and julianday(datetime('now','localtime'))-julianday(a.CreateTime)< 7 and a.userid = ?";
		Cursor cursor = db.rawQuery(sql, new String[] { String.valueOf(userId) });
		while (cursor.moveToNext()) {
			ExamSummary item = new ExamSummary();
			// Column-to-setter mapping: paperViewid to name, sitecourseid to status, totalscore to
			// createTime, paperscore to remark, spendtime to type, _id to id, centerid to score,
			// createtime to date. buildScoreJson reads the same slots back.
			item.setName(cursor.getString(0));
			item.setStatus(cursor.getString(1));
			item.setCreateTime(cursor.getString(2));
			item.setRemark(cursor.getString(3));
			item.setType(cursor.getString(4));
			item.setId(cursor.getString(5));
			item.setScore(cursor.getString(6));
			item.setDate(cursor.getString(7));
			// The description slot carries userId into the JSON userID field.
			item.setDescription(userId);
			list.add(item);
		}
		cursor.close();
		return list;
	}

	/** 查询试卷的试题分数项 */
	public ArrayList<CourseItem> queryQuestionScores(SQLiteDatabase db, String paperScoreId) {
		ArrayList<CourseItem> list = new ArrayList<CourseItem>();
		String sql = "select questionid,useranswer,userscore from qz_member_paper_question where paperscoreid = ?";
		Cursor cursor = db.rawQuery(sql, new String[] { String.valueOf(paperScoreId) });
		while (cursor.moveToNext()) {
			CourseItem item = new CourseItem();
			// questionid goes to name, useranswer to code and userscore to url, which
			// buildAnswersJson reads back under those getters.
			item.setName(cursor.getString(0));
			item.setCode(cursor.getString(1));
			item.setUrl(cursor.getString(2));
			list.add(item);
		}
		cursor.close();
		return list;
	}

	/** 标记提交成功 */
	public static void markScoreSynced(SQLiteDatabase db, String newId, String oldId) {
		// A non-null synstatus keeps the row out of later queryUnsyncedScores results. The first
		// bound value is the new ID and the second matches _id.
		db.execSQL("update qz_member_paper_score set synstatus = ? where _id = ?", new Object[] { newId, oldId });
	}

	/** 构建得分JOSN参数 */
	public static JSONObject buildScoreJson(ExamSummary paperScore, JSONArray answers) {
		JSONObject object = new JSONObject();
		try {
			object.put("paperScoreID", paperScore.getId());
			object.put("paperViewID", paperScore.getName());
			object.put("siteCourseID", paperScore.getStatus());
			// autoScore and lastScore both take the createTime slot, which holds the totalscore
			// column.
			object.put("autoScore", paperScore.getCreateTime());
			object.put("lastScore", paperScore.getCreateTime());
			object.put("paperScore", paperScore.getRemark());
			object.put("spendTime", paperScore.getType());
			object.put("centerID", paperScore.getScore());
			object.put("createTime", paperScore.getDate());
			object.put("userID", paperScore.getDescription());
			object.put("answers", answers);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return object;
	}

	public static String buildSubmitJson(ArrayList<JSONObject> scores) {
		JSONObject object = new JSONObject();
		JSONArray jsonArray = new JSONArray();
		try {
			Iterator<JSONObject> iterator = scores.iterator();
			while (iterator.hasNext()) {
				JSONObject jsonObject = (JSONObject) iterator.next();
				jsonArray.put(jsonObject);
			}
			object.put("paperScores", jsonArray);
		} catch (Exception e) {
			e.printStackTrace();
			// On failure an empty string is returned rather than null.
			return "";
		}
		return object.toString();
	}

	public static JSONArray buildAnswersJson(ArrayList<CourseItem> questionScores) {
		JSONArray array = new JSONArray();
		try {
			Iterator<CourseItem> iterator = questionScores.iterator();
			while (iterator.hasNext()) {
				CourseItem courseItem = (CourseItem) iterator.next();
				JSONObject object = new JSONObject();
				object.put("questionID", courseItem.getName());
				object.put("userAnswer", courseItem.getCode());
				object.put("userScore", courseItem.getUrl());
				array.put(object);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return array;
	}

	/** post请求提交数据 */
	public static String postForm(String url, Map<String, String> map, String charset) {
		HttpClient httpClient = null;
		HttpPost httpPost = null;
		String result = null;
		try {
			// A null or empty charset falls back to UTF-8 for the form encoding, while the
			// response is always decoded as UTF-8.
			if (!StringUtils.isNotEmpty(charset)) {
				charset = "UTF-8";
			}

			List<NameValuePair> formparams = new ArrayList<NameValuePair>();
			if (map != null) {
				for (Entry<String, String> entry : map.entrySet()) {
					formparams.add(new BasicNameValuePair(entry.getKey(), entry.getValue()));
				}
			}
			HttpParams params = new BasicHttpParams();
			// 10-second connect and 10-second read timeouts; a timeout ends in the catch block and
			// a null result.
			HttpConnectionParams.setConnectionTimeout(params, 10000);
			HttpConnectionParams.setSoTimeout(params, 10000);
			httpClient = new DefaultHttpClient(params);

			httpPost = new HttpPost(url);
			UrlEncodedFormEntity uefEntity;
			uefEntity = new UrlEncodedFormEntity(formparams, charset);
			httpPost.setEntity(uefEntity);

			HttpResponse response = httpClient.execute(httpPost);
			if (response.getStatusLine().getStatusCode() == 200) {
				HttpEntity entity = response.getEntity();
				result = EntityUtils.toString(entity, "UTF-8");
			} else {
				httpPost.abort();
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// Each call builds its own client and shuts its connection manager down afterwards.
			httpClient.getConnectionManager().shutdown();
		}
		return result;
	}

	/** 判断一个字符串是否为数字 */
	public static boolean isNumeric(String str) {
		// Digits only: "" and "007" give true, while "-1" and "1.5" give false.
		Pattern pattern = Pattern.compile("[0-9]*");
		Matcher isNum = pattern.matcher(str);
		if (isNum.matches()) {
			return true;
		} else {
			return false;
		}
	}

}
