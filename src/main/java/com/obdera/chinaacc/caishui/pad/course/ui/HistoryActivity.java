/*
 * Shows a subject's listening history in a grid with the total listening time, and starts the
 * player for a chosen entry. On creation it reads history rows from the local database. For
 * logged-in users it then either uploads recent local changes or asks the server for the next
 * study time; separate listener classes handle the responses. Returning to the screen reloads the
 * list, and finishing reports 90 or 0 depending on whether a video was played from a non-empty
 * list.
 */
package com.obdera.chinaacc.caishui.pad.course.ui;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Html;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.FormRequest;
import com.obdera.chinaacc.caishui.pad.R;
import com.obdera.chinaacc.caishui.pad.app.config.CourseFileConfig;
import com.obdera.chinaacc.caishui.pad.app.entity.PageExtra;
import com.obdera.chinaacc.caishui.pad.course.adapter.CourseHistoryAdapter;
import com.obdera.chinaacc.caishui.pad.course.db.CourseRecordStore;
import com.obdera.chinaacc.caishui.pad.course.db.HistoryDao;
import com.obdera.chinaacc.caishui.pad.course.db.VideoDao;
import com.obdera.chinaacc.caishui.pad.course.model.CourseDetail;
import com.obdera.chinaacc.caishui.pad.course.model.PlayableCware;
import com.obdera.chinaacc.caishui.pad.course.model.StudyPlan;
import com.obdera.chinaacc.caishui.pad.player.PlayController;
import com.obdera.frame.activity.BaseActivity;
import com.obdera.frame.activity.BaseApplication;
import com.obdera.frame.config.AppConfig;
import com.obdera.lib.crypto.EncryptUtil;
import com.obdera.lib.util.DateUtil;
import com.obdera.lib.util.NetworkUtils;
import com.obdera.lib.util.StringUtils;
import com.obdera.lib.widget.ToastUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

public class HistoryActivity extends BaseActivity {
    private GridView historyGrid;
    private String subjectId;
    private CourseHistoryAdapter historyAdapter;
    private TextView learnTimeText;
    private Button backButton;
    ArrayList<StudyPlan> historyList;
    private TextView titleText;
    CourseRecordStore historyDao;
    /**
     * Set once the player is launched, and decides the result code in finishWithResult.
     */
    private boolean hasPlayed = false;

    private View.OnClickListener backClickListener = new HistoryClearListener(this);
    private AdapterView.OnItemClickListener itemClickListener = new HistoryItemClickListener(
            this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // loadHistory uses subjectId and the views, which initConfig and initViews assign, so it
        // must run after they have run.
        loadHistory();
    }

    @Override
    protected void initWindow() {
        setContentView(R.layout.course_history_layout);
    }

    @Override
    protected void initListeners() {
    }

    private void loadHistory() {
        historyList = HistoryDao.getHistoryVideos(subjectId,
                PageExtra.getUid());
        // Logged-in users start a sync and are not sent away on an empty list; guests with no rows
        // see a toast and the screen closes.
        if (PageExtra.isLogin()) {
            syncHistory();
            if (!historyList.isEmpty())
                showHistory();
        } else {
            if (!historyList.isEmpty())
                showHistory();
            else {
                ToastUtils.show(this, "没有听课记录");
                finish();
            }
        }
    }

    private void syncHistory() {
        // Recently changed records come from the HistoryDao in the history package, not the db
        // one, for the current user and subject.
        List changedHistory = com.obdera.chinaacc.caishui.pad.course.history.HistoryDao.loadRecentBySubject(
                PageExtra.getUid(), PageExtra.getSubjectId());
        // An upload needs both a connection and at least one changed record; otherwise the next
        // study time is fetched, which itself does nothing offline.
        if (NetworkUtils.isConnected(self) && changedHistory != null && !changedHistory.isEmpty()) {
            Properties props = AppConfig.getInstance().getProperties();
            Map<String, String> map = new HashMap<String, String>();
            String ptime = DateUtil.format(new Date());
            String history = com.obdera.chinaacc.caishui.pad.course.history.HistoryDao.toJson(changedHistory);
            // The signature is the encrypted concatenation of the payload, the request time and
            // the configured key, in the form CourseHistorySync posts the same call. The server
            // gets the same time, so both inputs must use the same string.
            String pkey = history + ptime + props.getProperty("PERSONAL_KEY3");
            pkey = EncryptUtil.encrypt(pkey);
            map.put("pkey", pkey);
            // The upload names its time field time, while fetchNextStudyTime uses ptime.
            map.put("time", ptime);
            map.put("history", history);
            map.put("platformSource", "1");
            String url = props.getProperty("courseapi")
                    + props.getProperty("COURSE_HISTORY_SAVENEXTBEGINETIME_INTERFACE");
            HistoryUploadSuccessListener listener = new HistoryUploadSuccessListener(
                    this);
            HistoryUploadErrorListener error = new HistoryUploadErrorListener(
                    this);
            // A POST form, the history JSON among its fields.
            FormRequest request = new FormRequest(url, listener, error);
            try {
                // formParams is declared to throw AuthFailureError; if it does, the request is
                // still queued without these fields.
                request.formParams().putAll(map);
            } catch (AuthFailureError e) {
                e.printStackTrace();
            }
            // Sent on the application's shared Volley queue; the upload listeners handle the
            // outcome.
            BaseApplication.getInstance().getRequestQueue().add(request);
        } else {
            fetchNextStudyTime(PageExtra.getUid(), PageExtra.getSubjectId());
        }

    }

    public void fetchNextStudyTime(String uid, String courseId) {
        // An empty course id or no connection makes this call do nothing.
        if (StringUtils.isEmpty(courseId))
            return;
        if (NetworkUtils.isConnected(self)) {
            Properties props = AppConfig.getInstance().getProperties();
            Map<String, String> map = new HashMap<String, String>();
            String ptime = DateUtil.format(new Date());
            // This signature joins uid, course id and time with a different configured key before
            // encrypting, and the same ptime string is sent alongside it.
            String pkey = uid + courseId + ptime
                    + props.getProperty("PERSONAL_KEY");
            pkey = EncryptUtil.encrypt(pkey);
            map.put("pkey", pkey);
            map.put("ptime", ptime);
            map.put("uid", uid);
            map.put("courseid", courseId);
            map.put("platformSource", "7");
            // The parameters go into the URL query, and the three-argument StringRequest issues a
            // GET.
            String url = StringUtils.buildUrl(props.getProperty("courseapi")
                    + props.getProperty("COURSE_HISTORY_GETNEXTBEGINETIME_INTERFACE"),
                    map);
            HistoryFetchSuccessListener listener = new HistoryFetchSuccessListener(
                    this);
            HistoryFetchErrorListener error = new HistoryFetchErrorListener(
                    this);
            StringRequest request = new StringRequest(url, listener, error);
            BaseApplication.getInstance().getRequestQueue().add(request);
        }
    }

    /**
     * Reloads the rows and redraws the grid and the total time.
     */
    final void refreshHistory() {
        historyList = HistoryDao.getHistoryVideos(subjectId,
                PageExtra.getUid());
        if (historyList != null)
            showHistory();
        else {
            ToastUtils.show(getApplicationContext(), "没有听课记录");
            finish();
        }
    }

    @Override
    protected void initConfig() {
        subjectId = PageExtra.getSubjectId();
        historyDao = new CourseRecordStore(this);
    }

    @Override
    protected void onRestart() {
        // On coming back, for example from the player, the rows are reloaded so that new positions
        // and times appear.
        super.onRestart();
        // 获取历史记录集合
        historyList = HistoryDao.getHistoryVideos(subjectId,
                PageExtra.getUid());
        // 展示历史记录数据
        showHistory();
    }

    @Override
    protected void initViews() {
        backButton = (Button) findViewById(R.id.backButton);
        learnTimeText = (TextView) findViewById(R.id.textviewLearnTime);
        historyGrid = (GridView) findViewById(R.id.gridviewHistory);
        // A transparent selector hides the default highlight on grid items.
        historyGrid.setSelector(new ColorDrawable(0));
        titleText = (TextView) findViewById(R.id.titlebarText);
    }

    @Override
    protected void initData() {
        backButton.setOnClickListener(backClickListener);
        historyGrid.setOnItemClickListener(itemClickListener);
    }

    private void showHistory() {
        titleText.setText(PageExtra.getSubjectName() + " 听课记录");
        // 获取用户的总学习时间

        int playTime = HistoryDao.getTotalPlayTime(subjectId,
                PageExtra.getUid()) / 1000;
        // 设置此科目听课总时长
        String time = formatDuration(playTime);

        // playTime is the getTotalPlayTime sum divided by 1000, so formatDuration receives whole
        // seconds; fromHtml renders the font tags it emits.
        learnTimeText.setText(Html.fromHtml("此科目听课总时长" + time));
        // 创建适配器
        historyAdapter = new CourseHistoryAdapter(this, historyList);
        // 为GridView设置适配器
        historyGrid.setAdapter(historyAdapter);
    }

    void playHistoryVideo(int cwareId, int pos) {
        // The videos are loaded with CourseFileConfig.key and the user id, and pos is turned into
        // a list index by VideoDao.indexOfVideo.
        List<PlayableCware> videoList = VideoDao.getPartVideoList(
                cwareId + "", CourseFileConfig.key, PageExtra.getUid());
        CourseDetail cware = HistoryDao.getCwareById(cwareId + "");
        // With no videos a toast is shown and the player is not started.
        if (videoList == null || videoList.size() <= 0) {
            ToastUtils.show(this, R.string.course_no_video);
            return;
        }
        int index = VideoDao.indexOfVideo(videoList, pos);
        launchPlayer(index, cware, videoList);
    }

    private void launchPlayer(int index, CourseDetail detail,
            List<PlayableCware> videoList) {
        Intent intent = new Intent(this, PlayController.class);
        Bundle bundle = new Bundle();
        // 视频索引
        bundle.putInt("index", index);
        // The extras follow getCwareById's mapping: cwID takes CwID, cwareID the CWARE _id, cName
        // the courseware name and cwareUrl its URL.
        bundle.putString("cwID", detail.getCwareId());
        bundle.putString("cwareID", detail.getVideoId());
        bundle.putString("cName", detail.getNextBeginTime());
        bundle.putString("cwareUrl", detail.getUpdateTime());
        // 视频list
        bundle.putSerializable("videos", (ArrayList<PlayableCware>) videoList);
        // length comes from the chosen video, so index must lie within videoList.
        bundle.putInt("length", videoList.get(index).getLength());
        intent.putExtras(bundle);
        // Set before the start, so that finishWithResult later reports 90.
        hasPlayed = true;
        startActivity(intent);
    }

    /**
     * Builds HTML pieces for hours, minutes and seconds; minutes become hours only above 60, and
     * seconds are shown only when the whole input is under 60. Example: 3725 gives 62 min 5 s,
     * then 1 hour 2 min, so only hours and minutes appear; 3600 gives 60 minutes; 45 gives 45
     * seconds; 0 gives 0 seconds.
     */
    private String formatDuration(int seconds) {
        StringBuffer sb = new StringBuffer();
        int min = 0;
        int hour = 0;
        int second = seconds;
        // 秒数到分钟
        if (second >= 60) {
            min = second / 60;
            second = second % 60;
        }
        // 分钟到小时
        if (min > 60) {
            hour = min / 60;
            min = min % 60;
        }
        if (hour > 0) {
            sb.append("<font color=#E05A39 >  " + hour + " </font>小时");
        }
        if (min > 0) {
            sb.append("<font color=#E05A39 >  " + min + " </font>分");
        }
        if ((second >= 0) && (seconds < 60)) {

            sb.append("<font color=#E05A39 >  " + second + " </font>秒");
        }
        return sb.toString();
    }

    @Override
    protected void releaseResources() {
    }

    final void finishWithResult() {
        // Result 90 needs a non-empty list and a launched player; anything else gives 0, which
        // CourseMainActivity treats as not resumable.
        if (historyList == null || historyList.isEmpty() || !hasPlayed)
            setResult(0);
        else
            setResult(90);
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is routed through finishWithResult, so the caller gets a result code
        // whenever back closes this screen.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finishWithResult();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
