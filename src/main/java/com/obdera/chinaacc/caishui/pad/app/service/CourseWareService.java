/*
 * Static helpers that read and write courseware data in the local database through
 * DatabaseManager. CWARE holds one row per cware of a course, cware_detail holds year, class,
 * teacher and image data keyed by CwID, and course_user_cware links cwares to users. Writers pack
 * CourseDetail getters into columns, and the list readers unpack rows onto the matching setters,
 * so the property names do not describe the columns they carry. Every writer prints and swallows
 * its exceptions. Readers other than getDownloadedCwares let query exceptions reach the caller.
 */
package com.obdera.chinaacc.caishui.pad.app.service;

import android.database.Cursor;

import com.obdera.chinaacc.caishui.pad.course.data.DatabaseManager;
import com.obdera.chinaacc.caishui.pad.course.model.CourseDetail;
import com.obdera.chinaacc.caishui.pad.course.model.StudyRecord;
import com.obdera.lib.util.DateUtil;
import com.obdera.lib.util.StringUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class CourseWareService {

	//----------------------------------------------------------CWARE-----------------------------------------------------
	/**
	 * 删除该课程下的课件
	 * @param courseID 
	 */
	public static void deleteCwares(String courseID) {
		try {
			// An empty courseID deletes nothing. A failure from execSql is printed and swallowed,
			// so the caller gets no signal.
			if (StringUtils.isNotEmpty(courseID)) {
				String sql = "delete from CWARE where cid = ?";
				DatabaseManager.getInstance().execSql(sql,new Object[]{courseID});
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Removes the cware_detail rows for one CwID, with the same empty-input guard and swallowed
	 * failure as deleteCwares.
	 */
	public static void deleteCwareDetails(String cwID) {
		try {
			if (StringUtils.isNotEmpty(cwID)) {
				String sql = "delete from cware_detail where CwID = ?";
				DatabaseManager.getInstance().execSql(sql,new Object[]{cwID});
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Writes one CWARE row: the detail's videoId becomes _id, nextBeginTime becomes CwareName,
	 * updateTime becomes CwareUrl and status becomes mobileopen. UpdateTime is stamped with the
	 * current time formatted by DateUtil. Nothing checks for an existing row first, and a failed
	 * insert is only printed.
	 */
	public static void insertCware(String courseId, CourseDetail detail){
		String chapterId = detail.getVideoId();
		String cwareName = detail.getNextBeginTime();
		String cwID = detail.getCwareId();
		String cwareUrl = detail.getUpdateTime();
		String mobileOpen = detail.getStatus();
		try {
			String nowtime = DateUtil.formatDate(new Date());
			String sql = "insert into CWARE (cid,_id,CwareName,CwID,CwareUrl,UpdateTime,mobileopen) values (?,?,?,?,?,?,?)";
			DatabaseManager.getInstance().execSql(sql, new Object[]{courseId, chapterId, cwareName, cwID, cwareUrl, nowtime, mobileOpen});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Writes one cware_detail row keyed by the detail's cwareId: imageUrl goes to CwYear,
	 * subjectId to CwClassName, duration to teacherName, remark to boardid, playCount to cwareImg
	 * and extraInfo to videoType.
	 */
	public static void insertCwareDetail(CourseDetail detail){
		try {
			String sql = "insert into cware_detail (CwID,CwYear,CwClassName,teacherName,boardid,siteCourseid,cwareImg,videoType) values (?,?,?,?,?,?,?,?)";
			Object[] objects = {
					detail.getCwareId(),
					detail.getImageUrl(),
					detail.getSubjectId(),
					detail.getDuration(),
					detail.getRemark(),
					detail.getRemark(),
					detail.getPlayCount(),
					detail.getExtraInfo()
			};
			DatabaseManager.getInstance().execSql(sql,objects);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	
	//--------------------------------------------------------CWARE DETAIL----------------------------------------------------
	/**
	 * 根据课程编号和用户获取该课程的年份列表
	 * @param courseId
	 * @param uid
	 * @return 该课程的年份列表
	 */
	public static List<String> getCwareYears(String courseId,String uid) {
		List<String> yearList = new ArrayList<String>();
		// Only cwares that course_user_cware links to this uid count. Each year appears once, in
		// descending CwYear order. The in(?) takes a single bound value, so courseId is one id,
		// not a list.
		String sql = "select distinct(a.CwYear) from cware_detail as a inner join CWARE as b on a.CwID=b.cwID inner join course_user_cware as c on b.cwId=c.cwID and b.cid=c.courseid where b.cid in(?) and c.uid=? order by a.CwYear desc";
		Cursor cursor = DatabaseManager.getInstance().query(sql, new String[]{courseId,uid});
		// No rows yield an empty list, never null.
		while (cursor.moveToNext()) {
			String year = cursor.getString(0);
			yearList.add(year);
		}
		cursor.close();
		return yearList;
	}
	
	public static List<CourseDetail> getCwaresByYear(String courseId,String uid,String year){
		// Filters like getCwareYears, narrowed to one year. Classes are ordered by the
		// class_sequence row matched on cwareClassID, and the left join keeps cwares with no
		// sequence row. The first column is distinct(b.cwId), so indexes 0 to 2 are cwId, cid and
		// _id.
		String sql="select distinct(b.cwId),b.cid,b._id,b.CwareUrl,b.CwareName,a.CwYear,a.CwClassName,a.teacherName,a.boardid,a.siteCourseid,a.cwareImg,b.mobileopen from cware_detail as a inner join CWARE as b on a.CwID=b.cwID inner join course_user_cware as c on b.cwId=c.cwID and b.cid=c.courseid left join  class_sequence as d on a.cwareClassID=d.id where b.cid in(?) and c.uid=? and a.CwYear = ?  order by d.sequence asc,c.mobileopen desc";
		Cursor cursor = DatabaseManager.getInstance().query(sql, new String[]{courseId,uid,year});
		List<CourseDetail> coursewareList = new ArrayList<CourseDetail>();
		while (cursor.moveToNext()) {
			CourseDetail courseware = new CourseDetail();
			String _id = cursor.getString(2);
			String courseid = cursor.getString(1);
			String cwId = cursor.getString(0);
			String cwareUrl = cursor.getString(3);
			String cwareName = cursor.getString(4);
			String mobileOpen = cursor.getString(11);
			String cwYear = cursor.getString(5);
			String className = cursor.getString(6);
			String teacherName = cursor.getString(7);
			String boardid = cursor.getString(8);
			String siteCourseid = cursor.getString(9);
			String cwareImg = cursor.getString(10);
			// The videoId, cwareId, updateTime, status, nextBeginTime, imageUrl, duration, remark
			// and playCount properties receive the same columns that insertCware and
			// insertCwareDetail write from them. Title also gets the cware name, and uid gets the
			// course id.
			courseware.setUid(courseid);
			courseware.setVideoId(_id);
			courseware.setCwareId(cwId);
			courseware.setUpdateTime(cwareUrl);
			courseware.setTitle(cwareName);
			courseware.setStatus(mobileOpen);
			courseware.setImageUrl(cwYear);
			courseware.setRemark(cursor.getString(8));
			courseware.setDuration(teacherName);
			courseware.setNextBeginTime(cwareName);
			courseware.setLastSyncTime(siteCourseid);
			courseware.setPlayCount(cwareImg);
			
			coursewareList.add(courseware);
		}
		cursor.close();
		
		return coursewareList;
	}
	
	/**
	 * 根据课程编号、用户和年份，得到课件详细信息
	 * @param courseId 课程编号
	 * @param uid 用户编号
	 * @param year 年份
	 * @return 该课程本年度下的详细课件列表
	 */
	public static List<CourseDetail> getCwaresByYearAndClassName(String courseId,String uid, String year) {
		// Same filters as getCwaresByYear, but class_sequence is matched by class name. No
		// distinct is applied, so each matching join row gives its own list entry. Within a class,
		// higher c.mobileopen values come first.
		String sql = "select b.cid,b._id,b.cwID,b.CwareUrl,b.CwareName,a.CwYear,a.CwClassName,a.teacherName,a.boardid,a.siteCourseid,a.cwareImg,b.mobileopen from cware_detail as a inner join CWARE as b on a.CwID=b.cwID inner join course_user_cware as c on b.cwId=c.cwID and b.cid=c.courseid left join  class_sequence as d on a.CwClassName=d.classname where b.cid in(?) and c.uid=? and a.CwYear = ?  order by a.CwYear desc,d.sequence asc,c.mobileopen desc";
		Cursor cursor = DatabaseManager.getInstance().query(sql, new String[]{courseId,uid,year});
		List<CourseDetail> coursewareList = new ArrayList<CourseDetail>();
		while (cursor.moveToNext()) {
			CourseDetail courseware = new CourseDetail();
			String cid = cursor.getString(0);
			String _id = cursor.getString(1);
			String cwId = cursor.getString(2);
			String cwareUrl = cursor.getString(3);
			String cwareName = cursor.getString(4);
			String mobileOpen = cursor.getString(11);
			String cwYear = cursor.getString(5);
			String className = cursor.getString(6);
			String teacherName = cursor.getString(7);
			String boardid = cursor.getString(8);
			String siteCourseid = cursor.getString(9);
			String cwareImg = cursor.getString(10);
			// Same property mapping as getCwaresByYear, but here column 0 is cid and column 2 is
			// cwID.
			courseware.setUid(cid);
			courseware.setVideoId(_id);
			courseware.setCwareId(cwId);
			courseware.setUpdateTime(cwareUrl);
			courseware.setTitle(cwareName);
			courseware.setStatus(mobileOpen);
			courseware.setImageUrl(cwYear);
			courseware.setRemark(cursor.getString(8));
			courseware.setDuration(teacherName);
			courseware.setNextBeginTime(cwareName);
			courseware.setLastSyncTime(siteCourseid);
			courseware.setPlayCount(cwareImg);
			coursewareList.add(courseware);
		}
		cursor.close();
		return coursewareList;
	}
	
	public static List<CourseDetail> getCourseCwares(String courseID) {
		// An empty courseID returns null, while a course with no cwares returns an empty list, so
		// callers must handle both.
		if (StringUtils.isEmpty(courseID)) {
			return null;
		}
		// Has no user join, so every cware of the course is listed whether or not
		// course_user_cware links it. Higher mobileopen values sort first, then class_sequence
		// order matched on cwareClassID.
		String sql = "select b.cid,b._id,b.cwID,b.CwareUrl,b.CwareName,a.CwYear,d.classname,a.teacherName,a.boardid,a.siteCourseid,a.cwareImg,b.mobileopen from cware_detail as a inner join CWARE as b on a.CwID=b.cwID left join class_sequence as d on a.cwareClassID=d.id where b.cid = ? order by b.mobileopen desc, d.sequence asc";
		Cursor cursor = DatabaseManager.getInstance().query(sql, new String[]{courseID});
		List<CourseDetail> cwareList = new ArrayList<CourseDetail>();
		while (cursor.moveToNext()) {
			CourseDetail ware = new CourseDetail();
			
			String cid = cursor.getString(0);
			String _id = cursor.getString(1);
			String cwId = cursor.getString(2);
			String cwareUrl = cursor.getString(3);
			String cwareName = cursor.getString(4);
			String mobileOpen = cursor.getString(11);
			String cwYear = cursor.getString(5);
			String className = cursor.getString(6);
			String teacherName = cursor.getString(7);
			String boardid = cursor.getString(8);
			String siteCourseid = cursor.getString(9);
			String cwareImg = cursor.getString(10);
			
			// Property mapping matches getCwaresByYear, so the list can feed the same consumers.
			ware.setUid(cid);
			ware.setVideoId(_id);
			ware.setCwareId(cwId);
			ware.setUpdateTime(cwareUrl);
			ware.setTitle(cwareName);
			ware.setStatus(mobileOpen);
			ware.setImageUrl(cwYear);
			ware.setRemark(cursor.getString(8));
			ware.setDuration(teacherName);
			ware.setNextBeginTime(cwareName);
			ware.setLastSyncTime(siteCourseid);
			ware.setPlayCount(cwareImg);
			
			cwareList.add(ware);
		}
		
		cursor.close();
		return cwareList;
	}
	
	public static List<CourseDetail> getCourseCwaresByYear(String courseID) {
		if (StringUtils.isEmpty(courseID)) {
			return null;
		}
		// Same null-or-empty contract and mapping as getCourseCwares. Ordering is by mobileopen,
		// then year descending, then the class_sequence order matched by class name.
		String sql = "select b.cid,b._id,b.cwID,b.CwareUrl,b.CwareName,a.CwYear,a.CwClassName,a.teacherName,a.boardid,a.siteCourseid,a.cwareImg,b.mobileopen from cware_detail as a inner join CWARE as b on a.CwID=b.cwID left join class_sequence as d on a.CwClassName=d.classname where b.cid = ? order by b.mobileopen desc, a.CwYear desc,d.sequence asc";
		Cursor cursor = DatabaseManager.getInstance().query(sql, new String[]{courseID});
		List<CourseDetail> cwareList = new ArrayList<CourseDetail>();
		while (cursor.moveToNext()) {
			CourseDetail ware = new CourseDetail();
			
			String cid = cursor.getString(0);
			String _id = cursor.getString(1);
			String cwId = cursor.getString(2);
			String cwareUrl = cursor.getString(3);
			String cwareName = cursor.getString(4);
			String mobileOpen = cursor.getString(11);
			String cwYear = cursor.getString(5);
			String className = cursor.getString(6);
			String teacherName = cursor.getString(7);
			String boardid = cursor.getString(8);
			String siteCourseid = cursor.getString(9);
			String cwareImg = cursor.getString(10);
			
			ware.setUid(cid);
			ware.setVideoId(_id);
			ware.setCwareId(cwId);
			ware.setUpdateTime(cwareUrl);
			ware.setTitle(cwareName);
			ware.setStatus(mobileOpen);
			ware.setImageUrl(cwYear);
			ware.setRemark(cursor.getString(8));
			ware.setDuration(teacherName);
			ware.setNextBeginTime(cwareName);
			ware.setLastSyncTime(siteCourseid);
			ware.setPlayCount(cwareImg);
			cwareList.add(ware);
		}
		
		cursor.close();
		return cwareList;
	}
	
	public static String getBoardId(String siteCwID) {
		// Stays empty when no cware_detail row has this CwID. When several rows match, only the
		// first is read.
		String boardid = "";
		String sql = "select boardid from cware_detail where CwID = ?";
		Cursor cursor = DatabaseManager.getInstance().query(sql, new String[] { siteCwID });
		if (cursor.moveToNext()) {
			boardid = cursor.getString(0);
		}
		cursor.close();
		return boardid;
	}
	
	/**
	 * 根据课件编号获取网站课程编号(siteCourseid)，没有时返回空字符串
	 */
	public static String getSiteCourseId(String siteCwID) {
		String siteCourseId = "";
		String sql = "select siteCourseid from cware_detail where CwID = ?";
		Cursor cursor = DatabaseManager.getInstance().query(sql, new String[] { siteCwID });
		// Only the first row is read when several cware_detail rows share the CwID.
		if (cursor.moveToNext()) {
			siteCourseId = cursor.getString(0);
		}
		cursor.close();
		return siteCourseId;
	}
	
	/**
	 * 获取已下载的课程课件信息
	 * @param courseID 课程编号
	 * @param isNeedJudge 为true时统计全部已下载视频，否则只统计demotype为1的已下载视频
	 * @return 课件列表，课程编号为空时返回null
	 */
	public static ArrayList<StudyRecord> getDownloadedCwares(String courseID,boolean isNeedJudge) {
		if (StringUtils.isNotEmpty(courseID)) {
			ArrayList<StudyRecord> recordList = new ArrayList<StudyRecord>();
			// Step one collects the distinct cwIds of this course's cwares that have at least one
			// download row, joining download.cwareid to CWARE._id, ordered by download update time
			// descending.
			String sql = "select distinct(a.cwId) from cware as a inner join download as b on a._id = b.cwareid where a.cid = ? order by b.updatetime desc";
			Cursor cwCursor = null;
			Cursor cursor = null;
			Cursor downloadCursor = null;
			Cursor videoCursor = null;
			try {
				cwCursor = DatabaseManager.getInstance().query(sql, new String[]{courseID});
				StudyRecord record = null;
				// Each cwId costs up to three more queries: the cware's details, its
				// downloaded-video count and its total-video count.
				while (cwCursor.moveToNext()) {
					String cwID = cwCursor.getString(0);
						// Only a cware with mobileopen=1 and a cware_detail row produces a record.
						// Others are skipped silently, so the result can be shorter than the cwId
						// list.
						String sqlCw = " select b.cid as courseid,b._id as cwareid,b.cwID as cwid"
								+ " ,b.CwareUrl as CwareUrl,b.CwareName as CwareName,a.CwYear,a.CwClassName "
								+ " ,a.teacherName,a.boardid,a.siteCourseid,a.cwareImg from CWARE as b "
								+ " ,cware_detail as a "
								+ "where b.cid = ? "
								+ "and a.CwID=b.cwID "
								+ "and a.CwID=? "
								+ "and b.mobileopen=1";
						cursor = DatabaseManager.getInstance().query(sqlCw, new String[]{courseID, cwID});
						// Only the first matching row is used for each cwId.
						if(cursor != null && cursor.moveToNext()){
							record = new StudyRecord();
							record.setCourseId(cursor.getString(0));//courseid
							record.setCwareId(cursor.getString(1));//cwareid
							record.setCwId(cursor.getString(2));//cwid
							record.setCwareUrl(cursor.getString(3));//cwareurl
							record.setCwareName(cursor.getString(4));//title
							record.setYear(cursor.getString(5));//year
							record.setClassName(cursor.getString(6));//classname
							record.setTeacherName(cursor.getString(7));//teacherName
							record.setBoardId(cursor.getString(8));
							record.setSiteCourseId(cursor.getString(9));
							record.setCwareImg(cursor.getString(10));
							// Set to "1" directly because the query only matches mobileopen=1
							// rows.
							record.setMobileOpen("1");//ismobile
							// The label joins class, teacher and year; for example, class "A",
							// teacher "B" and year "C" give "A - B (C)".
							String label = cursor.getString(6)+" - "+cursor.getString(7)+" ("+cursor.getString(5)+")";
							record.setLabel(label);//label
							String sqlTemp = "";
							if (isNeedJudge) {
								sqlTemp = "select _id from download where isdownload = 1 and cwareid = ?";
							}else{
								sqlTemp = "select a._id from download as a " 
											+"inner join cware_innerlistvideo as b on a._id = b._id and a.cwareid = b.innercwareid " 
											+"where a.isdownload = 1 and b.demotype = 1 and a.cwareid = ?";
							}
							
							// The count is the number of matching download rows for the cware's
							// _id (getCwareId holds b._id). It is taken from the cursor's row
							// count without reading any column.
							downloadCursor = DatabaseManager.getInstance().query(sqlTemp, new String[]{record.getCwareId()});
							record.setDownloadCount(downloadCursor.getCount());//downloadcount
							downloadCursor.close();
							
							// 该课件下的视频总数
							sqlTemp = "select _id from cware_innerlistvideo where innercwareid = ?";
							videoCursor = DatabaseManager.getInstance().query(sqlTemp, new String[]{record.getCwareId()});
							record.setVideoCount(videoCursor.getCount());
							videoCursor.close();
							
							recordList.add(record);
						}
						// Closed on each pass because the same variable is reused for the next
						// cwId's query.
						cursor.close();
					
				}
				
				cwCursor.close();
				
			} catch (Exception e) {
				// Any failure stops the loop, but the records gathered so far are still returned
				// rather than null.
				e.printStackTrace();
			}finally{
				// The finally block closes whichever cursor an exception left open, and the
				// isClosed checks keep a cursor from being closed twice.
				if (cursor != null && !cursor.isClosed()) {
					cursor.close();
				}
				
				if (cwCursor != null && !cwCursor.isClosed()) {
					cwCursor.close();
				}
				
				if (downloadCursor != null && !downloadCursor.isClosed()) {
					downloadCursor.close();
				}
				
				if (videoCursor != null && !videoCursor.isClosed()) {
					videoCursor.close();
				}
			}
			
			return recordList;
		}
		return null;
	}
}
