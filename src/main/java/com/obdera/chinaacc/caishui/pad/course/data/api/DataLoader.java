/*
 * Maps each course-data request or query type to the loader that turns a server reply or a local
 * lookup into model objects, and parses courseware XML into playable items and their chapter
 * parts. One lazily created instance builds all eleven loaders up front, and each loader holds a
 * back-reference to it. RemoteRequest and LocalRequest fetch a loader through getLoader and call
 * load with the reply text or with null. valueOrDefault is used by CourseSyncLoader when reading
 * JSON replies.
 */
package com.obdera.chinaacc.caishui.pad.course.data.api;

import android.content.Context;
import android.util.Xml;

import com.obdera.chinaacc.caishui.pad.app.entity.LessonEntity;
import com.obdera.chinaacc.caishui.pad.app.entity.MajorEntity;
import com.obdera.chinaacc.caishui.pad.course.data.RequestSource;
import com.obdera.chinaacc.caishui.pad.course.model.Attachment;
import com.obdera.chinaacc.caishui.pad.course.model.CourseDetail;
import com.obdera.chinaacc.caishui.pad.course.model.PlayableCware;
import com.obdera.chinaacc.caishui.pad.course.model.Subject;
import com.obdera.frame.log.LogUtil;
import com.obdera.lib.util.NumberUtil;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;

public abstract class DataLoader {
	private static DataLoader instance = null;

	/**
	 * Lazily creates the single DefaultDataLoader; it is synchronized so two threads calling it
	 * first cannot build two.
	 */
	public synchronized static DataLoader getInstance() {
		if (instance == null) {
			instance = new DefaultDataLoader();
		}
		return instance;
	}

	/**
	 * A loader receives the caller's context, the query builder and the result, which is the reply
	 * text for RemoteRequest and null for LocalRequest.
	 */
	public static interface Loader<T> {
		T load(Context context, MajorQueryBuilder param, Object result);
	}

	private Loader<List<Object>> subjectRequestLoader;

	private Loader<List<MajorEntity>> majorRequestLoader;

	private Loader<List<CourseDetail>> cwareRequestLoader;

	private Loader<List<CourseDetail>> freeCwareRequestLoader;

	private Loader<List<Object>> videoRequestLoader;

	private Loader<List<Subject>> subjectQueryLoader;

	private Loader<List<MajorEntity>> majorQueryLoader;

	private Loader<List<CourseDetail>> cwareQueryLoader;

	private Loader<List<Object>> videoQueryLoader;

	private Loader<List<CourseDetail>> freeCwareQueryLoader;

	private Loader<List<LessonEntity>> topicQueryLoader;

	/**
	 * The constructor is package-private, so only DefaultDataLoader creates one. Every loader is
	 * built once here and reused by all later calls to getLoader.
	 */
	DataLoader() {
		subjectRequestLoader = new CourseSyncLoader(this);

		majorRequestLoader = new EduCourseParser(this);

		cwareRequestLoader = new CoursewareListParser(this);

		freeCwareRequestLoader = new CoursewareParser(this);

		videoRequestLoader = new VideoListParser(this);

		subjectQueryLoader = new LocalSubjectLoader(this);

		majorQueryLoader = new CourseListLoader(this);

		cwareQueryLoader = new CoursewareLoader(this);

		videoQueryLoader = new VideoLoader(this);

		freeCwareQueryLoader = new ChapterListLoader(this);

		topicQueryLoader = new EntityListLoader(this);
	}

	/**
	 * Picks a loader by the type's enum class. MajorRequestType cases get the reply parsers, and
	 * any other RequestSource is cast to MajorQueryType, which throws ClassCastException for a
	 * third kind.
	 */
	public Loader getLoader(RequestSource requestType) {
		Loader loader = null;
		if (requestType instanceof MajorApi.MajorRequestType) {
			MajorApi.MajorRequestType type = (MajorApi.MajorRequestType) requestType;
			switch (type) {
				case Request_Subject: {
					loader = subjectRequestLoader;
				}
				break;
				case Request_Major: {
					loader = majorRequestLoader;
				}
				break;
				case Request_Cware: {
					loader = cwareRequestLoader;
				}
				break;
				case Request_FreeCware: {
					loader = freeCwareRequestLoader;
				}
				break;
				case Request_Video: {
					loader = videoRequestLoader;
				}
				break;
				// An unlisted case leaves the loader null, so the caller's load call throws.
				default: {

				}
				break;
			}
		} else {
			MajorApi.MajorQueryType type = (MajorApi.MajorQueryType) requestType;
			switch (type) {
				case Query_Subject: {
					loader = subjectQueryLoader;
				}
				break;
				case Query_Major: {
					loader = majorQueryLoader;
				}
				break;
				case Query_Cware: {
					loader = cwareQueryLoader;
				}
				break;
				case Query_Video: {
					loader = videoQueryLoader;
				}
				break;
				case Query_FreeCware: {
					loader = freeCwareQueryLoader;
				}
				break;
				case Query_Topic: {
					loader = topicQueryLoader;
				}
				break;
				default: {
				}
				break;
			}
		}
		return loader;
	}

	// The server sends the literal text "null" for missing values
	public static String valueOrDefault(String value, String custom) {
		// Example: "null" with custom "999" gives "999", while "" and "abc" come back unchanged; a
		// null value is also returned unchanged.
		return "null".equals(value) ? custom : value;
	}

	/**
	 * Parses a courseware XML stream into a map with keys "videos" (PlayableCware list) and
	 * "videoParts" (Attachment list). Parse errors are printed and give null, so a partial list is
	 * never stored.
	 */
	HashMap parseVideoXml(InputStream input) {
		HashMap result = new HashMap();
		XmlPullParser xr = Xml.newPullParser();
		List<PlayableCware> videos = null;
		List<Attachment> videoParts = null;
		try {
			int event;
			PlayableCware cware = null;
			xr.setInput(input, "UTF-8");
			event = xr.getEventType();
			// Holds the last title text seen. It is not reset for each courseware, so it serves as
			// the fallback name for any later blank videoname.
			String title = "";
			Attachment video = null;
			while (event != XmlPullParser.END_DOCUMENT) {
				switch (event) {
					case XmlPullParser.START_DOCUMENT: {
						// The video list exists from the start event, so a document with no
						// courseware yields an empty list rather than null.
						videos = new ArrayList<>();
					}
					break;
					case XmlPullParser.START_TAG: {
						if (xr.getName().equalsIgnoreCase("courseware")) {
							cware = new PlayableCware();
						} else if (xr.getName().equalsIgnoreCase("NodeID")) {
							cware.setNodeId(xr.nextText());
							LogUtil.log("JsonParserFactory", "NodeID=" + cware.getNodeId());
						} else if (xr.getName().equalsIgnoreCase("chapterid")) {
							// Outside a chapterlist, chapterid fills the item's memo; inside one,
							// the inner loop handles chapterid for the part instead.
							cware.setMemo(xr.nextText());
						} else if (xr.getName().equalsIgnoreCase("videourl")) {
							cware.setVideoUrl(xr.nextText());
							LogUtil.log("JsonParserFactory", "videourl=" + cware.getVideoUrl());
						} else if (xr.getName().equalsIgnoreCase("audiourl")) {
							cware.setAudioUrl(xr.nextText());
							LogUtil.log("JsonParserFactory", "audiourl=" + cware.getAudioUrl());
						} else if (xr.getName().equalsIgnoreCase("demotype")) {
							cware.setWareDesc(xr.nextText());
						} else if (xr.getName().equalsIgnoreCase("title")) {
							title = xr.nextText();
						} else if (xr.getName().equalsIgnoreCase("videoname")) {
							String name = xr.nextText();
							// A blank or whitespace-only videoname falls back to the title: for
							// example, title "Intro" and videoname " " give the name "Intro".
							if (name.trim().equals("")) {
								cware.setVideoName(title);
							} else {
								cware.setVideoName(name);
							}
						} else if (xr.getName().equalsIgnoreCase("videoHDurl")) {
							cware.setVideoHdUrl(xr.nextText());
							LogUtil.log("JsonParserFactory", "videoHDurl=" + cware.getVideoHdUrl());
						} else if (xr.getName().equalsIgnoreCase("videozipurl")) {
							cware.setVideoZipUrl(xr.nextText());
							LogUtil.log("JsonParserFactory", "videozipurl=" + cware.getVideoZipUrl());
						} else if (xr.getName().equalsIgnoreCase("audiozipurl")) {
							cware.setAudioZipUrl(xr.nextText());
							LogUtil.log("JsonParserFactory", "audiozipurl=" + cware.getAudioZipUrl());
						} else if (xr.getName().equalsIgnoreCase("videoHDzipurl")) {
							cware.setVideoHdZipUrl(xr.nextText());
							LogUtil.log("JsonParserFactory", "videoHDzipurl=" + cware.getVideoHdZipUrl());
						} else if (xr.getName().equalsIgnoreCase("length")) {
							cware.setPlayCount(NumberUtil.toInt(xr.nextText()));
						} else if (xr.getName().equalsIgnoreCase("chapterlist")) {
							// Each chapterlist tag starts a new list, so the map holds the parts
							// of the last chapterlist read.
							videoParts = new ArrayList<>();
							// Read the nested chapters until the closing chapterlist tag
							do {
								switch (event) {
									case XmlPullParser.START_TAG: {
										if (xr.getName().equalsIgnoreCase("c")) {
											video = new Attachment();
										} else if (xr.getName().equalsIgnoreCase("chapterid")) {
											video.setResourceName(xr.nextText());
										} else if (xr.getName().equalsIgnoreCase("chaptertname")) {
											video.setResourceUrl(xr.nextText());
										}
									}
									break;
									case XmlPullParser.END_TAG: {
										if (xr.getName().equalsIgnoreCase("c")) {
											// A part is added only when its c element closes,
											// after chapterid and chaptertname have filled it.
											videoParts.add(video);
										}
									}
									break;
								}
								// The TEXT check comes first because getName is null for text
								// events. The loop ends on the chapterlist end tag, which the
								// outer loop then moves past without handling.
								event = xr.next();
							} while (event == XmlPullParser.TEXT
									|| !xr.getName().equalsIgnoreCase("chapterlist"));
						}
					}
					break;
					case XmlPullParser.END_TAG: {
						if (xr.getName().equalsIgnoreCase("courseware")) {
							// Every finished item gets a study-seconds value of 1 before it is
							// added.
							cware.setStudySeconds(1);
							videos.add(cware);
							// Cleared so that a field tag after this point no longer writes into
							// an item already in the list.
							cware = null;
						}
					}
					break;
				}
				event = xr.next();
			}
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		// videoParts stays null when the document has no chapterlist, and the map holds that null.
		result.put("videos", videos);
		result.put("videoParts", videoParts);
		if (videoParts != null) {
			LogUtil.log("JsonParserFactory", "\u7ae0 videoParts=" + videoParts.size());
		}
		if (videos != null) {
			LogUtil.log("JsonParserFactory", "\u8282 videos=" + videos.size());
		}
		return result;
	}
}
