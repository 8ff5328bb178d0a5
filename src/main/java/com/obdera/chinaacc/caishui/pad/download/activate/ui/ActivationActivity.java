/*
 * Imports each .zip course package found in an import directory one at a time, shows each package
 * as a row in a list, and ends with a summary dialog. For each package, importNext checks free
 * space and reads the package's course entries. It then asks the server which class id applies,
 * fetches a personal key if none is stored, and runs downloadTask on a worker thread to unpack and
 * register the files. Every branch ends by setting a status code on currentItem and calling
 * importNext again, either directly or through the handler's message 10, so packages are handled
 * in sequence and the current* fields are shared by the listeners and the worker. Setting
 * cancelled stops the chain, and releaseResources cancels pending requests under both request
 * tags.
 */
package com.obdera.chinaacc.caishui.pad.download.activate.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.obdera.chinaacc.caishui.pad.R;
import com.obdera.chinaacc.caishui.pad.app.config.AppConfig;
import com.obdera.chinaacc.caishui.pad.app.config.CourseFileConfig;
import com.obdera.chinaacc.caishui.pad.app.entity.PageExtra;
import com.obdera.chinaacc.caishui.pad.course.db.CourseRecordStore;
import com.obdera.chinaacc.caishui.pad.course.db.VideoDao;
import com.obdera.chinaacc.caishui.pad.course.parse.CourseDetailRequest;
import com.obdera.frame.activity.BaseActivity;
import com.obdera.frame.activity.BaseApplication;
import com.obdera.frame.cwarepackage.download.path.DownloadPathManager;
import com.obdera.frame.cwarepackage.local.CwareInfo;
import com.obdera.frame.cwarepackage.local.CwareZipReader;
import com.obdera.frame.cwarepackage.local.ImportItem;
import com.obdera.frame.log.LogUtil;
import com.obdera.lib.crypto.CipherUtil;
import com.obdera.lib.crypto.EncryptUtil;
import com.obdera.lib.util.DateUtil;
import com.obdera.lib.util.FileUtils;
import com.obdera.lib.util.NetworkUtils;
import com.obdera.lib.util.StorageUtil;
import com.obdera.lib.util.StringUtils;
import com.obdera.lib.widget.ToastUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Random;

/**
 * 离线导入的页面
 */
public class ActivationActivity extends BaseActivity {

	private ProgressBar progressBar;

	/** 导入列表 **/
	private ListView listView;
	/** 导入项对象列表 **/
	private List<ImportItem> items;
	private ActivationAdapter adapter;

	/** 停止导入或返回的按钮 **/
	private Button okButton;
	private TextView messageView;

	/** 导入路径 **/
	private String importPath;
	/** 导入包名列表 **/
	private List<String> zipNames;
	/** 导入包数目 **/
	private int zipCount;
	/**
	 * Number of packages that unpacked successfully; DownloadRunnable increments it on its worker
	 * thread, and the completion dialog shows it beside zipCount minus it.
	 */
	int completedCount = 0;

	/** 上一个导入标识 **/
	private int currentIndex = -1;
	/** 当前导入的导入项 **/
	ImportItem currentItem;
	/** 当前导入的课程 **/
	CwareInfo currentCourse;
	/** 导入路径 **/
	String currentFilePath;
	/** 课程标识 **/
	String classId;
	/** 是否正在导入 **/
	boolean importing;
	/** 是否离开页面 **/
	boolean cancelled = false;
	/**
	 * Created in initConfig; deleteAndRecord and registerCourseFile use it to remove and insert
	 * download records.
	 */
	private CourseRecordStore courseRecordStore;
	/** 课件存储路径 **/
	String storagePath;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Reads importPath, zipNames and the views, and may start the first import at once, so
		// those must already be set up when this runs.
		checkImportDirectory();
	}

	@Override
	protected void initWindow() {
		setContentView(R.layout.activation_layout);
	}

	@Override
	protected void initConfig() {
		items = new ArrayList<ImportItem>();
		zipNames = new ArrayList<String>();
		courseRecordStore = new CourseRecordStore(self);
		// Without an SD card this is empty, so zipPath becomes the separator followed by the
		// zippath property.
		String sdcard = StorageUtil.isSdCardAvailable() ? Environment.getExternalStorageDirectory().getPath() : "";

		String zipPath = sdcard + File.separator + properties.getProperty("zippath");
		importPath = AppConfig.getInstance().getImportPath(zipPath);
		// Destination root for unpacked courses, also used by checkImportSpace to measure free
		// space.
		storagePath = DownloadPathManager.getInstance().getPath();
	}

	@Override
	protected void initViews() {
		progressBar = (ProgressBar) findViewById(R.id.activatingProgressBar);
		listView = (ListView) findViewById(R.id.activationList);
		messageView = (TextView) findViewById(R.id.messageTextView);
		okButton = (Button) findViewById(R.id.okButton);
		TextView textView = (TextView) findViewById(R.id.titlebarText);
		textView.setText("导入");
		findViewById(R.id.titlebarButton).setVisibility(View.GONE);
		findViewById(R.id.title_buy_class_button).setVisibility(View.GONE);
	}

	@Override
	protected void initData() {
		okButton.setOnClickListener(okListener);

	}

	@Override
	protected void initListeners() {
		// DownloadRunnable posts message 10 to this handler from its worker thread, so list
		// updates and the next importNext call run back on the main thread.
		handler = new ImportHandler(this);
	}

	/** 导入按钮的点击监听 **/
	private View.OnClickListener okListener = new OkClickListener(this);

	/** 检查是否有可导入目录 **/
	private void checkImportDirectory() {
		// Three outcomes: a missing directory toasts the path, a directory with no zip files
		// toasts a no-zip message, and otherwise the chain starts with the first package.
		if (FileUtils.exists(importPath)) {
			File importDir = new File(importPath);
			File[] zipFiles = importDir.listFiles(FileUtils.getSuffixFilter(".zip"));

			// The listing keeps only names ending in .zip; it is null when importPath is a file.
			if (zipFiles != null && zipFiles.length > 0) {
				zipNames.clear();
				for (File zipFile : zipFiles) {
					zipNames.add(zipFile.getName());
				}

				// Fixed for the whole run; importNext compares currentIndex against it to decide
				// when to finish.
				zipCount = zipNames.size();
				if (zipCount > 0) {
					importNext();
				} else {
					ToastUtils.showToast(self, R.string.course_no_zip);
				}
			} else {
				ToastUtils.showToast(self, R.string.course_no_zip);
			}
		} else {
			ToastUtils.showToast(self, getString(R.string.import_tip, importPath));
		}
	}

	/** 导入下一课件包 **/
	final void importNext() {
		// Once cancelled is set, later callbacks return here without advancing or showing the
		// completion dialog.
		if (!cancelled) {
			// currentIndex starts at -1, so with 3 packages the calls handle indexes 0, 1 and 2,
			// and the fourth call takes the completion branch.
			currentIndex++;

			if (currentIndex < zipCount) {
				// Passes the one-based position, for example 2 when currentIndex is 1, together
				// with zipCount.
				messageView.setText(String.format(getString(R.string.importing_amount_prompt),
						currentIndex + 1,
						zipCount));
				currentItem = new ImportItem();
				String zipName = zipNames.get(currentIndex);
				currentItem.setName(zipName);
				currentFilePath = importPath + File.separator + zipName;
				// The row is added before any check, so each package gets a row even when it fails
				// straight away.
				items.add(currentItem);
				refreshList();

				if (checkImportSpace()) {
					importing = true;
					List<CwareInfo> courses = CwareZipReader.read(currentFilePath);
					if (courses.size() > 0) {
						// Renames the row to the first entry's course name followed by its video
						// name.
						currentItem.setName(courses.get(0).getCwareName() + courses.get(0).getVideoName());
						refreshList();
						if (NetworkUtils.isConnected(this)) {
							queryClassZip(courses);
						} else {

							// Offline, the package gets status 6 and the chain moves to the next
							// one.
							updateItemStatus(6);
						}
					} else {

						// A package yielding no course entries gets status 8.
						updateItemStatus(8);
					}
				} else {
					// checkImportSpace has already shown a toast; status 10 is set and the next
					// package is tried directly.
					currentItem.setStatus(10);
					refreshList();
					importNext();
				}
			} else {
				// Clearing importing lets the back key and the bottom button leave without the
				// cancel prompt.
				importing = false;
				refreshList();
				progressBar.setVisibility(View.INVISIBLE);
				showCompleteDialog();
			}
		}
	}

	/*** 导入本地课件时需要查询课件对应的classid ***/
    private void queryClassZip(final List<CwareInfo> courses) {
		// The response listener keeps the same courses list so the returned class id can be
		// matched against these entries.
		Map<String, String> maps = ClassZipRequest.buildRequestParams(courses, PageExtra.getUid());
		ClassZipRequest request = new ClassZipRequest(maps, new ClassIdErrorListener(this), new ClassIdResponseListener(this, courses));
		// This tag differs from the one used by the key and detail requests; releaseResources
		// cancels both tags.
		BaseApplication.getInstance().addToRequestQueue(request, "ActivationActivity1");
	}

	/**
	 * Takes the first entry whose class id equals the given id as currentCourse and classId. If
	 * none match, it returns false and leaves both fields unchanged. The given classId must be
	 * non-null, which the caller checks first.
	 */
	final boolean matchCourse(List<CwareInfo> courses, String classId) {
		boolean matched = false;
		for (CwareInfo course : courses) {
			if (classId.equals(course.getClassId())) {
				this.classId = course.getClassId();
				currentCourse = course;
				matched = true;
				break;
			}
		}
		return matched;
	}

	/** 获取课程的详情 **/
	private void requestCourseDetail() {
		// Uses the frame AppConfig, not the pad AppConfig imported at the top.
		Properties props = com.obdera.frame.config.AppConfig.getInstance().getProperties();
		HashMap<String, String> maps = new HashMap<String, String>();
		String ptime = DateUtil.formatDate(new Date());
		// Pkey is built from a configured key plus the same ptime string sent as Ptime, so both
		// must come from this one timestamp.
		maps.put("Pkey", EncryptUtil.encrypt(props.getProperty("PERSONAL_KEY1") + ptime));
		maps.put("Ptime", ptime);
		maps.put("classid", classId);
		maps.put("sid", PageExtra.getSid());
		maps.put("type", "0");

		// Logged-in users send GetType 2 and their user name; others send GetType 1 only.
		if (PageExtra.isLogin()) {
			maps.put("GetType", "2");
			maps.put("UserName", PageExtra.getUserName());
		} else {
			maps.put("GetType", "1");
		}

		// A fresh random number makes each request URL different.
		maps.put("random", String.valueOf(new Random().nextLong()));
		String url = props.getProperty("cwareapi") + "/Course/getCourseDetail";
		url = StringUtils.buildUrl(url, maps);
		CourseDetailRequest request = new CourseDetailRequest(url,
				new CourseDetailListener(this), new CourseDetailErrorListener(this));
		BaseApplication.getInstance().addToRequestQueue(request, "ActivationActivity");
	}

	/*** 从服务器请求课件的密钥 ***/
	final void requestPersonalKey() {
		// On a non-null reply, CourseKeyListener starts downloadTask; on an error,
		// CourseKeyErrorListener sets status 6 and advances.
		PersonalKeyRequest request = new PersonalKeyRequest(classId, new CourseKeyListener(this)
				, new CourseKeyErrorListener(this));
		BaseApplication.getInstance().addToRequestQueue(request, "ActivationActivity");
	}

    /*** 导入课件之前检测空间是否够 ***/
	private boolean checkImportSpace() {
		boolean available = false;
		if (StringUtils.isNotNull(currentFilePath)) {
			File currentFile = new File(currentFilePath);
			if (currentFile.exists()) {
				// Converts bytes to whole megabytes, truncating, so a 1.9 MB file counts as 1 and
				// passes only if more than 1 MB is free.
				long currentFileSize = currentFile.length() / 1024 / 1024;
				if (StorageUtil.getAvailableSizeMb(storagePath) > currentFileSize) {
					available = true;
				} else {
					ToastUtils.showToast(self, storagePath + "存储空间不足");
					LogUtil.error("ActivationActivity", storagePath + "存储空间不足");
				}
			} else {
				ToastUtils.showToast(self, currentFilePath + "不存在");
				LogUtil.error("ActivationActivity", currentFilePath + "导入路径不存在");
			}
		} else {
			ToastUtils.showToast(self, "导入路径错误");
			LogUtil.error("ActivationActivity", "导入路径为空");
		}
		return available;
	}

	/** 删除课程目录并删除对应的课程记录 **/
	void deleteAndRecord(String courseDir) {
		// Called from the worker thread before unpacking, so a re-imported course replaces both
		// its old directory and its download record.
		deleteFolder(new File(courseDir));
		courseRecordStore.deleteDownload(currentCourse.getCwareId(),
				StringUtils.normalize(currentCourse.getVideoCode()));
	}

	/** 先改名再递归删除目录 **/
	public void deleteFolder(File folder) {
		// Appends the current millisecond count to the path and renames the folder before deleting
		// it under the new name. If the folder does not exist, the rename fails, tmpFolder is not
		// a directory, and nothing is deleted.
		String tmpPath =folder.getAbsolutePath() + System.currentTimeMillis();
		File  tmpFolder = new File(tmpPath);
		folder .renameTo(tmpFolder);
		if (tmpFolder.isDirectory()) {
			String[] s = tmpFolder.list();
			// Subdirectories recurse, and are renamed in turn; a file that fails to delete is only
			// logged.
			for (int i = 0; i < s.length; i++) {
				File files = new File(tmpFolder, s[i]);
				if (files.isDirectory()) {
					deleteFolder(files);
				} else {
					if (!files.delete())
						LogUtil.info("deleteSDCardFolder", "DELETE FAIL");
				}
			}
			tmpFolder.delete();
		}
	}

	/**
	 * One shared Runnable, started on a new thread for each package; it reads the current* fields,
	 * so they must not change until it posts message 10.
	 */
	Runnable downloadTask = new DownloadRunnable(this);  

	/** 把导入的课件登记到课程记录和视频表 **/
	final void registerCourseFile(String courseDir) {
		// File.length gives 0 for a missing videofile.dat; the value is stored as both the
		// finished length and the total length.
		int finishLength = (int) new File(courseDir + File.separator + "videofile.dat").length();
        courseRecordStore.insertDownloadRaw(currentCourse.getCwareId(), StringUtils.normalize(currentCourse.getVideoCode()), currentCourse.getMediaType(),
                PageExtra.getUid(), 1, courseDir, finishLength, finishLength);
		// The video row is inserted only when none exists yet for this video code and cware id.
		if (!VideoDao.hasVideo(StringUtils.normalize(currentCourse.getVideoCode()), currentCourse.getCwareId())) {
			String videoPlayUrl = currentCourse.getPlayUrl();
			String audioPlayUrl = "";
			// A non-zero media type treats the play url as audio and derives the video url by
			// replacing audio with video; otherwise the reverse. For example, media type 0 with a
			// url containing /video/ gives an audio url containing /audio/.
			if (videoPlayUrl != null && currentCourse.getMediaType() != 0) {
				audioPlayUrl = videoPlayUrl;
				videoPlayUrl = videoPlayUrl.replace("audio", "video");
			} else if (videoPlayUrl != null) {
				audioPlayUrl = videoPlayUrl.replace("video", "audio");
			}
			String videoUrl = "";
			String audioUrl = "";
			if (StringUtils.isNotNull(videoPlayUrl)) {
				// If encryption throws, the stack trace is printed and the row is still inserted,
				// with any url not yet encrypted left empty.
				try {
					String key =CourseFileConfig.key;
					audioUrl = CipherUtil.encrypt(key,audioPlayUrl);
					videoUrl = CipherUtil.encrypt(key,videoPlayUrl);
				} catch (Exception e) {
					e.printStackTrace();
				}
				VideoDao.insertVideo(currentCourse.getCwareId(), 
						StringUtils.normalize(currentCourse.getVideoCode()), 
						currentCourse.getVideoName(), 
						0, 
						audioUrl, 
						videoUrl, 
						"", 
						0, 
						0, 
						currentCourse.getChapterId(),
						currentCourse.getOrder()+"", 
						"", "", "");
			}

		}

	}

	final void requestCourseDetailIfNeeded() {
		// Course details are requested only when no videos are stored yet for this cware id.
		if (!VideoDao.hasVideosInCware(currentCourse.getCwareId())) {
			requestCourseDetail();
		}
	}
 

	/**
	 * Shared exit for failed packages: it records the status, redraws the list, and moves on to
	 * the next package.
	 */
	void updateItemStatus(int status) {
		currentItem.setStatus(status);
		refreshList();
		importNext();
	}

	final void refreshList() {
		// The adapter is created on the first refresh over the items list itself, so later
		// refreshes only need notifyDataSetChanged.
		adapter = (ActivationAdapter) listView.getAdapter();
		if (adapter == null) {
			adapter = new ActivationAdapter(self, items);
			listView.setAdapter(adapter);
		} else {
			adapter.notifyDataSetChanged();
		}
	}

	/**
	 * The cancel dialog, built once by showCancelDialog; both of its listeners dismiss it through
	 * this field.
	 */
	AlertDialog dialog;
 
	private DialogInterface.OnClickListener confirmCancelListener = new CancelImportListener(this);

	private DialogInterface.OnClickListener dismissListener = new DismissDialogListener(this);

	/** 导入全部完成的弹出框 **/
	private void showCompleteDialog() {
		if (self != null) {
			AlertDialog completeDialog = null;
			if (completeDialog == null) {
				completeDialog = new AlertDialog.Builder(this).create();
				// The title receives the success count and zipCount minus that count, for example
				// 2 and 1 for 3 packages with one failure.
				completeDialog.setTitle(String.format(getString(R.string.import_complete_prompt),
						completedCount,
						zipCount - completedCount));

				completeDialog.setButton(getString(R.string.Ensure),
						new ImportCompleteListener(this));
			}
			completeDialog.show();
		}

	}

	/** 弹出确认是否取消导入的对话框 **/
	final void showCancelDialog() {
		// Built on first use and reused afterwards, so its listeners are attached only once.
		if (dialog == null) {
			dialog = new AlertDialog.Builder(this).create();
			dialog.setTitle(R.string.course_import_tip);
			dialog.setMessage(getString(R.string.import_importing_cancel));
			dialog.setButton(getString(R.string.Ensure), confirmCancelListener);
			dialog.setButton2(getString(R.string.Cancel), dismissListener);
		}
		dialog.show();
	}

	@Override
	public void onBackPressed() {
		// While importing, the back key asks for confirmation instead of leaving.
		if (importing) {
			showCancelDialog();
		} else {
			super.onBackPressed();
		}
	}

	@Override
	protected void releaseResources() {
		// Cancels requests queued under both tags used by this screen.
		BaseApplication.getInstance().cancelPendingRequests("ActivationActivity");
		BaseApplication.getInstance().cancelPendingRequests("ActivationActivity1");
	}
}
