/*
 * Builds signed GET URLs for the course, courseware and chapter-detail endpoints. buildRequestUrl
 * picks a parameter set for the MajorRequestType and stamps it with the current formatted time and
 * an EncryptUtil digest over that time plus ids read from PageExtra. getBaseUrl then supplies the
 * endpoint, and appendParams encodes the map into the query string. The Context is used only to
 * read the device id for chapter-detail requests.
 */
package com.obdera.chinaacc.caishui.pad.course.data.api;

import android.content.Context;
import android.net.Uri;

import com.obdera.chinaacc.caishui.pad.app.entity.PageExtra;
import com.obdera.chinaacc.caishui.pad.course.data.RequestSource;
import com.obdera.frame.log.LogUtil;
import com.obdera.lib.crypto.EncryptUtil;
import com.obdera.lib.util.DateUtil;
import com.obdera.lib.util.DeviceInfoUtil;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

public class MajorApi {

    public enum MajorRequestType implements RequestSource {
        Request_Subject( "我的课程"),
        Request_Major("免费课程"),
        Request_Cware("课件"),
        Request_FreeCware("免费课件"),
        Request_Video("章节列表");

        public String label;
        /**
         * Public and mutable on an enum constant, so one value is shared by every caller; only
         * Request_Video reads it, and it skips classid when the field is null.
         */
        public MajorQueryBuilder queryType;

        private MajorRequestType(String label) {
            this.label = label;
        }
    }

    /**
     * Not read by the request-building code; selected is mutable, and since each enum constant is
     * a single instance, setting it is seen everywhere.
     */
    public enum MajorQueryType implements RequestSource {
    	Query_Subject( "我的课程"),
       
        Query_Major("免费课程"),
       
        Query_Topic("query_topic"),
       
        Query_Cware("课件"),
       
        Query_FreeCware("免费课件"),
       
        Query_Video("章节列表");

		public String label;
		public boolean selected = false;

		private MajorQueryType(String label) {
			this.label = label;
		}
    }

    private Context context;

    public MajorApi(Context context) {
        this.context = context;
    }

    /**
     * Static and public, so turning it off stops URL logging for every MajorApi instance.
     */
    public static boolean logRequests = true;

    public String buildRequestUrl(MajorRequestType requestType) {
        String result = "";
        // One timestamp serves both as the time parameter and inside the digest, so the two always
        // agree within a request.
        String ptime = DateUtil.formatDateTime(new Date());
        Map<String, String> params = new HashMap<String, String>();

        final MajorQueryBuilder queryType = requestType.queryType;
        
        // Each branch hashes a different concatenation; for example, Request_Cware hashes sid +
        // subject id + time + a fixed suffix. If a sent parameter changes without the same change
        // to the digest input, the two no longer match.
        switch (requestType) {
            case Request_Subject:
                params.put("pkey", EncryptUtil.encrypt(PageExtra.getSid() + ptime + "YOUR_PKEY_SECRET"));
                params.put("time", ptime);
                params.put("sid", PageExtra.getSid());
                params.put("platformSource", "7");
                // A fresh random long makes otherwise identical URLs differ; Request_Cware and
                // Request_FreeCware add none.
                params.put("random", String.valueOf(new Random().nextLong()));
                result = appendParams(getBaseUrl(MajorRequestType.Request_Subject), params);
                break;
            case Request_Major:
                params.put("pkey", EncryptUtil.encrypt("0" + ptime + "YOUR_PKEY_SECRET"));
                params.put("time", ptime);
                params.put("deviceID", "0");
                params.put("random", String.valueOf(new Random().nextLong()));
                result = appendParams(getBaseUrl(MajorRequestType.Request_Major), params);
                break;
            case Request_Cware:
                params.put("time", ptime);
                params.put("courseID", PageExtra.getSubjectId());
                params.put("sid", PageExtra.getSid());
                params.put("pkey", EncryptUtil.encrypt(PageExtra.getSid() + PageExtra.getSubjectId() + ptime + "YOUR_PKEY_SECRET"));
                result = appendParams(getBaseUrl(MajorRequestType.Request_Cware), params);
                break;
            case Request_FreeCware:
            	params.put("pkey", EncryptUtil.encrypt(PageExtra.getSubjectId() + ptime + "YOUR_PKEY_SECRET"));
            	// Key names differ between branches (time, ptime, Ptime) and are sent exactly as
            	// written.
            	params.put("ptime", ptime);
            	params.put("courseID", PageExtra.getSubjectId());
            	params.put("platformSource", "7");
            	result = appendParams(getBaseUrl(MajorRequestType.Request_FreeCware), params);
            	break;
            case Request_Video:
            	if (queryType != null) {
                    params.put("classid", queryType.getKey());
                }
                // Unlike the other branches, this digest covers only a fixed prefix and the time.
                params.put("Pkey", EncryptUtil.encrypt("YOUR_VIDEO_SECRET" + ptime));
                params.put("Ptime", ptime);
                params.put("sid", PageExtra.getSid());
                params.put("type", "0");
                params.put("deviceID", DeviceInfoUtil.getDeviceId(context));
                // Buyers get GetType 2 plus their user name; everyone else gets GetType 1 and no
                // user name.
                if(PageExtra.isBuy()){
                	params.put("GetType", "2");
                	params.put("UserName", PageExtra.getUserName());
                }else{
                	params.put("GetType", "1");
                }
                params.put("random", String.valueOf(new Random().nextLong()));
                result = appendParams(getBaseUrl(MajorRequestType.Request_Video), params);
            	break;
        }
        if (logRequests) {
            LogUtil.debug("RequestApi", requestType.label + " url=" + result);
        }
        return result;
    }
    
    /**
     * Maps each request type to a fixed endpoint; the chapter-detail one is on a different host,
     * and an unmatched type yields "".
     */
    public String getBaseUrl(MajorRequestType type) {
    	String baseUrl = "";
        switch (type) {
            case Request_Subject:
                baseUrl = "http://member.example/mobile/classroom/taxation/getUserCourse.shtm";
                break;
            case Request_Major:
                baseUrl = "http://member.example/mobile/classroom/taxation/mobileMajorJson.shtm";
                break;
            case Request_Cware:
                baseUrl = "http://member.example/mobile/classroom/course/getUserWareList.shtm";
                break;
            case Request_Video:
            	baseUrl = "http://mportal.example/Course/getCourseDetail";
            	break;
            case Request_FreeCware:
            	baseUrl = "http://member.example/mobile/course/getCourseWaresByCourse.shtm";
            	break;
        }
    	return baseUrl;
    }

    /**
     * If baseUrl or params is null, baseUrl comes back untouched, so a null base returns null.
     * Uri.Builder percent-encodes each key and value, and because params is a HashMap the
     * parameter order in the URL is not fixed.
     */
    public String appendParams(String baseUrl, Map<String, String> params) {
        String result = baseUrl;
        if (baseUrl != null && params != null) {
            Uri.Builder builder = Uri.parse(baseUrl).buildUpon();
            for (Map.Entry<String, String> entry : params.entrySet()) {
                builder.appendQueryParameter(entry.getKey(), entry.getValue());
            }
            result = builder.toString();
        }
        return result;
    }

}
