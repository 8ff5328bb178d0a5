/*
 * Shows one course's lessons as a downloadable list and drives their downloads, playback,
 * selection and deletion. The list is read first from the local VideoDao cache and fetched from
 * the course-detail service when the cache is missing or stale. The items list mixes String
 * entries with PlayableCware entries, and every loop skips the Strings. Download work goes through
 * a DownloadController, rebuilt on every resume, whose downloading list holds DownloadPosition
 * indexes into items. Progress arrives as broadcasts to DownloadReceiver, which is registered in
 * onResume and unregistered in onPause; it updates the matching PlayableCware, then refreshes the
 * adapter and the header counters.
 */
package com.obdera.chinaacc.caishui.pad.download.ui;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.toolbox.StringRequest;
import com.obdera.chinaacc.caishui.pad.R;
import com.obdera.chinaacc.caishui.pad.app.config.AppConfig;
import com.obdera.chinaacc.caishui.pad.app.config.CourseFileConfig;
import com.obdera.chinaacc.caishui.pad.app.dialog.ExamRenewDialog;
import com.obdera.chinaacc.caishui.pad.app.entity.PageExtra;
import com.obdera.chinaacc.caishui.pad.app.ui.ModelApplication;
import com.obdera.chinaacc.caishui.pad.course.db.CourseRecordStore;
import com.obdera.chinaacc.caishui.pad.course.db.VideoDao;
import com.obdera.chinaacc.caishui.pad.course.model.PlayableCware;
import com.obdera.chinaacc.caishui.pad.course.parse.CourseDetailRequest;
import com.obdera.chinaacc.caishui.pad.download.activate.ui.PersonalKeyRequest;
import com.obdera.chinaacc.caishui.pad.download.adapter.DownloadListAdapter;
import com.obdera.chinaacc.caishui.pad.player.PlayController;
import com.obdera.frame.activity.BaseActivity;
import com.obdera.frame.activity.BaseApplication;
import com.obdera.frame.cache.DataLoadChecker;
import com.obdera.frame.cwarepackage.download.DownloadController;
import com.obdera.frame.cwarepackage.download.model.DownloadPosition;
import com.obdera.frame.cwarepackage.download.model.DownloadPrefs;
import com.obdera.frame.log.LogUtil;
import com.obdera.lib.crypto.EncryptUtil;
import com.obdera.lib.util.DateUtil;
import com.obdera.lib.util.FileUtils;
import com.obdera.lib.util.NetworkUtils;
import com.obdera.lib.util.StringUtils;
import com.obdera.lib.widget.LoadingDialog;
import com.obdera.lib.widget.ToastUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.Random;

/**
 * The activity is its own click, item-click and checkbox listener, so onClick and onCheckedChanged
 * branch on the view id to tell their sources apart.
 */
public class DownLoadListActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener,
        CompoundButton.OnCheckedChangeListener {
    private LinearLayout defaultButtonLayout;
    private LinearLayout deleteButtonLayout;
    private LinearLayout checkButtonLayout;
    private Button backButton;

    private Button downloadAllButton;
    private View moreButton;
    private ListView listView;

    private TextView classTitleNameText;
    private TextView downloadTypeText;
    private TextView totalClassNum;
    private TextView totalHasStudyClassNum;
    private TextView totalClassIsDownloadNum;
    private TextView totalClassUndownloadNum;
    private TextView totalClassDownloadUse;
    private TextView totalClassHadDownloadNum;
    private Button editButton;
    private Button completeButton;
    private Button deleteButton;
    CheckBox checkAll;
    CheckBox checkDownloadedOrHadSee;
    CheckBox checkDownloaded;

    private View loadingView;
    private ModelApplication app;
    PopupWindow popupWindow;
    /**
     * classId comes from the "cwid" extra and keys the personal-key lookup and the course-detail
     * request. cwareId keys the local list and filters incoming download broadcasts. courseId
     * comes from PageExtra and keys the download-open flag.
     */
    String classId, cwareId, courseId;
    private String classTitle, cwareUrl;
    private boolean fromPlayer = false;
    LinearLayout popupView;
    private DownloadListAdapter adapter;
    private DownloadReceiver downloadReceiver;
    private IntentFilter receiverFilter;
    /**
     * Dialog shown when a logged-out user taps a lesson whose ware description is "0".
     */
    private ExamRenewDialog purchaseTip;
    /**
     * Lesson list shared with the adapter and the player. Download indexes count String and
     * PlayableCware entries alike, so an index is a position in this list, not a visible row
     * number.
     */
    ArrayList items;
    /**
     * loading and editMode make DownloadReceiver drop broadcasts. updatesEnabled, true by default,
     * gates only progress and pause broadcasts. showDownloaded is the filter flag handed to each
     * new adapter. deleting blocks a second batch delete while one is running.
     */
    boolean updatesEnabled = true, loading = false, editMode = false, showDownloaded = false, deleting = false;;
    /**
     * Set when a batch download starts; while it is true, both batch-download actions do nothing.
     */
    boolean batchDownloading = false;
    /**
     * purchaseState is re-read from CourseRecordStore before each use, and only the value 1 lets a
     * logged-in user start downloads. selectedCount must equal the number of lessons whose
     * finished flag is set, because it labels the delete button and gates deleteSelected.
     */
    int purchaseState, selectedCount;
    CourseRecordStore courseDataManager;
    DownloadController downloadController;
    /**
     * Receives the delayed -100 message posted the first time the popup is shown.
     */
    Handler handler2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestDownloadUrl reads courseDataManager and courseId, so both must already be
        // assigned when it runs; initConfig is where they are set.
        requestDownloadUrl();
    }

    /**
     * Loads cache first. With a local list, it shows that list at once and asks the server only
     * when online and DataLoadChecker reports the key for this user and class as stale. With no
     * local list it needs the network; offline, it hides the loading view and shows a toast
     * instead.
     */
    private void loadCourseDetail() {
        if (loadLocalList()) {
            // 有缓存
            showVideoList();
            // 检测是否需要刷新
            boolean update = DataLoadChecker.needsUpdate(1,
                    "/Course/getCourseDetail" + PageExtra.getUid() + classId);

            if (NetworkUtils.isConnected(this) && update) {
                requestCourseDetail();
            }
        } else {
            if (NetworkUtils.isConnected(this)) {
                requestCourseDetail();
            } else {
                hideLoading();
                ToastUtils.show(self, R.string.global_no_internet);
            }
        }
    }

    @Override
    protected void initWindow() {
        setContentView(R.layout.download_list_detail);
    }

    @Override
    protected void initConfig() {
        // The three course ids come from differently named extras ("cwareID", "cwareurl", "cwid"),
        // and the launching screen must supply exactly these keys.
        classTitle = getIntent().getStringExtra("classTitle");
        cwareId = getIntent().getStringExtra("cwareID");
        cwareUrl = getIntent().getStringExtra("cwareurl");
        classId = getIntent().getStringExtra("cwid");
        app = (ModelApplication) getApplicationContext();
        courseId = PageExtra.getSubjectId();
        purchaseState = 0;
        courseDataManager = new CourseRecordStore(this);
        purchaseTip = new ExamRenewDialog(this);
        downloadController = new DownloadController(self, PageExtra.getUid(), classId, cwareId, cwareUrl,
                PageExtra.getSid(), courseDataManager);
        // Runs after the controller is built, so the personal-key fetch is queued during setup and
        // not on each resume.
        loadActivationInfo();
    }

    @Override
    protected void initViews() {
        loadingView = findViewById(R.id.loading_dialog);
        defaultButtonLayout = (LinearLayout) findViewById(R.id.download_detail_default_button_layout);
        deleteButtonLayout = (LinearLayout) findViewById(R.id.download_detail_delete_button_layout);
        checkButtonLayout = (LinearLayout) findViewById(R.id.download_check_button_layout);
        checkDownloaded = (CheckBox) findViewById(R.id.check_downloaded);// 已下载
        checkDownloadedOrHadSee = (CheckBox) findViewById(R.id.check_downloaded_or_hadsee);

        checkAll = (CheckBox) findViewById(R.id.check_all);
        checkDownloadedOrHadSee.setText("已下载");
        totalClassNum = (TextView) findViewById(R.id.total_class_num);
        totalHasStudyClassNum = (TextView) findViewById(R.id.total_has_study_class_num);
        totalClassIsDownloadNum = (TextView) findViewById(R.id.total_class_isdownload_num);
        totalClassUndownloadNum = (TextView) findViewById(R.id.total_class_undownload_num);
        totalClassDownloadUse = (TextView) findViewById(R.id.total_class_download_use);
        totalClassHadDownloadNum = (TextView) findViewById(R.id.total_class_haddownload_num);
        downloadTypeText = (TextView) findViewById(R.id.download_type_text);
        // A stored media choice of 0 labels the header as default video; any other value labels it
        // as default audio. onClick toggles the same preference.
        if (DownloadPrefs.getInstance().getDownloadMediaCheck() == 0) {
            downloadTypeText.setText("默认视频");
        } else {
            downloadTypeText.setText("默认音频");
        }

        classTitleNameText = (TextView) findViewById(R.id.class_title_name_text);
        classTitleNameText.setText(classTitle);
        backButton = (Button) findViewById(R.id.download_title_back_button);
        downloadAllButton = (Button) findViewById(R.id.download_all_button);
        moreButton = findViewById(R.id.download_more_button);
        deleteButton = (Button) findViewById(R.id.download_delete_button);
        completeButton = (Button) findViewById(R.id.download_complete_button);
        editButton = (Button) findViewById(R.id.download_edit);
        listView = (ListView) findViewById(R.id.download_vedio_listview);
        // The scroll listener is created at field initialisation with a reference to this
        // activity, so it is ready before initViews attaches it.
        listView.setOnScrollListener(scrollListener);
    }

    @Override
    protected void initData() {
        checkDownloadedOrHadSee.setOnCheckedChangeListener(this);
        checkDownloaded.setOnCheckedChangeListener(this);
        checkAll.setOnCheckedChangeListener(this);
        downloadTypeText.setOnClickListener(this);
        backButton.setOnClickListener(this);
        downloadAllButton.setOnClickListener(this);
        moreButton.setOnClickListener(this);
        deleteButton.setOnClickListener(this);
        completeButton.setOnClickListener(this);
        editButton.setOnClickListener(this);
        listView.setOnItemClickListener(this);
    }

    @Override
    protected void initListeners() {
        handler2 = new DownLoadListHandler(this);
    }

    @Override
    protected void onResume() {
        // A fresh controller replaces the previous one on each resume. It is built before
        // loadCourseDetail because the list load and the adapter both read its downloading list.
        downloadController = new DownloadController(self, PageExtra.getUid(), classId, cwareId, cwareUrl,
                PageExtra.getSid(), courseDataManager);
        loadCourseDetail();
        registerDownloadReceiver();
        super.onResume();
    }

    /**
     * The receiver and its filter are created once and reused, so every resume registers the same
     * instance that onPause unregisters. The two calls must stay paired, since unregistering a
     * receiver that is not registered throws IllegalArgumentException.
     */
    private void registerDownloadReceiver() {
        if (downloadReceiver == null) {
            downloadReceiver = new DownloadReceiver();
            receiverFilter = new IntentFilter();
            receiverFilter.addAction("com.obdera.frame.downloadUpdate");
        }
        registerReceiver(downloadReceiver, receiverFilter);
    }

    @Override
    protected void onPause() {
        unregisterReceiver(downloadReceiver);
        super.onPause();
    }

    /**
     * Runs only for a logged-in user whose stored download-open flag is not 1. The pkey passed to
     * EncryptUtil.encrypt concatenates, in this order, the user id, "7", the formatted time, the
     * course id and the PERSONAL_KEY property. The time and "7" are also sent as plain parameters,
     * so changing either side changes what the signature covers.
     */
    private void requestDownloadUrl() {
        purchaseState = courseDataManager.getDownloadOpen(this.courseId, PageExtra.getUid());
        if (PageExtra.isLogin() && purchaseState != 1) {
            /** 拼验证参数 **/
            Properties prop = com.obdera.frame.config.AppConfig.getInstance().getProperties();
            String userId = PageExtra.getUid();
            String time = DateUtil.formatDate(new Date());
            String pkey = EncryptUtil.encrypt(new StringBuilder(String.valueOf(userId)).append(
                    "7").append(time).append(courseId)
                    .append(prop.getProperty("PERSONAL_KEY")).toString());
            Map<String, String> paramsStr = new HashMap<String, String>();
            paramsStr.put("time", time);
            paramsStr.put("userID", userId);
            paramsStr.put("courseID", this.courseId);
            paramsStr.put("pkey", pkey);
            paramsStr.put("platformSource", "7");
            // A fresh random value makes every request URL different.
            paramsStr.put("random", String.valueOf(new Random().nextLong()));
            String url = StringUtils.buildUrl(prop.getProperty("courseapi") + prop.getProperty("COURSE_DOWNLOAD_URL"),
                    paramsStr);
            StringRequest stringRequest = new StringRequest(
                    Request.Method.GET, url, new DownloadInfoListener(this), new EmptyErrorListener(
                    this));
            LogUtil.info("DownLoadListActivity", "downloaded_url = " + url);
            BaseApplication.getInstance().addToRequestQueue(stringRequest, "DownLoadListActivity");
        }
    }

    private void loadActivationInfo() {
        // Asks for the class's personal key only when online and AppConfig holds an empty value
        // for this class, so no request goes out once a key is stored.
        if (NetworkUtils.isConnected(self) && StringUtils.isEmpty(AppConfig.getInstance().getPersonalKey(classId))) {
            PersonalKeyRequest personalKeyRequest = new PersonalKeyRequest(classId, new EmptyResponseListener(this),
                    new SilentErrorListener(this));
            BaseApplication.getInstance().addToRequestQueue(personalKeyRequest, "DownLoadListActivity");
        }
    }

    /**
     * Recounts the header from items on every call. A lesson counts as local data when the user is
     * logged in or its ware description is "1". Watched local lessons count as studied and local
     * lessons with status 1 as downloaded. Everything else, including downloaded non-local
     * lessons, counts as not downloaded, and sizes are summed only for local lessons.
     */
    private void updateStatistics() {
        int studyNum = 0, downNum = 0;
        int undownNum = 0, totalNum = 0;
        int total = 0;
        for (Object item : items) {
            if (item instanceof String) continue;
            PlayableCware cware = (PlayableCware) item;
            boolean localdata = PageExtra.isLogin() || cware.getWareDesc().equals("1");
            if (cware.isWatched() && localdata) {
                studyNum++;
            }

            if (cware.getDownloadStatus() == 1) {
                if (!localdata) {
                    undownNum++;
                } else {
                    downNum++;
                }
            } else {
                undownNum++;
            }

            if (localdata) {
                total = cware.getSize() + total;
            }
            totalNum++;
        }
        totalClassNum.setText(new StringBuilder(String.valueOf(totalNum)).toString());
        totalHasStudyClassNum.setText(new StringBuilder(String.valueOf(studyNum)).toString());
        // The downloading count comes from the controller's list, not from items; when the
        // controller is null this field is left as it was.
        if (downloadController != null)
            totalClassIsDownloadNum.setText(new StringBuilder(String.valueOf(downloadController.getDownloadingList().size())).toString());
        totalClassUndownloadNum.setText(new StringBuilder(String.valueOf(undownNum)).toString());
        // Converts the byte total to megabytes with one decimal. For example, 5,767,168 /
        // 1,048,576 = 5.5; times 10 is 55; rounded stays 55; divided by 10 gives "5.5M".
        String g = new StringBuilder(String.valueOf(Math.round(total / 1048576.0 * 10) / 10.0)).append("M")
                .toString();
        totalClassDownloadUse.setText(new StringBuilder(String.valueOf(g)).toString());
        totalClassHadDownloadNum.setText(new StringBuilder(String.valueOf(downNum)).toString());
    }

    /** 获取课件列表 **/
    private void requestCourseDetail() {
        // The loading view shown here makes DownloadReceiver ignore broadcasts until hideLoading
        // runs. The Pkey is EncryptUtil.encrypt over the PERSONAL_KEY1 property followed by Ptime.
        // A logged-in user sends GetType 2 with the user name; a guest sends GetType 1.
        showLoading();
        Properties prop = com.obdera.frame.config.AppConfig.getInstance().getProperties();
        Map<String, String> paramsStr = new HashMap<String, String>();
        String ptime = DateUtil.formatDate(new Date());
        String pkey = EncryptUtil.encrypt(prop.getProperty("PERSONAL_KEY1") + ptime);
        paramsStr.put("Pkey", pkey);
        paramsStr.put("Ptime", ptime);
        paramsStr.put("classid", classId);
        paramsStr.put("sid", PageExtra.getSid());
        paramsStr.put("type", "0");
        if (PageExtra.isLogin()) {
            paramsStr.put("GetType", "2");
            paramsStr.put("UserName", PageExtra.getUserName());
        } else {
            paramsStr.put("GetType", "1");
        }
        paramsStr.put("random", String.valueOf(new Random().nextLong()));

        String url = StringUtils.buildUrl(prop.getProperty("cwareapi") + "/Course/getCourseDetail", paramsStr);
        CourseDetailRequest request = new CourseDetailRequest(url, new CourseDetailListener(this),
                new ErrorLogListener(this));
        BaseApplication.getInstance().addToRequestQueue(request, "DownLoadListActivity");

    }

    /**
     * Rebuilds the adapter from scratch, so the current editMode and showDownloaded take effect.
     * It is used on the first load and whenever the downloaded filter changes outside edit mode. A
     * null or empty list shows an error toast and detaches the adapter. hideLoading always runs at
     * the end, which lets broadcasts through again.
     */
    final void showVideoList() {

        if (items != null && items.size() > 0) {
            adapter = new DownloadListAdapter(this, items, downloadController.getDownloadingList(), editMode, showDownloaded);
            listView.setAdapter(adapter);
        } else {
            ToastUtils.showToast(self, "抱歉，获取数据失败，请重试");
            listView.setAdapter(null);
        }
        hideLoading();
    }

    /**
     * Lighter than showVideoList: an existing adapter only gets the current downloading positions,
     * so broadcasts can refresh rows without rebuilding them. A new adapter is made only when none
     * exists, and nothing happens while items is null.
     */
    private void refreshList() {
        if (items != null) {
            if (adapter != null) {
                adapter.updatePositions(downloadController.getDownloadingList());// 通过自定义适配器来刷新ListView数据
            } else {
                adapter = new DownloadListAdapter(this, items, downloadController.getDownloadingList(), editMode, showDownloaded);
                listView.setAdapter(adapter);
            }
        }
    }

    /**
     * Replaces items with the VideoDao list for cwareId, CourseFileConfig.key and the user, and
     * returns true only when that list is non-empty; in that case the header counts are refreshed
     * too. The loading view stays visible either way, so the caller must end in showVideoList, a
     * detail request or hideLoading.
     */
    final boolean loadLocalList() {
        showLoading();
        items = VideoDao.getVideoListWithDownload(cwareId, CourseFileConfig.key, PageExtra.getUid());
        boolean flag = false;
        if (items != null && items.size() > 0) {
            // 有缓存
            updateStatistics();
            flag = true;
        }
        return flag;
    }

    private void showLoading() {
        // The flag and the view change together because DownloadReceiver reads the flag, not the
        // view.
        loading = true;
        loadingView.setVisibility(View.VISIBLE);
    }

    private void hideLoading() {
        loading = false;
        loadingView.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.download_title_back_button:// 返回按钮
                finish();
                overridePendingTransition(R.anim.major_anim, R.anim.activity_left_out);
                break;

            // Toggles the stored media choice: a current value of 1 becomes 0 (video), and any
            // other value becomes 1 (audio).
            case R.id.download_type_text:
                int downloadType = 0;
                if (DownloadPrefs.getInstance().getDownloadMediaCheck() == 1) {
                    downloadType = 0;
                    downloadTypeText.setText("默认视频");
                    ToastUtils.showToast(app, "接下来将会下载视频");
                } else {
                    downloadType = 1;
                    downloadTypeText.setText("默认音频");
                    ToastUtils.showToast(app, "接下来将会下载音频");
                }
                DownloadPrefs.getInstance().setDownloadMediaCheck(downloadType);
                break;

            case R.id.download_all_button:
                batchDownloadSelected();
                break;

            // The start-all and stop-all buttons live in the popup; showMorePopup wires them to
            // this same listener, and the popup closes after either action.
            case R.id.start_download_all_button:
                batchDownloadAll();
                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
                break;
            case R.id.stop_download_all_button:
                pauseAllDownloads();
                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
                break;
            // Builds a new popup on each open and keeps the reference so dispatchTouchEvent can
            // close it.
            case R.id.download_more_button:
                if (popupWindow == null || !popupWindow.isShowing()) {
                    popupWindow = showMorePopup();
                }
                break;
            // Entering edit mode needs a non-empty list, which also means showVideoList has built
            // the adapter. editMode is set before the setChecked(false) calls, so any box that was
            // checked fires onCheckedChanged down the edit path and clears selections instead of
            // re-filtering.
            case R.id.download_edit:
                if (items != null && items.size() > 0) {
                    editMode = true;
                    adapter.editMode = true;
                    checkDownloadedOrHadSee.setChecked(false);
                    checkAll.setChecked(false);
                    checkDownloaded.setChecked(false);
                    completeButton.setEnabled(true);
                    defaultButtonLayout.setVisibility(View.GONE);
                    deleteButtonLayout.setVisibility(View.VISIBLE);
                    checkButtonLayout.setVisibility(View.VISIBLE);
                    checkAll.setVisibility(View.VISIBLE);
                    checkDownloaded.setVisibility(View.VISIBLE);
                    checkDownloadedOrHadSee.setText("已看过");
                    adapter.notifyDataSetChanged();
                }
                break;
            case R.id.download_delete_button:
                deleteSelected();
                break;
            // editMode is cleared before clearSelection. If the filter box was checked, unchecking
            // it then takes the non-edit path and rebuilds the list through showVideoList.
            case R.id.download_complete_button:
                if (items != null && items.size() > 0) {
                    deleteButtonLayout.setVisibility(View.GONE);
                    defaultButtonLayout.setVisibility(View.VISIBLE);
                    checkButtonLayout.setVisibility(View.GONE);
                    checkDownloadedOrHadSee.setText("已下载");
                    completeButton.setEnabled(false);
                    editMode = false;
                    adapter.editMode = false;
                    clearSelection();
                }
                break;
        }

    }

    /**
     * Unlike the other batch actions, this has no in-progress flag; the non-cancelable dialog is
     * its only barrier against repeats.
     */
    private void pauseAllDownloads() {
        if (items != null) {
            final ProgressDialog loading = LoadingDialog.create(self, "批量暂停处理中...");
            loading.setCancelable(false);
            loading.show();
            new RemoveDownloadsThread(this, loading).start();
        }
    }


    /**
     * Needs at least one selected lesson and no delete in progress. deleting is set before the
     * worker thread starts, so a second tap is ignored.
     */
    private void deleteSelected() {//删除复选框中选中的条目
        if (!deleting && selectedCount != 0) {
            if (items != null) {
                deleting = true;
                final ProgressDialog loading = LoadingDialog.create(self, "批量删除处理中...");
                loading.setCancelable(false);
                loading.show();
                new ClearDownloadsThread(this, loading).start();
            }
        }
    }

    /**
     * The bottom download button runs PendingDownloadThread, while the popup's start-all runs
     * StartDownloadThread. Both require the controller's canDownload() and no batch already
     * running.
     */
    public void batchDownloadSelected() {
        if (!batchDownloading && items != null && downloadController.canDownload()) {
            batchDownloading = true;
            final ProgressDialog loading = LoadingDialog.create(self, "批量下载处理中...");
            loading.setCancelable(false);
            loading.show();
            PendingDownloadThread thread = new PendingDownloadThread(this, loading);
            thread.start();
        }
    }

    public void batchDownloadAll() {
        if (!batchDownloading && items != null && downloadController.canDownload()) {
            batchDownloading = true;
            final ProgressDialog loading = LoadingDialog.create(self, "批量下载处理中...");
            loading.setCancelable(false);
            loading.show();
            StartDownloadThread thread = new StartDownloadThread(this, loading);
            thread.start();
        }
    }

    /**
     * Clears every finished flag and resets the counter before unchecking the three boxes, so the
     * listeners those calls fire work on state that is already cleared.
     */
    private void clearSelection() {
        if (items != null) {
            for (Object item : items) {
                if (item instanceof String) continue;
                ((PlayableCware) item).setFinished(false);
            }
        }
        selectedCount = 0;
        updateSelectionView();
        checkAll.setChecked(false);
        checkDownloadedOrHadSee.setChecked(false);
        checkDownloaded.setChecked(false);
    }

    /**
     * Everything here depends on the adapter: while it is null, neither the delete label nor the
     * header counts are updated.
     */
    final void updateSelectionView() {//复选框点击 刷新视图（包括adapter）
        if (adapter != null) {
            adapter.notifyDataSetChanged();
            deleteButton.setText("删除 ( " + selectedCount + " )");
            updateStatistics();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Object obj = parent.getItemAtPosition(position);
        if (obj instanceof String) return;
        PlayableCware video = (PlayableCware) obj;
        // In edit mode a tap only toggles the lesson's finished flag and moves selectedCount by
        // exactly one.
        if (editMode) {
            boolean checked = !video.getFinished();
            video.setFinished(checked);// 如果它之前是true则更改为false,否则true
            if (video.getFinished()) {
                selectedCount++;
            } else {
                selectedCount--;
            }
            updateSelectionView();// 刷新页面状态
        } else {
            // Outside edit mode a guest is stopped by the purchase dialog on ware description "0".
            // A logged-in user without the download-open flag is stopped unless the lesson already
            // has status 1.
            if (!PageExtra.isLogin()) {
                if (video.getWareDesc().equals("0")) {
                    purchaseTip.checkPurchase(false);
                    return;
                }
            } else {
                purchaseState = courseDataManager.getDownloadOpen(this.courseId, PageExtra.getUid());
                if (purchaseState != 1 && video.getDownloadStatus() != 1) {
                    ToastUtils.showToast(this, "购买课程7天后才能下载");
                    return;
                }
            }

            // The filtered list shows fewer rows than items, so the position in items is used.
            position = items.indexOf(video);
            // A lesson in the downloading list is paused. Otherwise status 0 starts a download, 1
            // plays and 4 retries; 1 and 4 are the values the receiver writes on completion and
            // failure. Both download paths also need canDownload(), and any other status does
            // nothing.
            DownloadPosition index = new DownloadPosition(position);
            if (downloadController.getDownloadingList().contains(index)) {
                downloadController.onPause(index, video);
                adapter.notifyDataSetChanged();
            } else {
                // checkMediaMode is called before the status branch, so it runs even when the tap
                // ends in playback.
                int downloadState = downloadController.checkMediaMode(video, "1");
                if (video.getDownloadStatus() == 0) {
                    if (downloadController.canDownload()) {
                        downloadController.startDownload(index, video, downloadState);
                        adapter.notifyDataSetChanged();
                    }
                } else if (video.getDownloadStatus() == 1) {
                    playVideo(position);
                } else if (video.getDownloadStatus() == 4) {
                    if (downloadController.canDownload()) {
                        downloadController.onRetry(index, video, downloadState);
                        adapter.notifyDataSetChanged();
                    }
                }
            }
            // 更新顶部显示数据
            updateStatistics();
        }
    }

    private void playVideo(int position) {
        // Opens the player only when this screen was not launched with fromPlayer true. The player
        // gets the whole items list and an index into it, and the length is read from that same
        // index, so String entries travel along too.
        fromPlayer = getIntent().getBooleanExtra("fromPlayer", false);
        if (!fromPlayer) {

            Intent intent = new Intent(DownLoadListActivity.this, PlayController.class);
            Bundle b = new Bundle();
            b.putInt("index", position);
            b.putString("cwID", classId);
            b.putString("cwareID", cwareId);
            b.putString("cwareUrl", cwareUrl);
            b.putSerializable("videos", items);
            b.putInt("length", ((PlayableCware) items.get(position)).getLength());
            intent.putExtras(b);
            DownLoadListActivity.this.startActivity(intent);
        }
    }

    /**
     * index counts every entry, Strings included, so these DownloadPosition values match the ones
     * built in onItemClick. Lessons with a status above 1 that are still in the downloading list
     * become status 4. Then the whole list is cleared and the rows are refreshed.
     */
    private void cancelAllDownloads() {
        if (items != null) {
            int index = 0;
            for (Object item : items) {
                if (item instanceof PlayableCware) {
                    PlayableCware cw = (PlayableCware) item;
                    if (cw != null) {
                        DownloadPosition downIndex = new DownloadPosition(index);
                        if (cw.getDownloadStatus() > 1 && downloadController.getDownloadingList().contains(downIndex)) {
                            cw.setDownloadStatus(4);
                        }
                    }
                }
                index++;
            }
            downloadController.getDownloadingList().clear();
            refreshList();
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean isChecked) {
        switch (button.getId()) {
            // In edit mode this box selects every watched lesson that counts as local data, the
            // same rule updateStatistics uses for studied lessons.
            case R.id.check_downloaded_or_hadsee:// 已下载（非编辑状态）/已看过（编辑状态）复选框
                showDownloaded = isChecked;
                if (!editMode) {
                    showVideoList();
                    break;
                } else if (isChecked) {// 编辑状态下点击
                    // Unchecking the other two boxes first fires their listeners, which clear all
                    // selections; the loop below then sets the new selection, so this order must
                    // stay.
                    checkAll.setChecked(false);
                    checkDownloaded.setChecked(false);
                    selectedCount = 0;
                    for (Object item : items) {
                        if (item instanceof String) continue;
                        PlayableCware cw = (PlayableCware) item;
                        boolean localdata = PageExtra.isLogin() || cw.getWareDesc().equals(
                                "1");
                        if (cw.isWatched() && localdata) {// 已看过的视频选中
                            cw.setFinished(true);
                            selectedCount++;
                        } else {
                            cw.setFinished(false);
                        }
                    }
                } else {
                    selectedCount = 0;
                    for (Object item : items) {
                        if (item instanceof String) continue;
                        PlayableCware cw = (PlayableCware) item;
                        cw.setFinished(false);
                    }
                }
                updateSelectionView();
                break;
            // Selects lessons with status 1 that count as local data, matching the downloaded rule
            // in updateStatistics.
            case R.id.check_downloaded:
                if (isChecked) {
                    checkAll.setChecked(false);
                    checkDownloadedOrHadSee.setChecked(false);
                    selectedCount = 0;
                    for (Object item : items) {
                        if (item instanceof String) continue;
                        PlayableCware cw = (PlayableCware) item;
                        boolean localdata = PageExtra.isLogin() || cw.getWareDesc().equals(
                                "1");
                        if (cw.getDownloadStatus() == 1 && localdata) {
                            selectedCount++;
                            cw.setFinished(true);// 选中
                        } else {
                            cw.setFinished(false);
                        }
                    }
                } else {
                    selectedCount = 0;
                    for (Object item : items) {
                        if (item instanceof String) continue;
                        PlayableCware cw = (PlayableCware) item;
                        cw.setFinished(false);
                    }
                }
                updateSelectionView();
                break;
            // Select-all counts only PlayableCware entries. For example, 3 section headers and 12
            // lessons give a count of 12.
            case R.id.check_all:
                if (isChecked) {// 选中
                    checkDownloadedOrHadSee.setChecked(false);
                    checkDownloaded.setChecked(false);

                    selectedCount = 0;
                    for (Object item : items) {
                        if (item instanceof String) continue;
                        PlayableCware cw = (PlayableCware) item;
                        cw.setFinished(true);
                        selectedCount++;
                    }
                } else {
                    selectedCount = 0;
                    for (Object item : items) {
                        if (item instanceof String) continue;
                        PlayableCware cw = (PlayableCware) item;
                        cw.setFinished(false);

                    }
                }
                updateSelectionView();
                break;
        }

    }

    /**
     * The first open inflates the view, wires its two buttons, shows it invisible under the more
     * button, and posts message -100 to handler2 after 200 ms. Later opens reuse the view and
     * center it: a popup 300 wide under a button 100 wide gets an x offset of -(300-100)/2 = -100.
     * getWidth() is 0 until the view has been laid out, so that offset only works after the first
     * show.
     */
    final PopupWindow showMorePopup() {
        final PopupWindow popupWindow;
        if (popupView == null) {
            popupView = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.download_button_dialog, null);
            Button downloadAllButton = (Button) popupView.findViewById(R.id.start_download_all_button);
            downloadAllButton.setOnClickListener(this);
            Button stopDownloadAllButton = (Button) popupView.findViewById(R.id.stop_download_all_button);
            stopDownloadAllButton.setOnClickListener(this);
            popupWindow = new PopupWindow(popupView, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT, false);
            popupView.setVisibility(View.INVISIBLE);
            popupWindow.setContentView(popupView);
            popupWindow.showAsDropDown(moreButton);
            handler2.sendEmptyMessageDelayed(-100, 200);
        } else {
            popupWindow = new PopupWindow(popupView, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT, false);
            popupView.setVisibility(View.VISIBLE);
            popupWindow.setContentView(popupView);
            popupWindow.showAsDropDown(moreButton, -(popupView.getWidth() - moreButton
                    .getWidth()) / 2, 2);
        }
        return popupWindow;
    }

    private AbsListView.OnScrollListener scrollListener = new DownLoadListScrollListener(this);

    @Override
    public boolean dispatchTouchEvent(MotionEvent motionEvent) {
        // While the popup is showing, the first touch on the activity only closes it and is
        // consumed, so it never reaches the list or buttons.
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
            popupWindow = null;
            return true;
        }
        return super.dispatchTouchEvent(motionEvent);
    }

    /**
     * Cancels every queued request tagged "DownLoadListActivity", the tag all three requests in
     * this class use.
     */
    @Override
    protected void releaseResources() {
        // 取消所有网络请求
        BaseApplication.getInstance().cancelPendingRequests("DownLoadListActivity");
    }

    /**
     * 下载广播接收器
     */
    public class DownloadReceiver extends BroadcastReceiver {
        /**
         * Applies download broadcasts to items, but only outside loading and edit mode, so rows
         * never change under a rebuild or a selection.
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            if (loading || editMode) return;
            int cmd = intent.getIntExtra("cmd", -1);
            Serializable indexExtra = intent.getSerializableExtra("index");
            DownloadPosition downloadIndex = indexExtra instanceof DownloadPosition ? (DownloadPosition) indexExtra : null;
            String cwID = intent.getStringExtra("cwareID");

            // A broadcast for another cware is ignored; one with no cware id is still handled.
            if (StringUtils.isNotEmpty(cwID) && !cwID.equals(cwareId)) {
                return;
            }
            if (items == null) return;
            // Every command except 0 needs an index inside items, and cmd 0 uses none. An intent
            // without cmd reads as -1 and is handled as a failure.
            if (cmd != 0 && (downloadIndex == null || downloadIndex.getIndex() < 0
                    || downloadIndex.getIndex() >= items.size())) {
                return;
            }
            switch (cmd) {
                case -1:
                    // Failure: status 4 makes the lesson retryable in onItemClick, and its
                    // position leaves the downloading list.
                    Object obj = items.get(downloadIndex.getIndex());
                    if (obj == null) return;
                    if (obj instanceof String) return;

                    ToastUtils.showToast(context, "下载失败");
                    PlayableCware video = (PlayableCware) items.get(downloadIndex.getIndex());
                    video.setDownloadStatus(4);
                    try {
                        downloadController.getDownloadingList().remove(downloadIndex);
                        refreshList();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case 0:
                    // The toast appears only when offline, but every download is cancelled in
                    // either case.
                    if (!NetworkUtils.isConnected(context)) {
                        ToastUtils.showToast(context, "网络异常，取消全部下载");
                    }
                    cancelAllDownloads();
                    break;

                case 5://下载进度
                    // Copies byte counts and percent from the extras, each defaulting to 0 when
                    // absent.
                    if (!updatesEnabled) return;
                    Object progressItem = items.get(downloadIndex.getIndex());
                    if (progressItem == null) return;
                    if (progressItem instanceof String) return;
                    int downloadSize = intent.getIntExtra("downloadSize", 0);
                    int size = intent.getIntExtra("size", 0);
                    int percent = intent.getIntExtra("percent", 0);
                    PlayableCware video1 = (PlayableCware) items.get(downloadIndex.getIndex());
                    video1.setDownloadSize(downloadSize);
                    video1.setSize(size);
                    video1.setPercent(percent);
                    refreshList();
                    break;

                case 6://下载暂停
                    if (!updatesEnabled) return;
                    Object pausedItem = items.get(downloadIndex.getIndex());
                    if (pausedItem == null) return;
                    if (pausedItem instanceof String) return;
                    ((PlayableCware) items.get(downloadIndex.getIndex())).setPaused(true);
                    refreshList();
                    break;
                case 7://解压失败
                    // The lesson is marked 4 either way; the free-space check on the task's stored
                    // path only picks which message is shown.
                    Object unzipFailedItem = items.get(downloadIndex.getIndex());
                    if (unzipFailedItem == null) return;
                    if (unzipFailedItem instanceof String) return;

                    PlayableCware video6 = (PlayableCware) items.get(downloadIndex.getIndex());
                    video6.setDownloadStatus(4);
                    if (FileUtils.hasFreeSpace(courseDataManager.getTaskState(cwareId, video6.getVideoId()))) {
                        ToastUtils.showToast(context, "解压失败，请重新下载或联系客服");
                    } else {
                        ToastUtils.showToast(context, "解压失败，存储卡空间不足");
                    }
                    try {
                        downloadController.getDownloadingList().remove(downloadIndex);
                        refreshList();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case 8://下载完成
                    // Completion removes the position from the downloading list, sets the
                    // downloaded size to the full size, sets status 1 and stores the local path
                    // from the record store, then refreshes both the rows and the header counts.
                    Object completedItem = items.get(downloadIndex.getIndex());
                    if (completedItem == null) return;
                    if (completedItem instanceof String) return;
                    downloadController.getDownloadingList().remove(downloadIndex);
                    PlayableCware video8 = (PlayableCware) items.get(downloadIndex.getIndex());
                    video8.setDownloadSize(video8.getSize());
                    video8.setDownloadStatus(1);
                    String path = courseDataManager.getTaskState(cwareId, video8.getVideoId());
                    video8.setLocalPath(path);
                    refreshList();
                    updateStatistics();
                    break;
            }
        }
    }
}
