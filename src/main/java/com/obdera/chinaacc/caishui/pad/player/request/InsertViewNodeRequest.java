/*
 * Volley POST to the cwareapi base URL from AppConfig plus /Course/InsertViewNodeContent, sending
 * the params map as the form body. The XML reply is read for its code element, and only the text 1
 * reports success, with a null response.
 */
package com.obdera.chinaacc.caishui.pad.player.request;

import android.util.Xml;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.StreamRequest;
import com.android.volley.VolleyError;
import com.obdera.frame.config.AppConfig;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;

public class InsertViewNodeRequest extends StreamRequest {
	/** 表单参数，由调用者填入 */
	private final Map<String, String> params = new HashMap<String, String>();

	public InsertViewNodeRequest(Response.Listener<Object> listener,
			Response.ErrorListener errorListener) {
		super(Request.Method.POST, AppConfig.getInstance().getProperties()
				.getProperty("cwareapi")
				+ "/Course/InsertViewNodeContent", listener, errorListener);
	}

	@Override
	public Map<String, String> getParams() throws AuthFailureError {
		return params;
	}

	@Override
	protected void parse(InputStream in) {
		String resultcode = parseResultText(in);
		// The comparison is on the exact string, so a code of " 1", a missing code (null) and a
		// parse error (empty string) all go to fail.
		if ("1".equals(resultcode)) {
			listener.onResponse(null);
		} else {
			fail(new VolleyError());
		}
	}

	/**
	 * Walks the whole document and keeps the text of the last code tag, matched
	 * case-insensitively; returns null when there is none.
	 */
	private String parseResultText(InputStream inStream) {
		XmlPullParser parser = Xml.newPullParser();
		try {
			parser.setInput(inStream, "UTF-8");

			int type = parser.getEventType();
			String errorCode = null;

			while (type != XmlPullParser.END_DOCUMENT) {
				switch (type) {
				case XmlPullParser.START_DOCUMENT:
					break;

				case XmlPullParser.START_TAG:
					if (parser.getName().equalsIgnoreCase("code")) {
						errorCode = parser.nextText();
					}

					break;
				}
				type = parser.next();
			}
			return errorCode;
		} catch (Exception e) {
			return "";
		}

	}
}
