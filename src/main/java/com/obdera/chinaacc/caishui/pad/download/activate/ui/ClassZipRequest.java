/*
 * Verifies imported courseware packages against the course API and yields the id of the first one
 * marked as paid. Callers first build the query with buildRequestParams and pass that map to the
 * constructor. buildRequestParams joins the package class ids, stamps the current time and signs
 * them. Volley then runs parseNetworkResponse on the reply, which decodes the body and hands it to
 * parsePaidCwid. The listener receives that id, or an empty string when no entry qualifies.
 */
package com.obdera.chinaacc.caishui.pad.download.activate.ui;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.obdera.chinaacc.caishui.pad.app.network.CallbackRequest;
import com.obdera.frame.config.AppConfig;
import com.obdera.frame.cwarepackage.local.CwareInfo;
import com.obdera.frame.log.LogUtil;
import com.obdera.lib.crypto.EncryptUtil;
import com.obdera.lib.util.DateUtil;
import com.obdera.lib.util.StringUtils;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ClassZipRequest extends CallbackRequest<String> {
    public ClassZipRequest(Map<String, String> params, Response.ErrorListener errorListener, Response.Listener<String> listener) {
        // The URL is the two config entries joined together, with params from buildRequestParams
        // appended as the query.
        super(Request.Method.GET, StringUtils.buildUrl(AppConfig.getInstance().getProperties().getProperty("courseapi")
                + AppConfig.getInstance().getProperties().getProperty("IMOPRT_CWARE_VERIFY"), params),
                errorListener, listener);
    }

    @Override
    protected Response<String> parseNetworkResponse(NetworkResponse response) {
        try {
            String paidCwid = response != null ? parsePaidCwid(new String(response.data,
                    HttpHeaderParser.parseCharset(response.headers))) : "";
            return Response.success(paidCwid, HttpHeaderParser.parseCacheHeaders(response));
        } catch (Exception e) {
            return Response.error(new ParseError(e));
        }
    }

    /**
     * Returns an empty string unless code is "1" and some cwidInfo entry has payFlag "1". Only the
     * first such entry counts, so [{cwid A, payFlag 0}, {cwid B, payFlag 1}, {cwid C, payFlag 1}]
     * yields B. A malformed body is logged as a stack trace and also yields an empty string.
     */
    private String parsePaidCwid(String json) {
        LogUtil.log("CheckBuyReq", json);
        String str = "";
        try {
            JSONObject jsonObject = new JSONObject(json);
            String code = jsonObject.optString("code");
            if ("1".equals(code)) {
                JSONArray cwids = jsonObject.optJSONArray("cwidInfo");
                for (int i = 0; i < cwids.length(); i++) {
                    JSONObject cwid = cwids.optJSONObject(i);
                    String payFlag = cwid.optString("payFlag");
                    if ("1".equals(payFlag)) {
                        str = cwid.optString("cwid");
                        break;
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return str;
    }

    // 构造请求这个的参数对
    public static Map<String, String> buildRequestParams(List<CwareInfo> classZips,
                                                         String uid) {
        Map<String, String> paramsMap = new HashMap<String, String>();
        StringBuilder cwids = new StringBuilder();
        int classZipSize = classZips.size();
        // Commas go only between ids, so class ids a, b, c become "a,b,c", and an empty list gives
        // an empty cwid.
        for (int i = 0; i < classZipSize; i++) {
            if (i < (classZipSize - 1)) {
                cwids = cwids.append(classZips.get(i).getClassId() + ",");
            } else {
                cwids = cwids.append(classZips.get(i).getClassId());
            }
        }
        String cwids1 = cwids.toString();
        String time = DateUtil.format(new Date());
        // The same time string feeds both the signature and the time parameter, so both must come
        // from this single format call.
        String mkey = cwids1 + time + uid
                + AppConfig.getInstance().getProperties().getProperty("PERSONAL_KEY3");
        mkey = EncryptUtil.encrypt(mkey);
        paramsMap.put("pkey", mkey);
        paramsMap.put("time", time);
        paramsMap.put("cwid", cwids1);
        paramsMap.put("uid", uid);
        return paramsMap;
    }
}
