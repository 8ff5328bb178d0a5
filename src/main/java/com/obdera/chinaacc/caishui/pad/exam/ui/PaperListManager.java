/*
 * Loads, caches and shows the papers under one chapter or test point in the activity's
 * pull-to-refresh list. setCenter makes a centre current and either shows its cached list or calls
 * loadPapers. loadPapers uses local data, the network or neither, and in each branch posts message
 * 22 with the centre id to the shared handler. Network results come back through cachePapers,
 * which stores non-empty lists by centre id but shows one only if its centre is still current, so
 * a late reply for a different centre does not replace the list on screen. A pull refresh runs
 * fetchPapers again for the current centre.
 */
package com.obdera.chinaacc.caishui.pad.exam.ui;

import android.os.Handler;
import android.widget.TextView;

import com.obdera.chinaacc.caishui.pad.R;
import com.obdera.chinaacc.caishui.pad.app.entity.PageExtra;
import com.obdera.chinaacc.caishui.pad.exam.adapter.PaperListAdapter;
import com.obdera.chinaacc.caishui.pad.exam.entity.CenterInfo;
import com.obdera.chinaacc.caishui.pad.exam.entity.PaperInfo;
import com.obdera.chinaacc.caishui.pad.exam.task.DataSaveRequest;
import com.obdera.chinaacc.caishui.pad.exam.task.PaperListRequest;
import com.obdera.frame.activity.BaseApplication;
import com.obdera.frame.cache.DataLoadChecker;
import com.obdera.frame.config.AppConfig;
import com.obdera.lib.crypto.EncryptUtil;
import com.obdera.lib.util.NetworkUtils;
import com.obdera.lib.util.StringUtils;
import com.obdera.lib.widget.ToastUtils;
import com.obdera.lib.widget.XListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

/**
 * 试卷列表管理
 */
public class PaperListManager {
    private TextView centerTitleView;

    // 页面引用
    CenterPaperActivity activity;

    // 试卷列表
    XListView listView;

    // 适配器引用
    private PaperListAdapter adapter;

    // 数据库处理
    private com.obdera.chinaacc.caishui.pad.exam.dao.CenterPaperDao dataManager;

    // 试卷列表的线程处理
    Handler handler;

    // 缓存的试卷列表结果
    private HashMap<String, ArrayList<PaperInfo>> paperCache;

    /**
     * Null until setCenter runs; cachePapers and the refresh listener read its id, so setCenter
     * must come first.
     */
    CenterInfo currentCenter;

    public PaperListManager(CenterPaperActivity activity, Handler handler) {
        this.activity = activity;
        this.handler = handler;
        this.dataManager = new com.obdera.chinaacc.caishui.pad.exam.dao.CenterPaperDao(
                activity);

        this.paperCache = new HashMap<String, ArrayList<PaperInfo>>();

        initViews();
    }

    public void initViews() {
        listView = (XListView) activity
                .findViewById(R.id.examPaperListView);
        centerTitleView = (TextView) activity
                .findViewById(R.id.centerTitleTextView);

        listView.setPullRefreshEnable(true);
        // Only pull-down refresh is on; there is no load-more at the bottom.
        listView.setPullLoadEnable(false);

    }

    /**
     * 外部结果返回，进行缓存
     */
    public void cachePapers(String centerID, ArrayList<PaperInfo> paperList) {
        if (centerID == null) {
            return;
        }

        // Null or empty results are not cached, but they are still shown below if their centre is
        // current.
        if (paperList != null && !paperList.isEmpty()) {
            // 默认将试卷列表进行缓存
            paperCache.put(centerID, paperList);
        }

        // 判断试卷列表对应的center是不是当前要显示的章节/考点
        if (centerID.equals(currentCenter.getCenterId())) {
            showPapers(paperList);
        }
    }

    /**
     * 显示章节/考点下的试卷列表
     */
    private void showPapers(ArrayList<PaperInfo> paperList) {
        activity.hideLoading();

        // A new adapter is built on every show, and refreshAdapter redraws only the latest one.
        adapter = new PaperListAdapter(activity, paperList, currentCenter);
        listView.setAdapter(adapter);
    }

    /**
     * 设置当前章节/考点并显示其试卷列表
     */
    public void setCenter(CenterInfo center) {
        currentCenter = center;

        // 先查询有没有缓存，有则显示，没有则加载
        ArrayList<PaperInfo> paperList = paperCache.get(currentCenter.getCenterId());
        if (paperList != null && !paperList.isEmpty()) {
            showPapers(paperList);
        } else {
            loadPapers(currentCenter.getCenterId());
        }

        centerTitleView.setText(center.getCenterName());

        // 设置点击刷新的标识
        listView.setRefreshCallback(new PaperListRefreshListener(this),
                "EXAM_PAPER_ID" + currentCenter.getCenterId());
    }

    /**
     * 加载指定章节/考点下的试卷列表
     *
     * @param centerID 章节/考点id
     */
    private void loadPapers(String centerID) {

        // Local data is used only when DataLoadChecker reports that the interface-plus-centre key
        // needs no update and the database holds papers for this centre and user; otherwise the
        // network is used, and without it a toast is shown.
        if (!DataLoadChecker
                .needsUpdate(1, AppConfig.getInstance().getProperties()
                        .getProperty("EXAM_QZ_PAPER_INTERFACE")
                        + centerID)
                && dataManager.hasPapers(centerID,
                        PageExtra.getUid())) {
            // 本地有数据，不再请求, 前台展示
            handler.sendMessage(handler
                    .obtainMessage(
                            22,
                            centerID));
        } else if (NetworkUtils.isNetworkAvailable(activity)) {
            handler.sendMessage(handler
                    .obtainMessage(
                            22,
                            centerID));
            // The message is sent before the request is queued, so the handler runs for this
            // centre while the request is pending.
            fetchPapers(centerID);
        } else {
            // 网络无连接
            ToastUtils.showToast(activity, "请连接网络");
            handler.sendMessage(handler
                    .obtainMessage(
                            22,
                            centerID));
            // With no network, nothing else would hide the loading panel.
            activity.hideLoading();
        }

    }

    /**
     * 查询指定章节/考点下的试卷列表
     */
    public void fetchPapers(String centerID) {

        // Puts the list into its refreshing state before the request is queued.
        listView.startRefresh();

        Map<String, String> paramsMap = new HashMap<String, String>();
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        String dateString = dateFormat.format(new Date());
        paramsMap.put(
                "pkey",
                EncryptUtil.encrypt(centerID
                        + dateString
                        + AppConfig.getInstance().getProperties()
                        .getProperty("PERSONAL_KEY4")));

        paramsMap.put("time", dateString);
        paramsMap.put("centerID", centerID);
        paramsMap.put("platformSource", "7");
        paramsMap.put("random", String.valueOf(new Random().nextLong()));
        // 请求试卷列表
        String paperListUrl = StringUtils.buildUrl(AppConfig.getInstance().getProperties()
                .getProperty("examapi")
                + AppConfig.getInstance().getProperties()
                .getProperty("EXAM_QZ_PAPER_INTERFACE"), paramsMap);
        // 加载试卷列表信息
        BaseApplication
                .getInstance()
                .getRequestQueue()
                .add(new PaperListRequest(centerID, handler, activity,
                        paperListUrl, new PaperErrorListener(this)));

        // 加载试卷分段信息
        fetchPaperParts(centerID);

    }

    /**
     * 请求考点下试卷的分段信息
     *
     * @param centerID 考点id
     */
    private void fetchPaperParts(String centerID) {
        // The network is checked here too, because fetchPapers is also reached from a pull
        // refresh, which does not test it first.
        if (NetworkUtils.isNetworkAvailable(activity)) {
            Map<String, String> paramsMap = new HashMap<String, String>();
            paramsMap.put("centerID", centerID);
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
            String dateString = dateFormat.format(new Date());
            // Unlike the paper request, this pkey leaves out the centre id and uses only the date
            // and the configured key.
            paramsMap.put("pkey", EncryptUtil.encrypt(dateString
                    + AppConfig.getInstance().getProperties()
                    .getProperty("PERSONAL_KEY4")));
            paramsMap.put("time", dateString);
            paramsMap.put("platformSource", "7");
            paramsMap.put("random", String.valueOf(new Random().nextLong()));
            String paperPartDownloadUrl = StringUtils.buildUrl(AppConfig.getInstance().getProperties()
                    .getProperty("examapi")
                    + AppConfig.getInstance().getProperties()
                    .getProperty("EXAM_QZ_PAPERPART_INTERFACE"),
                    paramsMap);

            // 加载试卷分段信息
            BaseApplication
                    .getInstance()
                    .getRequestQueue()
                    .add(new DataSaveRequest(handler, activity,
                            paperPartDownloadUrl, new EmptyErrorListener(this)));
        }

    }

    /**
     * 刷新试卷列表显示
     */
    public void refreshAdapter() {
        // Null until the first list is shown.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    public void clearCache() {
        // Replaces the map, so earlier lists are dropped and setCenter loads them again.
        paperCache = new HashMap<String, ArrayList<PaperInfo>>();
    }

}
