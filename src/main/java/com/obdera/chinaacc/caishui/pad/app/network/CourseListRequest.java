/*
 * Fetches a course list with GET and turns its XML body into a map. In that map, code holds the
 * code tag's text, subjects a List of Chapter, and cwares a List of CourseDetail lists, where
 * cwares index i belongs to subjects index i. parseNetworkResponse decodes the bytes and hands the
 * string to parseCourses, whose nested pull-parser loops read course blocks up to a ret tag. A
 * null map becomes a VolleyError, while a parse exception caught inside parseCourses still yields
 * the partial map as a success.
 */
package com.obdera.chinaacc.caishui.pad.app.network;

import android.util.Xml;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.obdera.chinaacc.caishui.pad.course.model.Chapter;
import com.obdera.chinaacc.caishui.pad.course.model.CourseDetail;
import com.obdera.lib.util.StringUtils;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;

/**
 * 
 * @description 获得课程列表请求
 */
public class CourseListRequest extends CallbackRequest<Map<String, Object>> {

	public CourseListRequest(String url,	
				Response.ErrorListener errorListener, Response.Listener<Map<String, Object>> listener) {
			super(Method.GET, url, errorListener,listener);
		}

	@Override
	protected Response<Map<String, Object>> parseNetworkResponse(
			NetworkResponse response) {
		try {
			Map<String, Object> map = null;
			String html = null;
			if (response != null) {
				// Decoded with the charset from the response headers, then re-encoded as UTF-8 at
				// setInput, so the parser always reads UTF-8 bytes.
				html = new String(response.data,
						HttpHeaderParser
								.parseCharset(response.headers));
				map = parseCourses(html);
			}
			// map stays null for a null response or when parsing failed before the START_DOCUMENT
			// event was handled.
			if (map == null) {
				return Response.error(new VolleyError());
			}
			return Response.success(map,
					HttpHeaderParser.parseCacheHeaders(response));
		} catch (Exception e) {
			return Response.error(new VolleyError(e));
		}
	}
	
	/**
	 * 解析xml数据
	 * 
	 * @param xml
	 */
	private Map<String, Object> parseCourses(String xml) {
		Map<String, Object> map =null;
		XmlPullParser xmlPullParser = Xml.newPullParser();
		Chapter subject = null;
		List<Chapter> subjectList = null;
		List<List<CourseDetail>> cwaresList = null;
		List<CourseDetail> cwareList = null;
		CourseDetail cware = null;
		try {
			xmlPullParser.setInput(new ByteArrayInputStream(
					xml.getBytes("UTF-8")), "UTF-8");
			// 获取第一个事件类型
			int eventType = xmlPullParser.getEventType();
			// 如果事件类型不是结束文档,则一直循环
			while (eventType != XmlPullParser.END_DOCUMENT) {
				// The first event after setInput is START_DOCUMENT, so map exists before any code
				// or course tag is stored.
				switch (eventType) {
				// 文档开始
				case XmlPullParser.START_DOCUMENT:
					// 初始化一个新map
					map = new HashMap<String, Object>();
					break;
				case XmlPullParser.START_TAG:
					// 如果是code标签
					if (xmlPullParser.getName().equalsIgnoreCase("code")) {
						map.put("code", xmlPullParser.nextText());
					} else if (xmlPullParser.getName().equalsIgnoreCase(
							"course")) {
						// Fresh lists for this block. The loop below starts on this same course
						// start tag, so its first pass creates the Chapter. It stops at a ret
						// start or end tag, and TEXT is tested first because getName returns null
						// for text. Reaching END_DOCUMENT without ret throws NullPointerException,
						// caught below, and the map then lacks both lists.
						subjectList = new ArrayList<Chapter>();
						cwaresList = new ArrayList<List<CourseDetail>>();
						// 从当前course标签开始, 一直读到ret标签
						while (eventType == XmlPullParser.TEXT
								|| !xmlPullParser.getName()
										.equalsIgnoreCase("ret")) {
							switch (eventType) {
							case XmlPullParser.START_TAG:
								// 如果是course标签
								if (xmlPullParser.getName().equalsIgnoreCase(
										"course")) {
									subject = new Chapter();
								} else if (xmlPullParser.getName()
										.equalsIgnoreCase("id")) {
									// Child tags fill the Chapter through setters whose names
									// differ from the tags: subjectID goes to description, enddate
									// to chapterUrl, boardid to lessonCount.
									subject.setChapterId(xmlPullParser
											.nextText());
								} else if (xmlPullParser.getName()
										.equalsIgnoreCase("subjectID")) {
									subject.setDescription(xmlPullParser
											.nextText());
								} else if (xmlPullParser.getName()
										.equalsIgnoreCase("enddate")) {
									subject.setChapterUrl(xmlPullParser
											.nextText());
								} else if (xmlPullParser.getName()
										.equalsIgnoreCase("name")) {
									subject.setChapterName(xmlPullParser
											.nextText());
								} else if (xmlPullParser.getName()
										.equalsIgnoreCase("candownload")) {
									// candownload must be an integer; a NumberFormatException ends
									// parsing with the map as built so far.
									subject.setSortIndex(Integer.parseInt(xmlPullParser
											.nextText()));
								} else if (xmlPullParser.getName()
										.equalsIgnoreCase("enddate")) {
									subject.setChapterUrl(xmlPullParser
											.nextText());
								} else if (xmlPullParser.getName()
										.equalsIgnoreCase("boardid")) {
									subject.setLessonCount(xmlPullParser
											.nextText());
								} else if (xmlPullParser.getName()
										.equalsIgnoreCase("courseware")) {
									// One list per course. The inner loop also starts on this
									// courseware tag, so its first pass creates the first
									// CourseDetail; it runs until a course tag, normally this
									// course's end tag.
									cwareList = new ArrayList<CourseDetail>();
									// 一直读到course标签
									while (eventType == XmlPullParser.TEXT
											|| !xmlPullParser.getName()
													.equalsIgnoreCase("course")) {
										switch (eventType) {
										case XmlPullParser.START_TAG:
											// 如果是courseware标签
											if (xmlPullParser.getName()
													.equalsIgnoreCase(
															"courseware")) {
												cware = new CourseDetail();
											} else if (xmlPullParser
													.getName()
													.equalsIgnoreCase("id")) {
												// CourseDetail setters likewise differ from tags:
												// cwareid goes to videoId, name to nextBeginTime,
												// pathurl to updateTime, cYearName to imageUrl,
												// cwareImg to playCount.
												cware.setCwareId(xmlPullParser
														.nextText());
											} else if (xmlPullParser
													.getName()
													.equalsIgnoreCase(
															"cwareid")) {
												cware.setVideoId(xmlPullParser
														.nextText());
											} else if (xmlPullParser
													.getName()
													.equalsIgnoreCase("boardid")) {
												cware.setRemark(xmlPullParser
														.nextText());
											} else if (xmlPullParser
													.getName()
													.equalsIgnoreCase("name")) {
												cware.setNextBeginTime(xmlPullParser
														.nextText());
											} else if (xmlPullParser
													.getName()
													.equalsIgnoreCase("mobileopen")) {
												cware.setStatus(xmlPullParser
														.nextText());
											} else if (xmlPullParser
													.getName()
													.equalsIgnoreCase("pathurl")) {
												cware.setUpdateTime(xmlPullParser
														.nextText());
											} else if (xmlPullParser
													.getName()
													.equalsIgnoreCase(
															"cwareClassName")) {
												cware.setSubjectId(xmlPullParser
														.nextText());
											} else if (xmlPullParser
													.getName()
													.equalsIgnoreCase(
															"cYearName")) {
												cware.setImageUrl(xmlPullParser
														.nextText());
											} else if (xmlPullParser
													.getName()
													.equalsIgnoreCase(
															"cTeacherName")) {
												String teacherName = xmlPullParser
														.nextText();
												// When StringUtils.isNotNull rejects the teacher
												// name, the fixed 网校名师 is stored instead.
												if (StringUtils
														.isNotNull(teacherName)) {
													cware.setDuration(teacherName); // 老师名称
												} else {
													cware.setDuration("网校名师"); // 老师名称
												}
											} else if (xmlPullParser
													.getName()
													.equalsIgnoreCase(
															"cwareImg")) {
												cware.setPlayCount(xmlPullParser
														.nextText());
											} else if (xmlPullParser
													.getName()
													.equalsIgnoreCase(
															"videoType")) {
												cware.setExtraInfo(xmlPullParser
														.nextText());
											}
											break;
										case XmlPullParser.END_TAG:
											// 如果是courseware标签结束
											if (xmlPullParser.getName()
													.equalsIgnoreCase(
															"courseware")) {
												
												// Only a closing courseware tag appends the item, so
												// a CourseDetail whose end tag never arrives is not
												// kept.
												cwareList.add(cware);
											}
											break;
										}
										eventType = xmlPullParser.next();
										
									}
									 // The inner loop consumed the course end tag, so the subject
									 // is added here and cwareList right after, keeping both lists
									 // aligned; the outer next() then moves past that end tag, so
									 // the END_TAG case below does not add it again.
									 if ((eventType == XmlPullParser.END_TAG) && (xmlPullParser.getName().equalsIgnoreCase("course")))
									  	subjectList.add(subject);
									cwaresList.add(cwareList);
								}
								break;
							case XmlPullParser.END_TAG:
								// 如果是course标签结束
								if (xmlPullParser.getName().equalsIgnoreCase(
										"course")) {
									// Reached for a course with no courseware block, since
									// otherwise the inner loop consumes this end tag. Padding
									// keeps the two lists the same length: course A with
									// courseware and course B without give sizes 2 and 1 after B's
									// end tag, and the empty list makes cwares 2.
									subjectList.add(subject);
									
									if (cwaresList.size() != subjectList.size()) {
										cwaresList.add(new ArrayList<CourseDetail>());
									}	
								}
								break;
							}
							eventType = xmlPullParser.next();
						}
						map.put("cwares", cwaresList);
						map.put("subjects", subjectList);
					}
					break;
				}
				eventType = xmlPullParser.next();
			}
		} catch (Exception e) {
			// The exception is only printed; whatever map exists at this point is returned and, if
			// non-null, delivered as success.
			e.printStackTrace();
		}
		return map;
	}
}
