/*
 * Runs a Volley GET request for one centre's paper list. The response bytes go to
 * PaperParseThread, which calls parsePapers to read the XML, replace that centre's stored papers
 * in a single transaction and report to the Handler. parseNetworkResponse returns false at once,
 * so the real result is Handler message 2 or -2, each carrying the centre id. The centerId passed
 * to the constructor scopes both the delete and every saved paper.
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
import com.obdera.chinaacc.caishui.pad.exam.dao.ExamDbWriter;
import com.obdera.chinaacc.caishui.pad.exam.entity.PaperInfo;
import com.obdera.frame.task.DatabaseHelper;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;

/**
 * 试卷列表请求
 */
public class PaperListRequest extends Request {

	/** 信息处理Handler */
	Handler handler;
	/** 上下文 */
	Context context;
	/** 中心id */
	String centerId;

	/**
	 * 构造方法
	 * 
	 * @param id
	 *            中心id
	 * @param h
	 *            信息处理Handler
	 * @param cxt
	 *            上下文
	 * @param url
	 *            请求url地址
	 * @param listener
	 *            请求错误监听
	 */
	public PaperListRequest(String id, Handler h, Context cxt, String url,
			Response.ErrorListener listener) {
		super(Method.GET, url, listener);
		handler = h;
		context = cxt;
		// Read by PaperParseThread, which passes it to parsePapers and returns it in the message
		// Bundle.
		centerId = id;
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
			PaperParseThread thread = new PaperParseThread(this, is);
			// The parse runs after this method returns.
			thread.start();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// The delivered value is always false; the Handler message carries the actual outcome.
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
	 * 解析试卷列表并保存到数据库
	 */
	public static ArrayList<PaperInfo> parsePapers(InputStream is,
			Context cxt, String centerId) {
		XmlPullParser parser = Xml.newPullParser();
		ArrayList<PaperInfo> papers = null;
		PaperInfo paper = null;
		SQLiteDatabase db = DatabaseHelper.getInstance().getDatabase();
		// The transaction begins before the first parser event, so the delete at START_DOCUMENT is
		// inside it.
		db.beginTransaction();
		try {
			parser.setInput(is, "UTF-8");
			int eventType = parser.getEventType();
			while (eventType != XmlPullParser.END_DOCUMENT) {
				switch (eventType) {
				case XmlPullParser.START_DOCUMENT:
					// START_DOCUMENT comes first, so old papers for this centre are deleted before
					// any new paper is saved.
					papers = new ArrayList<PaperInfo>();
					// 删除以前中心下的数据
					ExamDbWriter.deletePapersByCenter(db, centerId);
					break;
				case XmlPullParser.START_TAG:
					// Each Paper start tag begins a fresh object; the child tags that follow fill
					// the most recent one.
					if (parser.getName().equalsIgnoreCase("Paper")) {
						paper = new PaperInfo();
					} else if (parser.getName().equalsIgnoreCase("paperID")) {
						try {
							// Numeric fields have their own try. nextText runs before parseInt, so
							// on text like "abc" the parser is already at the end tag. The
							// NumberFormatException is only logged, the field is left as PaperInfo
							// had it, and parsing carries on.
							paper.setPaperId(Integer.parseInt(parser
									.nextText()));
						} catch (Exception e) {
							e.printStackTrace();
						}
					} else if (parser.getName().equalsIgnoreCase("paperCatID")) {
						try {
							paper.setPaperCatId(parser.nextText());
						} catch (Exception e) {
							e.printStackTrace();
						}
					} else if (parser.getName()
							.equalsIgnoreCase("paperYear")) {
						try {
							paper.setPaperYear(Integer.parseInt(parser
									.nextText()));
						} catch (Exception e) {
							e.printStackTrace();
						}
					} else if (parser.getName().equalsIgnoreCase("paperName")) {
						// paperName, createTime, chapter, paperViewID, paperViewName and
						// paperOpenStatus have no inner try. An exception reading them escapes to
						// the outer catch and fails the whole parse.
						paper.setPaperName(parser.nextText());
					} else if (parser.getName()
							.equalsIgnoreCase("totalScore")) {
						try {
							paper.setTotalScore(parser.nextText());
						} catch (Exception e) {
							e.printStackTrace();
						}
					} else if (parser.getName()
							.equalsIgnoreCase("createTime")) {
						paper.setCreateTime(parser.nextText());
					} else if (parser.getName()
							.equalsIgnoreCase("courseID")) {
						try {
							paper.setCourseId(Integer.parseInt(parser
									.nextText()));
						} catch (Exception e) {
							e.printStackTrace();
						}
					} else if (parser.getName()
							.equalsIgnoreCase("chapter")) {
						paper.setChapter(parser.nextText());
					} else if (parser.getName()
							.equalsIgnoreCase("suitNum")) {
						try {
							paper.setSuitNum(parser.nextText());
						} catch (Exception e) {
							e.printStackTrace();
						}
					} else if (parser.getName().equalsIgnoreCase("status")) {
						try {
							paper.setPaperStatus(parser.nextText());
						} catch (Exception e) {
							e.printStackTrace();
						}
					} else if (parser.getName().equalsIgnoreCase("creator")) {
						try {
							paper.setCreator(parser.nextText());
						} catch (Exception e) {
							e.printStackTrace();
						}
					} else if (parser.getName()
							.equalsIgnoreCase("chapterID")) {
						try {
							paper.setChapterId(Integer.parseInt(parser
									.nextText()));
						} catch (Exception e) {
							e.printStackTrace();
						}
					} else if (parser
							.getName().equalsIgnoreCase("paperViewID")) {
						paper.setPaperViewId(parser.nextText());
					} else if (parser.getName().equalsIgnoreCase(
							"paperViewName")) {
						paper.setPaperViewName(parser.nextText());
					} else if (parser.getName().equalsIgnoreCase(
							"paperOpenStatus")) {
						paper.setPaperOpenStatus(parser.nextText());
					} else if (parser.getName().equalsIgnoreCase("sequence")) {
						try {
							// Integer.valueOf(...).intValue() gives the same result and failures
							// as Integer.parseInt.
							paper.setSequence(Integer.valueOf(
									parser.nextText()).intValue());
						} catch (Exception e) {
							e.printStackTrace();
						}
					} else if (parser.getName().equalsIgnoreCase("quesNum")) {
						try {
							paper.setQuesNum(Integer.parseInt(parser
									.nextText()));
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
					break;
				case XmlPullParser.END_TAG:
					if (parser.getName().equalsIgnoreCase("Paper")) {
						// A paper is added and saved under this centre id only when its Paper end
						// tag closes.
						papers.add(paper);
						ExamDbWriter.savePaper(db, paper, centerId);
					}
					break;
				default:
					break;
				}
				eventType = parser.next();
			}
			// Reached only when the loop reaches END_DOCUMENT; exceptions swallowed by the inner
			// catches do not prevent it.
			db.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
			// Null makes PaperParseThread send -2.
			papers = null;
		} finally {
			// Marked successful only when the whole document parsed, so a partial parse rolls back
			// the deletes and the papers saved before the error.
			db.endTransaction();
		}
		// Null if the parse failed at any point.
		return papers;
	}
}
