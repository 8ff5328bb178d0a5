/*
 * Volley GET that turns an XML note list into NoteItem objects for a listener. parse hands the
 * stream to parseNoteList and passes a non-null list on; otherwise it fails. Each item takes its
 * cware id from the constructor and its user id from the UserID element read before it. The code
 * and CwareID values in the reply are read and dropped.
 */
package com.obdera.chinaacc.caishui.pad.player.request;

import android.util.Xml;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.StreamRequest;
import com.android.volley.VolleyError;
import com.obdera.chinaacc.caishui.pad.player.note.NoteItem;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;

public class NoteListRequest extends StreamRequest {
	private String cwareId;

	public NoteListRequest(String url, String cwareId,
			Response.Listener<List<NoteItem>> listener,
			Response.ErrorListener errorListener) {
		super(Request.Method.GET, url, listener, errorListener);
		this.cwareId = cwareId;
	}

	@Override
	protected void parse(InputStream in) {
		if (in != null) {
			ArrayList<NoteItem> notes = parseNoteList(in);
			if (notes != null) {
				listener.onResponse(notes);
			} else {
				fail(new VolleyError());
			}
		} else {
			fail(new VolleyError());
		}

	}

	/**
	 * Returns null if no vl element appears or parsing throws, and an empty list if vl holds no v
	 * elements.
	 */
	private ArrayList<NoteItem> parseNoteList(InputStream inputStream) {
		NoteItem item = null;
		ArrayList<NoteItem> notes = null;
		XmlPullParser parser = Xml.newPullParser();
		try {
			parser.setInput(inputStream, "UTF-8");
			int type = parser.getEventType();
			String userid = null;

			while (type != XmlPullParser.END_DOCUMENT) {
				switch (type) {
				case XmlPullParser.START_DOCUMENT:
					break;
				case XmlPullParser.START_TAG:
					if (parser.getName().equalsIgnoreCase("code")) {
						parser.nextText();
					} else if (parser.getName().equalsIgnoreCase("UserID")) {
						userid = parser.nextText();
					} else if (parser.getName().equalsIgnoreCase("CwareID")) {
						parser.nextText();
					} else if (parser.getName().equalsIgnoreCase("vl")) {
						// The inner loop starts on the vl tag itself; a v start tag opens a new
						// item and its end tag appends it. A videoid, nodeid, nodetitle or
						// nodecontent element before the first v throws on the null item. A
						// document with no ret throws when getName returns null at its end. Both
						// cases give null.
						notes = new ArrayList<NoteItem>();
						// 读到 ret 标签为止；文本事件没有标签名
						while (type == XmlPullParser.TEXT
								|| !parser.getName().equalsIgnoreCase("ret")) {
							switch (type) {
							case XmlPullParser.START_TAG:
								if (parser.getName().equalsIgnoreCase("v")) {
									item = new NoteItem();
									item.setCwareId(cwareId);
									item.setUserId(userid);
								} else if (parser.getName().equalsIgnoreCase(
										"videoid")) {
									item.setVideoId(parser.nextText());
								} else if (parser.getName().equalsIgnoreCase(
										"nodeid")) {
									item.setNodeId(parser.nextText());
								} else if (parser.getName().equalsIgnoreCase(
										"nodetitle")) {
									item.setTitle(parser.nextText());
								} else if (parser.getName().equalsIgnoreCase(
										"nodecontent")) {
									item.setContent(parser.nextText());
								}
								break;

							case XmlPullParser.END_TAG:
								if (parser.getName().equalsIgnoreCase("v")) {
									notes.add(item);
								}
								break;
							}
							type = parser.next();
						}
					}
					break;
				}

				type = parser.next();
			}

		} catch (Exception e) {
			e.printStackTrace();
			notes = null;
		}
		return notes;
	}

}
