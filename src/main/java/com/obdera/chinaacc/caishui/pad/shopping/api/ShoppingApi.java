/*
 * Builds signed GET URLs for the course shop's list, order, payment and union-pay endpoints, and
 * sends no request itself. Endpoint paths and secret keys are read once from AppConfig properties
 * into static fields when the class loads. Each static method joins the courseapi root with one
 * path and takes the current formatted time. It passes a fixed concatenation of some arguments,
 * that time and a key through EncryptUtil.encrypt to get pkey. The parameter map then goes to
 * StringUtils.buildUrl, and the caller gets back only the URL string.
 */
package com.obdera.chinaacc.caishui.pad.shopping.api;

import com.obdera.chinaacc.caishui.pad.app.entity.PageExtra;
import com.obdera.frame.config.AppConfig;
import com.obdera.lib.crypto.EncryptUtil;
import com.obdera.lib.util.DateUtil;
import com.obdera.lib.util.StringUtils;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.Random;

public class ShoppingApi {

	/**
	 * Static fields initialize top to bottom at class load. A property missing from the config
	 * leaves its field null, and string concatenation would then put the text "null" into a URL.
	 */
	public static final String personalKey = AppConfig.getInstance().getProperties().getProperty("PERSONAL_KEY");
	public static final String courseApi = AppConfig.getInstance().getProperties().getProperty("courseapi");
	public static final String personalKey3 = AppConfig.getInstance().getProperties().getProperty("PERSONAL_KEY3");
	public static final String unionNotify = AppConfig.getInstance().getProperties()
			.getProperty("UNION_NOTIFY");
	public static final String unionPay = AppConfig.getInstance().getProperties()
			.getProperty("UNION_PAY");
	private static final String rechargeCardInterface = AppConfig.getInstance().getProperties()
			.getProperty("RECHARGE_CARD_INTERFACE");
	/**
	 * courseApi must stay declared above this line: static initializers run in textual order, and
	 * a simple-name reference to a later field does not compile.
	 */
	public static final String courseApiRoot = courseApi;
	public static final String questionReportUrl = AppConfig.getInstance().getProperties()
			.getProperty("QUESTION_REPORT_URL");
	public static final String questionProgressUrl = AppConfig.getInstance().getProperties()
			.getProperty("GET_QUESTION_PROGRESS_URL");
	public static final String questionAssignUrl = AppConfig.getInstance().getProperties()
			.getProperty("GET_QUESTION_ASSIGN_URL");
	public static final String courseProgressUrl = AppConfig.getInstance().getProperties()
			.getProperty("GET_COURSE_PROGRESS_URL");
	public static final String hearCourseUrl = AppConfig.getInstance().getProperties()
			.getProperty("GET_HEAR_COURS_URL");
	public static final String compositeScoreUrl = AppConfig.getInstance().getProperties()
			.getProperty("COMPOSITE_SCORE_URL");
	public static final String compositePkUrl = AppConfig.getInstance().getProperties()
			.getProperty("COMPOSITE_PK_URL");
	public static final String questionReportPkUrl = AppConfig.getInstance().getProperties()
			.getProperty("QUESTION_REPORT_PK_URL");
	public static final String courseProgressPkUrl = AppConfig.getInstance().getProperties()
			.getProperty("COURSE_PROGRESS_PK_URL");
	public static final String questionProgressPkUrl = AppConfig.getInstance().getProperties()
			.getProperty("QUESTION_PROGRESS_PK_URL");
	private static final String coursePromotInterface = AppConfig.getInstance().getProperties()
			.getProperty("COURSE_GET_COURSE_PROMOT_INTERFACE");
	public static final String deleteSelectCourseInterface = AppConfig.getInstance()
			.getProperties().getProperty("COURSE_DELETE_SELECT_COURSE_INTERFACE");
	public static final String courseListInterface = AppConfig.getInstance().getProperties()
			.getProperty("COURSE_GET_COURSE_LIST_INTERFACE");
	public static final String recruitPlanInterface = AppConfig.getInstance().getProperties()
			.getProperty("COURSE_GET_RECRUIT_PLAN_INTERFACE");
	public static final String openCourseInterface = AppConfig.getInstance().getProperties()
			.getProperty("COURSE_OPEN_COURSE_INTERFACE");
	public static final String signInterface = AppConfig.getInstance().getProperties()
			.getProperty("COURSE_SINGN_INTERFACE");
	public static final String payReturnApi = AppConfig.getInstance().getProperties()
			.getProperty("COURSE_PAY_RETURN_API");
	public static final String orderInterface = AppConfig.getInstance().getProperties()
			.getProperty("COURSE_ORDER_INTERFACE");
	public static final String syncSelectCourseInterface = AppConfig.getInstance().getProperties()
			.getProperty("COURSE_SYNC_SELECT_COURSE_INTERFACE");
	public static final String majorInterface = AppConfig.getInstance().getProperties()
			.getProperty("COURSE_MAJOR_INTERFACE");

	/**
	 * 生成获取专业课程的接口
	 *
	 * @param subjectID
	 * @return
	 */
	public static String fetchSubjectCourses(String subjectID) {
		// One time string goes into both pkey and the time parameter, so both must come from this
		// single call.
		final String time = DateUtil.format(new Date());
		// Example: subjectID "12" encrypts "12" + time + personalKey3. The key itself is never put
		// in the map; only the signed result is sent.
		String pkey = EncryptUtil.encrypt(subjectID + time + ShoppingApi.personalKey3);
		final Map<String, String> param = new HashMap<String, String>();
		param.put("pkey", pkey);
		param.put("platformSource", "1");
		param.put("subjectIDs", subjectID);
		// The time parameter is named ptime only when the domain property equals this literal, and
		// time otherwise. The value is the same either way.
		if ("@chinaacc.com".equals(AppConfig.getInstance().getProperties()
				.get("domain"))) {
			param.put("ptime", time);
		} else {
			param.put("time", time);
		}
		// nextLong can be negative, so this string may start with a minus sign. It is not part of
		// pkey, so it changes the URL without changing the signature.
		param.put("random", new Random().nextLong() + "");
		return StringUtils.buildUrl(courseApi + courseListInterface, param);
	}

	/**
	 * 获得专业信息的接口
	 *
	 * @return
	 */
	public static String fetchMajorList() {
		final Map<String, String> param = new HashMap<String, String>();
		final String time = DateUtil.format(new Date());
		// The leading "1" is the same value sent as deviceID below.
		String pkey = EncryptUtil.encrypt("1" + time + ShoppingApi.personalKey3);
		param.put("pkey", pkey);
		param.put("time", time);
		param.put("deviceID", "1");
		param.put("random", new Random().nextLong() + "");
		return StringUtils.buildUrl(ShoppingApi.courseApi + ShoppingApi.majorInterface,
				param);
	}

	/**
	 * 同步选课接口
	 *
	 * @param userID
	 * @param subjectID
	 * @return
	 */
	public static String syncSelectCourse(String userID, String subjectID) {
		String url = ShoppingApi.courseApi
				+ ShoppingApi.syncSelectCourseInterface;
		final String time = DateUtil.format(new Date());
		String pkey = EncryptUtil.encrypt(subjectID + time + ShoppingApi.personalKey3);
		final Map<String, String> param = new HashMap<String, String>();
		param.put("pkey", pkey);
		// Unlike fetchSubjectCourses, the name here is always ptime, whatever the domain.
		param.put("ptime", time);
		param.put("uid", userID);
		// subjectID is both the start of pkey and the selectCourse value. userID is sent but not
		// signed.
		param.put("selectCourse", subjectID);
		param.put("random", new Random().nextLong() + "");
		return StringUtils.buildUrl(url, param);
	}

	/**
	 * 获取推荐课程的接口
	 *
	 * @param majorId
	 * @return
	 */
	public static String fetchPromotCourses(String majorId) {
		String url = ShoppingApi.courseApi
				+ ShoppingApi.coursePromotInterface;
		final String time = DateUtil.format(new Date());
		String pkey = EncryptUtil.encrypt(majorId + time + ShoppingApi.personalKey3);
		final Map<String, String> param = new HashMap<String, String>();
		param.put("pkey", pkey);
		param.put("platformSource", "1");
		// majorId is signed and sent under the name courseIDs.
		param.put("courseIDs", majorId);
		param.put("ptime", time);
		param.put("random", new Random().nextLong() + "");
		return StringUtils.buildUrl(url, param);
	}

	/**
	 * 课程订单接口
	 *
	 * @param userId
	 * @param courseId
	 * @return
	 */
	public static String createCourseOrder(String userId, String courseId) {
		Map<String, String> param = new HashMap<String, String>();
		final String time = DateUtil.format(new Date());
		// The key comes first, then time, userId and courseId; the other
		// methods mostly put the key last.
		String pkey = EncryptUtil.encrypt(ShoppingApi.personalKey3 + time + userId
				+ courseId);
		param.put("pkey", pkey);
		// Both uid and courseids are covered by pkey here, unlike syncSelectCourse, where only the
		// subject is signed.
		param.put("uid", userId);
		param.put("courseids", courseId);
		param.put("random", new Random().nextLong() + "");
		if ("@chinaacc.com".equals(AppConfig.getInstance().getProperties()
				.get("domain"))) {
			param.put("ptime", time);
		} else {
			param.put("time", time);
		}
		return StringUtils.buildUrl(courseApi + orderInterface, param);
	}

	/**
	 * 课程支付接口
	 *
	 * @param userID
	 * @param totalFee
	 * @return
	 */
	public static String createPayment(String userID, String totalFee) {
		final String time = DateUtil.format(new Date());
		// Example: totalFee "99.00" encrypts "CDEL_PRODUCT99.00" + time + personalKey3. userID is
		// sent but not signed.
		String pkey = EncryptUtil.encrypt(ShoppingApi.CDEL_PRODUCT + totalFee + time
				+ ShoppingApi.personalKey3);
		final Map<String, String> param = new HashMap<String, String>();
		param.put("pkey", pkey);
		param.put("ptime", time);
		param.put("uid", userID);
		param.put("subject", ShoppingApi.CDEL_PRODUCT);
		param.put("body", ShoppingApi.CDEL_PRODUCT);
		param.put("totalFee", totalFee);
		// The value of notifyUrl is itself a full URL, the course root plus payReturnApi, while
		// the request goes to signInterface.
		param.put("notifyUrl", courseApi + payReturnApi);
		param.put("random", new Random().nextLong() + "");
		return StringUtils.buildUrl(courseApi + signInterface, param);
	}

	/**
	 * This is a compile-time constant, so createPayment's use of it is inlined, and declaring it
	 * after that method has no effect on its value.
	 */
	private static final String CDEL_PRODUCT = "CDEL_PRODUCT";

	/**
	 * 开通课程选课接口
	 *
	 * @param userId
	 * @return
	 */
	public static String openCourse(String userId) {
		final String time = DateUtil.format(new Date());
		// Here time comes first and userId second, the reverse of the id-first methods.
		String pkey = EncryptUtil.encrypt(time + userId + ShoppingApi.personalKey3);
		final Map<String, String> param = new HashMap<String, String>();
		param.put("pkey", pkey);
		param.put("ptime", time);
		param.put("uid", userId);
		param.put("random", new Random().nextLong() + "");
		return StringUtils.buildUrl(courseApi + openCourseInterface, param);
	}

	/**
	 * 招生计划接口
	 *
	 * @param courseId
	 * @return
	 */
	public static String fetchRecruitPlan(String courseId) {
		String url = courseApi + recruitPlanInterface;
		final String time = DateUtil.format(new Date());
		String pkey = EncryptUtil.encrypt(courseId + time + ShoppingApi.personalKey3);
		final Map<String, String> param = new HashMap<String, String>();
		param.put("pkey", pkey);
		param.put("ptime", time);
		// courseId is signed and sent under the name courseEduID.
		param.put("courseEduID", courseId);
		param.put("random", new Random().nextLong() + "");
		return StringUtils.buildUrl(url, param);
	}

	/**
	 * 创建银联订单信息的接口
	 *
	 * @param userId
	 * @param orderId
	 * @param totalMoney
	 * @return
	 */
	public static String payUnion(String userId, String orderId,
			String totalMoney) {
		final String time = DateUtil.format(new Date());
		// All three arguments are signed, in the order orderId, totalMoney, userId. userId goes
		// out as sid.
		String pkey = EncryptUtil.encrypt(orderId + totalMoney + userId + time
				+ ShoppingApi.personalKey3);
		final Map<String, String> param = new HashMap<String, String>();
		param.put("pkey", pkey);
		param.put("time", time);
		param.put("sid", userId);
		param.put("orderID", orderId);
		param.put("totalMoney", totalMoney);
		// No random value is added here, so two calls with equal arguments and the same time
		// string yield the same URL.
		param.put("flag", "1");
		return StringUtils.buildUrl(courseApi + unionPay, param);
	}

	/**
	 * 银联通知接口
	 *
	 * @param userId
	 * @param exterNalId
	 * @return
	 */
	public static String queryUnionNotify(String userId, String exterNalId) {
		String url = courseApi + unionNotify;
		final String time = DateUtil.format(new Date());
		// userId comes before time and exterNalId after it.
		String pkey = EncryptUtil.encrypt(userId + time + exterNalId
				+ ShoppingApi.personalKey3);
		final Map<String, String> param = new HashMap<String, String>();
		param.put("random", new Random().nextLong() + "");
		param.put("pkey", pkey);
		param.put("time", time);
		param.put("sid", userId);
		// exterNalId keeps its own name as a parameter, and userId is sent as sid, as in payUnion.
		param.put("exterNalId", exterNalId);
		return StringUtils.buildUrl(url, param);
	}

	/**
	 * 删除选课接口
	 *
	 * @param userId
	 * @param courseId
	 * @return
	 */
	public static String deleteSelectedCourse(String userId, String courseId) {
		// Reads courseapi, the delete path and PERSONAL_KEY3 from the properties on each call,
		// rather than using the static fields loaded from the same keys.
		String url = AppConfig.getInstance().getProperties().getProperty("courseapi")
				+ AppConfig.getInstance().getProperties().getProperty("COURSE_DELETE_SELECT_COURSE_INTERFACE");

		Map<String, String> param = new HashMap<String, String>();

		String time = DateUtil.format(new Date());
		// Signs userId and courseId ahead of time and key. createCourseOrder signs the key first,
		// though both send uid and courseids.
		String pkey = EncryptUtil.encrypt(userId + courseId + time
				+ AppConfig.getInstance().getProperties().getProperty("PERSONAL_KEY3"));
		if ("@chinaacc.com".equals(AppConfig.getInstance().getProperties()
				.get("domain"))) {
			param.put("ptime", time);
		} else {
			param.put("time", time);
		}
		param.put("pkey", pkey);
		param.put("uid", userId);
		param.put("courseids", courseId);
		param.put("random", new Random().nextLong() + "");
		return StringUtils.buildUrl(url, param);

	}

	/**
	 * 获取我的科目
	 *
	 * @return
	 */
	public static String fetchMySubject() {
		Map<String, String> param = new HashMap<String, String>();
		Properties config = AppConfig.getInstance().getProperties();
		String time = DateUtil.format(new Date());
		// Uses PERSONAL_KEY4 rather than personalKey3 and puts it first, followed by time and the
		// session id.
		String pkey = EncryptUtil.encrypt(config
				.getProperty("PERSONAL_KEY4")
				+ time + PageExtra.getSid());
		param.put("pkey", pkey);
		param.put("time", time);
		// PageExtra.getSid() is called again here, so the signed sid and the sent sid come from
		// separate calls.
		param.put("sid", PageExtra.getSid());
		// platformSource comes from config here, while fetchSubjectCourses and fetchPromotCourses
		// send the literal "1".
		param.put("platformSource", config
				.getProperty("platformsource"));
		param.put("random", new Random().nextLong() + "");
		// COURSE_MYSUBJECT_INTERFACE has no static field, so this path is read only here, on each
		// call.
		String url = config
				.getProperty("courseapi")
				+ config
						.getProperty("COURSE_MYSUBJECT_INTERFACE");
		return StringUtils.buildUrl(url, param);

	}

}
