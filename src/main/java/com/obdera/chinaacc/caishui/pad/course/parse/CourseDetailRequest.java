/*
 * Parses a courseware XML response for a Volley GET request into a map. parseCourseware walks the
 * pull-parser events once. It builds a PlayableCware for each courseware element under "videos",
 * and an Attachment for each c inside the last chapterlist under "videoParts". parse passes the
 * map to the listener, or reports ParseError when parsing returned null.
 */
package com.obdera.chinaacc.caishui.pad.course.parse;

import android.util.Xml;

import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.StreamRequest;
import com.obdera.chinaacc.caishui.pad.course.model.Attachment;
import com.obdera.chinaacc.caishui.pad.course.model.PlayableCware;
import com.obdera.lib.util.NumberUtil;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;

public class CourseDetailRequest extends StreamRequest
{

	public CourseDetailRequest(String url,Response.Listener<HashMap> listener, Response.ErrorListener errorListener) {
		super(Request.Method.GET, url, listener, errorListener);
	}

	@Override
	protected void parse(InputStream stream) {
		HashMap result = parseCourseware(stream);
		if (result != null)
			listener.onResponse(result);
		else
			fail(new ParseError());
	}

	public static HashMap parseCourseware(InputStream stream)
	{
		XmlPullParser parser = Xml.newPullParser();
		// videoParts stays null if no chapterlist appears, and each later chapterlist replaces the
		// earlier list.
		HashMap result = new HashMap();
		PlayableCware courseware = null;
		Attachment attachment = null;
		List videoParts = null;
		List videos = null;
		// Keeps the last title seen, which fills a blank videoname only if title precedes it.
		String title = "";
		try
		{
			int eventType;
			parser.setInput(stream, "UTF-8");
			eventType = parser.getEventType();
			while (eventType != XmlPullParser.END_DOCUMENT){
				switch(eventType){
				case XmlPullParser.START_DOCUMENT:
					videos = new ArrayList();
					break;
				case XmlPullParser.START_TAG:
					
					// Child tags go to the current courseware; outside one, courseware is null and
					// the parse returns null. At this level chapterid sets the memo, while inside
					// chapterlist it names an attachment.
					if (parser.getName().equalsIgnoreCase("courseware"))
						courseware = new PlayableCware();
					else if (parser.getName().equalsIgnoreCase("NodeID"))
						courseware.setNodeId(parser.nextText());
					else if (parser.getName().equalsIgnoreCase("chapterid"))
					    courseware.setMemo(parser.nextText());
					else if (parser.getName().equalsIgnoreCase("videourl"))
						courseware.setVideoUrl(parser.nextText());
					else if (parser.getName().equalsIgnoreCase("audiourl"))
						courseware.setAudioUrl(parser.nextText());
					else if (parser.getName().equalsIgnoreCase("demotype"))
						courseware.setWareDesc(parser.nextText());
					else if (parser.getName().equalsIgnoreCase("title"))
						 title = parser.nextText();
					else if (parser.getName().equalsIgnoreCase("videoname")){
						String videoName = parser.nextText();
						if (videoName.trim().equals(""))
						   courseware.setVideoName(title);
						   else
						  courseware.setVideoName(videoName);
					}
					else if (parser.getName().equalsIgnoreCase("videoHDurl"))
						courseware.setVideoHdUrl(parser.nextText());
					else if (parser.getName().equalsIgnoreCase("videozipurl"))
						courseware.setVideoZipUrl(parser.nextText());
					else if (parser.getName().equalsIgnoreCase("audiozipurl"))
						courseware.setAudioZipUrl(parser.nextText());
					else if (parser.getName().equalsIgnoreCase("videoHDzipurl"))
						courseware.setVideoHdZipUrl(parser.nextText());
					else if (parser.getName().equalsIgnoreCase("length"))
						courseware.setPlayCount(NumberUtil.toInt(parser.nextText()));
					else if (parser.getName().equalsIgnoreCase("chapterlist")){
						 videoParts = new ArrayList();
						// reads chapter entries until the closing chapterlist tag
						do{
						// The first pass sees the chapterlist start tag itself, which matches no
						// case.
						switch(eventType){
						case XmlPullParser.START_TAG:
							if (parser.getName().equalsIgnoreCase("c"))
								attachment = new Attachment();
							else if (parser.getName().equalsIgnoreCase("chapterid"))
								attachment.setResourceName(parser.nextText());
							else if (parser.getName().equalsIgnoreCase("chaptertname"))
								attachment.setResourceUrl(parser.nextText());
							break;
						case XmlPullParser.END_TAG:
							if (parser.getName().equalsIgnoreCase("c"))
								videoParts.add(attachment);
							break;
						}
						  // TEXT is tested first because getName is null for it; the loop ends on
						  // the chapterlist end tag, which the outer next() then steps past.
						  eventType = parser.next();
						}while (eventType == XmlPullParser.TEXT || !parser.getName().equalsIgnoreCase("chapterlist"));
					}
					break;
				case XmlPullParser.END_TAG:
					if (parser.getName().equalsIgnoreCase("courseware"))
					{
						// Each finished courseware gets study seconds 1; clearing it afterwards
						// sends stray child tags to the null path.
						courseware.setStudySeconds(1);
						videos.add(courseware);
						courseware = null;
					}
					break;
				}
				eventType = parser.next();
				
			}
		}
		catch (Exception e)
		{
			// Any failure discards partial results, and parse turns the null into ParseError.
			e.printStackTrace();
			return null;
		}
		result.put("videos", videos);
		result.put("videoParts", videoParts);
		return result;
	}
}
