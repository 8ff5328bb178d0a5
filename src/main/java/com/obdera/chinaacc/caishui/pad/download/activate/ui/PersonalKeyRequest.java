/*
 * Fetches the key of one courseware from the getCwareKey endpoint and stores it in the app
 * configuration before the listener sees it. getUrl builds the URL each time Volley asks for it.
 * It combines the configured cwareapi base, the course id, platformSource 1 and an Mkey that
 * encrypts the course id joined with a configured key. The body is returned as a plain string.
 */
package com.obdera.chinaacc.caishui.pad.download.activate.ui;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.StringRequest;
import com.obdera.frame.config.AppConfig;
import com.obdera.lib.crypto.EncryptUtil;
import com.obdera.lib.util.StringUtils;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

public class PersonalKeyRequest extends StringRequest {

    private String courseId;

    public PersonalKeyRequest(String courseId, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        // The URL given here is overridden by getUrl below, so Volley connects to the URL that
        // getUrl builds.
        super(Method.GET, "", listener, errorListener);
        this.courseId = courseId;
    }

    @Override
    protected Response<String> parseNetworkResponse(NetworkResponse response) {
        String parsed;
        try {
            // Falls back to the platform default charset when the header names one the runtime
            // does not support.
            parsed = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
        } catch (UnsupportedEncodingException e) {
            parsed = new String(response.data);
        }
        return Response.success(parsed,
                HttpHeaderParser.parseCacheHeaders(response));
    }

    @Override
    protected void deliverResponse(String response) {
        // This is the app-level AppConfig, not the frame AppConfig imported above. The key is
        // saved under courseId before the listener is called.
        com.obdera.chinaacc.caishui.pad.app.config.AppConfig.getInstance().saveCwareKey(courseId, response);
        super.deliverResponse(response);
    }

    @Override
    public String getUrl() {
        Properties properties = AppConfig.getInstance().getProperties();
        Map<String, String> parameterMap = new HashMap<String, String>();
        parameterMap.put("cwId", courseId);
        parameterMap.put("platformSource", "1");
        String sourceMkey = courseId + properties.getProperty("PERSONAL_KEY2");
        String mkey = EncryptUtil.encrypt(sourceMkey);
        String url = properties.getProperty("cwareapi") + "/Course/getCwareKey";
        parameterMap.put("Mkey", mkey);
        return StringUtils.buildUrl(url, parameterMap);
    }


}
