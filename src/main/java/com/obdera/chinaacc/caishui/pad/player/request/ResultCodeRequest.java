/*
 * Volley GET that reads only the numeric code element of an XML reply and reports success or
 * failure from it, never any other content.
 */
package com.obdera.chinaacc.caishui.pad.player.request;

import android.util.Xml;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.StreamRequest;
import com.android.volley.VolleyError;

import java.io.InputStream;

import org.xmlpull.v1.XmlPullParser;

public class ResultCodeRequest extends StreamRequest {

	public ResultCodeRequest(String url, Response.Listener listener,
			Response.ErrorListener errorListener) {
		super(Request.Method.GET, url, listener, errorListener);
	}

	@Override
	protected void parse(InputStream in) {
		int resultcode = parseResultCode(in);
		// Code 1 counts as success with a null result. Any other value, including -1 for a missing
		// or unreadable code, goes to fail.
		if (resultcode == 1) {
			listener.onResponse(null);
		} else {
			fail(new VolleyError());
		}
	}

	/**
	 * Stops at the first code tag, matched case-insensitively, and parses its text with
	 * Integer.valueOf: "01" gives 1 and succeeds. " 1" or "ok" throws NumberFormatException, which
	 * is caught, so -1 is returned, as it is when no code tag exists.
	 */
	private int parseResultCode(InputStream inputStream) {
		XmlPullParser parser = Xml.newPullParser();
		try {
			parser.setInput(inputStream, "UTF-8");
			int type = parser.getEventType();
			while (type != XmlPullParser.END_DOCUMENT) {
				switch (type) {
				case XmlPullParser.START_TAG:
					if (parser.getName().equalsIgnoreCase("code")) {
						return Integer.valueOf(parser.nextText());
					}
					break;
				}

				type = parser.next();
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return -1;
	}

}
