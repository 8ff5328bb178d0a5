/*
 * Shows the practice paper list for the subject whose id and name come from PageExtra, together
 * with done-question and accuracy totals from the local database. onCreate builds one handler,
 * then a PaperListManager and a CenterController that both post to it. The controller's update
 * receiver is registered only between onStart and onStop. On each resume the stored subject id and
 * purchase mode are compared with PageExtra: unchanged values just redraw the list, while changed
 * ones clear the paper cache and reload the centres through the controller. A fromPlayer intent
 * flag chooses between the main and the secondary title bar and decides whether the back key gets
 * default handling.
 */
package com.obdera.chinaacc.caishui.pad.exam.ui;

import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdera.chinaacc.caishui.pad.R;
import com.obdera.chinaacc.caishui.pad.app.entity.PageExtra;
import com.obdera.chinaacc.caishui.pad.app.ui.ModelApplication;
import com.obdera.chinaacc.caishui.pad.exam.entity.CenterInfo;
import com.obdera.frame.activity.BaseActivity;

import java.util.ArrayList;

/**
 * 章节/考点练习列表
 */
public class CenterPaperActivity extends BaseActivity {

    private CenterPaperActivity activity;

    private TextView titleTextView;

    private Button backButton;

    /**
     * Subject id of the last load; set to "-1" when PageExtra has none, so the equals call in
     * onResume never meets null.
     */
    String centerId;

    private View loadingDialog;

    com.obdera.chinaacc.caishui.pad.exam.dao.CenterPaperDao dataManager;
    private com.obdera.chinaacc.caishui.pad.exam.dao.ExamDao statsDao;

    CenterController controller;

    PaperListManager paperListManager;

    /**
     * Purchase mode at the last load; if it changes, onResume reloads even when the subject is the
     * same.
     */
    private boolean myCourseMode;

    protected String pageTitle;

    private TextView totalExamText;
    private TextView rightExamText;

    private Button titleButton;
    Handler handler3;

    public int index = -1;

    private View progressBar;
    private View loadTextView;
    // 二级标题
    private View secondTitleView;
    private View mainTitleView;

    private RelativeLayout mainLayout;
    // 二级标题区的全局变量
    private TextView titleTextView2;
    private String title;
    private ModelApplication app;
    private boolean fromPlayer;

    @Override
    protected void initWindow() {
    }

    @Override
    protected void initConfig() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.exam_main_layout);
        // The handler must exist before setupData, which passes it to PaperListManager and
        // CenterController; swapping these calls would give both of them a null handler.
        initHandler();
        setupData();
        // Runs after setupData because it reads the title that setupData sets.
        setupViews();
    }

    @Override
    protected void onStart() {
        // Pairs with the unregister in onStop, so updates are received only while the page is
        // visible.
        controller.registerUpdateReceiver();
        super.onStart();
    }

    @Override
    protected void onStop() {
        controller.unregisterUpdateReceiver();
        super.onStop();
    }


    private void setupViews() {
        titleTextView2 = (TextView) activity
                .findViewById(R.id.centerTextView);
        mainLayout = (RelativeLayout) activity
                .findViewById(R.id.examMainLayout);
        mainTitleView = activity.findViewById(R.id.mainTitleLayout);
        secondTitleView = activity.findViewById(R.id.secondTitleLayout);
        backButton = (Button) activity
                .findViewById(R.id.backButton);
        backButton.setOnClickListener(new BackClickListener(this));
        // Defaults to false, which shows the main title bar and leaves the back key blocked in
        // onKeyDown.
        this.fromPlayer = activity.getIntent().getBooleanExtra("fromPlayer", false);
        if (fromPlayer) {
            mainLayout.setBackgroundResource(R.drawable.back);
            mainLayout.setPadding(5, 5, 5, 5);
            mainTitleView.setVisibility(View.GONE);
            secondTitleView.setVisibility(View.VISIBLE);
        } else {
            mainTitleView.setVisibility(View.VISIBLE);
            secondTitleView.setVisibility(View.GONE);
        }
        // The secondary title uses the same subject name plus the practice suffix as the main
        // title.
        if (title != null) {
            titleTextView2.setText(PageExtra.getSubjectName()
                    + getString(R.string.title_practise));
        }
    }

    private void setupData() {

        activity = this;
        app = (ModelApplication) activity.getApplicationContext();
        statsDao = new com.obdera.chinaacc.caishui.pad.exam.dao.ExamDao(activity);
        dataManager = new com.obdera.chinaacc.caishui.pad.exam.dao.CenterPaperDao(
                activity);

        titleButton = (Button) activity.findViewById(R.id.titlebarButton);

        // 隐藏购买课程按钮
        Button rightButton = (Button) findViewById(R.id.title_buy_class_button);
        rightButton.setVisibility(View.GONE);

        totalExamText = (TextView) findViewById(R.id.total_exam);
        rightExamText = (TextView) findViewById(R.id.right_exam);

        loadingDialog = findViewById(R.id.loading_dialog);
        progressBar = findViewById(R.id.progressBar);
        loadTextView = findViewById(R.id.loadTextView);

        // The loading panel stays up until PaperListManager shows papers or finds no network.
        showLoading();

        myCourseMode = PageExtra.isBuy();

        centerId = PageExtra.getSubjectId();
        if (centerId == null) {
            centerId = "-1";
        }

        // 一级标题区的
        title = PageExtra.getSubjectName();
        titleTextView = (TextView) findViewById(R.id.titlebarText);
        if (title != null) {
            titleTextView.setText(PageExtra.getSubjectName()
                    + getString(R.string.title_practise));
        }

        // Both objects share handler3, so messages from either one reach CenterPaperHandler.
        paperListManager = new PaperListManager(activity, handler3);

        controller = new CenterController(activity, handler3,
                paperListManager);

    }

    public void showLoading() {
        loadingDialog.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.VISIBLE);
        loadTextView.setVisibility(View.GONE);
    }

    public void hideLoading() {
        loadingDialog.setVisibility(View.GONE);
    }

    @Override
    protected void initViews() {
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void releaseResources() {
    }

    @Override
    protected void initListeners() {
    }

    private void initHandler() {
        handler3 = new CenterPaperHandler(CenterPaperActivity.this);
    }

    public void setIndex(int index) {
        this.index = index;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The button label is reset to the current purchase mode every time the page returns.
        if (!PageExtra.isBuy()) {
            titleButton.setText(R.string.major_all_course);
        } else {
            titleButton.setText(R.string.major_my_course);
        }
        String currentCenterId = PageExtra.getSubjectId();
        if (currentCenterId != null) {
            // Example: coming back from an exam on the same subject in the same mode only redraws
            // the list, so new done marks appear without a network call.
            if (centerId.equals(currentCenterId)
                    && myCourseMode == PageExtra.isBuy()) {
                paperListManager.refreshAdapter();
            } else {
                myCourseMode = PageExtra.isBuy();

                centerId = currentCenterId;

                title = PageExtra.getSubjectName();
                if (title != null) {
                    titleTextView.setText(PageExtra.getSubjectName()
                            + getString(R.string.title_practise));
                    titleTextView2.setText(PageExtra.getSubjectName()
                            + getString(R.string.title_practise));
                }
                // Cached lists belong to the old subject or mode, so they are dropped before
                // loadExamCenter fetches the new centres.
                paperListManager.clearCache();
                controller.loadExamCenter(centerId);
            }
            // Runs in both branches, so the counts include questions answered since the last
            // visit.
            updateStatistics();
        } else {
            // With no subject selected, an empty centre list is shown instead of loading.
            ArrayList<CenterInfo> centerList = new ArrayList<CenterInfo>();
            controller.showPapers(centerList);
        }
    }

    /**
     * Counts come from the local database for this centre and user. With none done the labels show
     * zero, which also avoids dividing by zero.
     */
    final void updateStatistics() {
        int totalExam = statsDao.countDoneQuestions(centerId,
                PageExtra.getUid());
        int rightExam = statsDao.countCorrectQuestions(centerId, PageExtra
                .getUid());
        if (totalExam > 0) {
            totalExamText.setText("" + totalExam);
            // Divides as float before scaling; for example, 7 right out of 9 gives 77.7, which is
            // truncated to 77.
            int rightPercent = (int) (((float) rightExam / totalExam) * 100);
            rightExamText.setText("" + rightPercent);
        } else {
            totalExamText.setText("" + 0);
            rightExamText.setText("" + 0);
        }
    }

    // 非从播放页进入时屏蔽返回键
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (!fromPlayer) {
                // Returning false without calling super means the default back handling does not
                // run.
                return false;
            }

        }
        return super.onKeyDown(keyCode, event);
    }

}
