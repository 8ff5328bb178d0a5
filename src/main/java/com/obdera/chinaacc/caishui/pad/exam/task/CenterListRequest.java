/*
 * Runs a Volley GET request whose response body goes to a background thread. That thread parses an
 * XML list of centres, replaces the stored centres for the current subject and user in one
 * database transaction, and reports back to the caller's Handler. parseNetworkResponse starts
 * CenterParseThread and returns a success value of false at once, so deliverResponse and onResult
 * never carry the parse result. The real outcome arrives later as Handler message 1 or -1. The
 * handler and context fields are read by that thread, which is why they are set in the constructor
 * before the request can run.
 */
package com.obdera.chinaacc.caishui.pad.exam.task;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.util.Xml;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.obdera.chinaacc.caishui.pad.app.entity.PageExtra;
import com.obdera.chinaacc.caishui.pad.exam.dao.ExamDbWriter;
import com.obdera.chinaacc.caishui.pad.exam.entity.CenterInfo;
import com.obdera.frame.task.DatabaseHelper;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;

/**
 * 更新中心列表请求
 */
public class CenterListRequest extends Request {

	/** 信息处理Handler */
	Handler handler;
	/** 上下文 */
	Context context;

	/**
	 * 构造方法
	 * 
	 * @param h
	 *            信息处理Handler
	 * @param c
	 *            上下文
	 * @param url
	 *            请求url地址
	 * @param listener
	 *            请求错误监听
	 */
	public CenterListRequest(Handler h, Context c, String url,
			Response.ErrorListener listener) {
		// The error listener only hears about network failures; parse failures are reported
		// through the Handler message instead.
		super(Method.GET, url, listener);
		handler = h;
		context = c;
	}

	/**
	 * 子类解析网络响应
	 * 
	 * @param response
	 *            网络响应对象
	 */
	@Override
	protected Response<Boolean> parseNetworkResponse(NetworkResponse response) {
		InputStream is = null;
		try {
			is = new ByteArrayInputStream(response.data);
			// The parse runs on its own thread, so this method returns before the database is
			// touched.
			CenterParseThread thread = new CenterParseThread(this, is);
			thread.start();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// The delivered value is false on every response; callers must wait for Handler message 1
		// (with the list) or -1 for the real result.
		return Response.success(
				false,
				HttpHeaderParser.parseCacheHeaders(response));
	}

	/**
	 * 子类分发响应结果
	 * 
	 * @param response
	 *            响应结果
	 */
	@Override
	protected void deliverResponse(Object response) {
		// The cast holds because parseNetworkResponse only builds Boolean results.
		onResult((Boolean) response);
	}

	/**
	 * 子类处理解析结果
	 * 
	 * @param result
	 *            解析结果
	 */
	protected void onResult(Boolean result) {

	}

	/**
	 * 解析中心列表并保存到数据库
	 */
	public static ArrayList<CenterInfo> parseCenters(Context context,
			InputStream is) {

		// Read once before parsing; these ids scope both the delete of old centres and every
		// centre saved below.
		String cId = PageExtra.getSubjectId();
		String userId = PageExtra.getUid();
		XmlPullParser parser = Xml.newPullParser();
		ArrayList<CenterInfo> centers = null;
		CenterInfo center = null;
		SQLiteDatabase db = DatabaseHelper.getInstance().getDatabase();
		// The transaction starts before parsing so the delete at START_DOCUMENT and every save
		// commit together. Any exception skips setTransactionSuccessful, and endTransaction then
		// rolls everything back, leaving the old centres in place.
		db.beginTransaction();
		try {
			parser.setInput(is, "UTF-8");
			int eventType = parser.getEventType();
			while (eventType != XmlPullParser.END_DOCUMENT) {
				switch (eventType) {
				case XmlPullParser.START_DOCUMENT:
					// START_DOCUMENT is the pull parser's first event, so the list exists and old
					// rows are gone before any centre is saved.
					centers = new ArrayList<CenterInfo>();

					// 删除原有的中心数据
					ExamDbWriter.deleteCenter(db, cId, userId);
					break;
				case XmlPullParser.START_TAG:
					// Tag names are compared ignoring case. nextText reads an element's text and
					// moves the parser to that element's end tag.
					if (parser.getName().equalsIgnoreCase("Center")) {
						// Each Center start tag begins a fresh object; the child tags that follow
						// set fields on the most recent one.
						center = new CenterInfo();
					} else if (parser.getName().equalsIgnoreCase(
							"siteCourseID")) {
						center.setSiteCourseId(parser.nextText());
					} else if (parser.getName()
							.equalsIgnoreCase("centerID")) {
						center.setCenterId(parser.nextText());
					} else if (parser.getName().equalsIgnoreCase(
							"centerName")) {
						center.setCenterName(parser.nextText());
					} else if (parser.getName().equalsIgnoreCase(
							"centerYear")) {
						center.setCenterYear(parser.nextText());
					} else if (parser.getName().equalsIgnoreCase(
							"centerType")) {
						center.setCenterType(parser.nextText());
					} else if (parser.getName().equalsIgnoreCase(
							"openStatus")) {
						center.setOpenStatus(parser.nextText());
					} else if (parser.getName().equalsIgnoreCase("sequence")) {
						center.setSequence(parser.nextText());
					} else if (parser.getName().equalsIgnoreCase(
							"centerParam")) {
						center.setCenterParam(parser.nextText());
					} else if (parser.getName().equalsIgnoreCase("creator")) {
						center.setCreator(parser.nextText());
					} else if (parser.getName()
							.equalsIgnoreCase("createTime")) {
						center.setCreateTime(parser.nextText());
					} else if (parser.getName().equalsIgnoreCase(
							"description")) {
						center.setDescription(parser.nextText());
					} else if (parser.getName().equalsIgnoreCase(
							"provideUser")) {
						center.setProvideUser(parser
								.nextText());
					}
					break;
				case XmlPullParser.END_TAG:
					if (parser.getName().equalsIgnoreCase("Center")) {
						// Each center is tagged with the course id and user id read when parsing
						// began.
						center.setCourseId(cId);
						center.setUserId(userId);
						// A centre is added and saved only when its Center end tag closes, after
						// all its child fields have been read.
						centers.add(center);
						ExamDbWriter.saveCenter(db, center);
					}
					break;
				default:
					break;
				}
				// Child end tags already consumed by nextText are not seen here, so only
				// structural end tags reach the END_TAG case.
				eventType = parser.next();
			}
			db.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
			// Null tells CenterParseThread the parse failed, and it sends -1.
			centers = null;
		} finally {
			db.endTransaction();
		}
		// A well-formed document with no Center elements returns an empty list and still commits
		// the delete.
		return centers;
	}
}
