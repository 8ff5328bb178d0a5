/*
 * Shows the practice record for the subject in PageExtra, with the subject name as the title.
 * onCreate creates the handler first. setupData then builds a PaperRecordController and a
 * RecordListController that share that handler, and the second one also holds the first. The
 * loading panel is shown at once; hideLoading removes it and showLoadFailed turns it into its
 * failure text.
 */
package com.obdera.chinaacc.caishui.pad.exam.ui;

import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.obdera.chinaacc.caishui.pad.R;
import com.obdera.chinaacc.caishui.pad.app.entity.PageExtra;
import com.obdera.frame.activity.BaseActivity;

/**
 * 章节练习记录
 */
public class RecordActivity extends BaseActivity {

    private RecordActivity activity;

    private TextView titleTextView;

    /**
     * Falls back to "-1" when PageExtra has no subject id, so it is never null.
     */
    String centerId;
    private String centerName;

    private View loadingDialog;

    com.obdera.chinaacc.caishui.pad.exam.dao.CenterPaperDao dataManager;

    RecordListController pageController;

    PaperRecordController recordListController;



    private Handler handler5;

    public int index = -1;

    private View progressBar;
    private View loadTextView;

    protected String title;

    @Override
    protected void initWindow() {

    }

    @Override
    protected void initConfig() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.exam_record_layout);
        // The handler must exist first, because setupData passes handler5 to both controllers.
        initHandler();
        setupData();
    }

    @Override
    protected void initViews() {
    }

    @Override
    protected void initData() {
    }

    private void setupData() {

        activity = this;
        dataManager = new com.obdera.chinaacc.caishui.pad.exam.dao.CenterPaperDao(
                activity);
        loadingDialog = findViewById(R.id.loading_dialog);
        progressBar = findViewById(R.id.progressBar);
        loadTextView = findViewById(R.id.loadTextView);

        // The views are looked up just above, so showLoading can use them here.
        showLoading();

        centerId = PageExtra.getSubjectId();
        if (centerId == null) {
            centerId = "-1";
        }

        centerName = PageExtra.getSubjectName();
        titleTextView = (TextView) activity
                .findViewById(R.id.centerTextView);
        if (centerName != null) {
            titleTextView.setText(centerName);
        }

        // Built before RecordListController, which receives it.
        recordListController = new PaperRecordController(activity, handler5);

        pageController = new RecordListController(activity, handler5,
                recordListController);

    }

    public void showLoading() {
        loadingDialog.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.VISIBLE);
        loadTextView.setVisibility(View.GONE);
    }

    public void hideLoading() {
        loadingDialog.setVisibility(View.GONE);
    }



    /**
     * Keeps the panel visible but swaps the spinner for the text view, unlike hideLoading, which
     * removes the whole panel.
     */
    public void showLoadFailed() {
        loadingDialog.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.GONE);
        loadTextView.setVisibility(View.VISIBLE);
    }

    @Override
    protected void releaseResources() {
    }

    @Override
    protected void initListeners() {
    }

    private void initHandler() {
        handler5 = new RecordHandler(RecordActivity.this);
    }


    // 屏蔽返回键
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return false;
        }
        // All other keys still get the default handling.
        return super.onKeyDown(keyCode, event);
    }

}
