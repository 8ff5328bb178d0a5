/*
 * Shows how much external storage is used and a grid of the courseware downloaded for the current
 * subject. From here the user can open the download list, the activation screen or the course
 * lists. onCreate sets the layout, fields and views. Each onResume re-reads storage sizes, reloads
 * the course list from CourseWareService and rebuilds the grid adapter, so the screen shows
 * changes made while it was in the background. The title button leads to the subject or major
 * screen, depending on whether the course is bought.
 */
package com.obdera.chinaacc.caishui.pad.download.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.StatFs;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.obdera.chinaacc.caishui.pad.R;
import com.obdera.chinaacc.caishui.pad.app.entity.PageExtra;
import com.obdera.chinaacc.caishui.pad.app.service.CourseWareService;
import com.obdera.chinaacc.caishui.pad.app.ui.ModelApplication;
import com.obdera.chinaacc.caishui.pad.course.model.StudyRecord;
import com.obdera.chinaacc.caishui.pad.course.ui.NewMajorActivity;
import com.obdera.chinaacc.caishui.pad.course.ui.SubjectActivity;
import com.obdera.chinaacc.caishui.pad.download.activate.ui.ActivationActivity;
import com.obdera.chinaacc.caishui.pad.download.adapter.DownloadDetailAdapter;
import com.obdera.frame.activity.BaseActivity;
import com.obdera.frame.cwarepackage.util.SdcardChecker;
import com.obdera.lib.widget.ToastUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class DownloadDetailActivity extends BaseActivity implements
        View.OnClickListener {

    private DownloadDetailAdapter adapter;
    private TextView titleText, totalSizeText, usedSizeText, freeSizeText;
    private SeekBar sizeBar;
    private GridView gridView;
    private DownloadDetailActivity activity;
    private double totalSize, usedSize, freeSize;
    private ModelApplication app;
    private Button titleButton, importButton;
    private List<StudyRecord> courses;

    /**
     * These BaseActivity setup hooks are left empty; setup happens in onCreate and onResume
     * instead.
     */
    @Override
    protected void initWindow() {
    }

    @Override
    protected void initViews() {

    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initListeners() {

    }

    @Override
    protected void initConfig() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // setContentView must come before bindViews, whose findViewById lookups need the inflated
        // layout; onResume later relies on those views.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.download_detail_layout);
        initFields();
        bindViews();
    }

    @Override
    protected void onResume() {
        // Runs on every resume. loadCourseList must come before showCourseList, which reads
        // courses.
        refreshStorageInfo();
        loadCourseList();
        showCourseList();
        super.onResume();
    }

    // 刷新存储空间的信息
    private void refreshStorageInfo() {
        // 总共空间
        totalSize = getTotalSize();
        // 获取剩余空间
        freeSize = getFreeSize();
        // Used space is total minus free, rounded to two decimals so that floating error from the
        // subtraction, such as 18.6199999, displays as 18.62.
        usedSize = totalSize - freeSize;
        usedSize = Math.round(usedSize * 100) / 100.0;

        titleText.setText(PageExtra.getSubjectName() + " 下载课程管理");
        totalSizeText.setText(String.valueOf(totalSize));
        usedSizeText.setText(String.valueOf(usedSize));
        freeSizeText.setText(String.valueOf(freeSize));
        // With storage unmounted both sizes are 0, so 0 * 100 / 0.0 is NaN and the int cast below
        // turns it into 0. Otherwise the cast truncates: 18.62 used of 29.12 is 63.94 and shows as
        // 63.
        double percent = usedSize * 100 / totalSize;
        // 百分比
        sizeBar.setMax(100);
        // 直接定位到已使用的位置
        sizeBar.setProgress((int) percent);
        // Disabled so the bar only displays usage and cannot be dragged.
        sizeBar.setEnabled(false);
    }

    private void bindViews() {

        titleText = (TextView) findViewById(R.id.titlebarText);
        totalSizeText = (TextView) findViewById(R.id.sdcard_total_zise);
        usedSizeText = (TextView) findViewById(R.id.sdcard_used_zise);
        freeSizeText = (TextView) findViewById(R.id.sdcard_leave_zise);
        sizeBar = (SeekBar) findViewById(R.id.sdcard_size_bar);
        gridView = (GridView) findViewById(R.id.download_detail_gridview);
        titleButton = (Button) findViewById(R.id.titlebarButton);
        titleButton.setOnClickListener(this);

        importButton = (Button) findViewById(R.id.import_class_ware_button);
        importButton.setOnClickListener(this);
        // The label matches the branch taken in onClick: all courses when the course is not
        // bought, my courses when it is.
        if (!PageExtra.isBuy()) {
            titleButton.setText(R.string.major_all_course);
        } else {
            titleButton.setText(R.string.major_my_course);
        }

        Button buy_button = (Button) findViewById(R.id.title_buy_class_button);
        buy_button.setVisibility(View.GONE);

    }

    /**
     * activity and app are read later by onClick and openDownLoadList.
     */
    private void initFields() {
        activity = this;

        app = (ModelApplication) getApplicationContext();

    }

    // 剩余空间
    private double getFreeSize() {
        // Stays 0 when external storage is not mounted.
        double freeSize = 0;
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            File path = Environment.getExternalStorageDirectory();
            StatFs stat = new StatFs(path.getPath());
            long blockSize = stat.getBlockSize();
            long availableBlocks = stat.getAvailableBlocks();
            // bytes * 100 / 1024^3 is computed in long integer arithmetic, so it truncates to
            // hundredths of a GiB before rounding; 10 GiB free gives 1000, then 10.0.
            freeSize = Math.round(availableBlocks * blockSize * 100 / 1024
                    / 1024 / 1024) / 100.0;
        }
        return freeSize;
    }

    // 总空间
    private double getTotalSize() {
        double totalSize = 0;
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            File path = Environment.getExternalStorageDirectory();
            StatFs stat = new StatFs(path.getPath());
            long blockSize = stat.getBlockSize();
            long totalBlocks = stat.getBlockCount();
            // Same arithmetic as getFreeSize, but over all blocks instead of available ones; a 32
            // GiB volume yields 3200, then 32.0.
            totalSize = Math.round(totalBlocks * blockSize * 100 / 1024 / 1024 / 1024) / 100.0;
        }
        return totalSize;
    }

    private void loadCourseList() {
        String subjectID = PageExtra.getSubjectId();

        // Reloaded on each resume. A null result is handled by showCourseList like an empty list.
        courses = CourseWareService.getDownloadedCwares(subjectID, PageExtra.isBuy());
    }

    /**
     * Opens DownLoadListActivity for one downloaded record, passing its position, name, courseware
     * ids and url as extras. The transition is applied on the parent activity, so this screen must
     * run embedded in one.
     */
    public void openDownLoadList(StudyRecord studyRecord) {
        // 打开下载列表
        Intent downLoadListIntent = new Intent(activity,
                DownLoadListActivity.class);
        downLoadListIntent.putExtra("classNum", studyRecord.getPosition());
        downLoadListIntent.putExtra("classTitle", studyRecord.getCwareName());
        downLoadListIntent.putExtra("cwareID", studyRecord.getCwareId());
        downLoadListIntent.putExtra("cwareurl", studyRecord.getCwareUrl());
        downLoadListIntent.putExtra("cwid", studyRecord.getCwId());
        activity.startActivity(downLoadListIntent);
        activity.getParent().overridePendingTransition(R.anim.activity_left_in,
                R.anim.major_anim);
    }

    private void showCourseList() {

        // A null or empty list still gets an empty adapter, so a grid left from an earlier resume
        // is cleared, and a toast says no courseware is downloaded.
        if (courses != null && courses.size() > 0) {

            adapter = new DownloadDetailAdapter(courses, this, gridView);
            gridView.setAdapter(adapter);
        } else {
            adapter = new DownloadDetailAdapter(new ArrayList<StudyRecord>(), this, gridView);
            gridView.setAdapter(adapter);
            ToastUtils.show(activity, "没有下载的课件");
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.import_class_ware_button:
                // The activation screen opens only when SdcardChecker.check accepts the storage
                // state.
                if (SdcardChecker.check(self,
                        true)) {
                    //启动激活界面
                    Intent intent = new Intent(activity, ActivationActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.titlebarButton:
                // Bought mode sets the application mode to 0 and goes to the subject list;
                // otherwise it goes to the major list. Both branches finish this screen with the
                // down-out animation applied on the parent activity.
                if (PageExtra.isBuy()) {
                    app.setMode(0);
                    Intent subjectIntent = new Intent(this, SubjectActivity.class);
                    startActivity(subjectIntent);
                    activity.finish();
                    activity.getParent().overridePendingTransition(0,
                            R.anim.activity_down_out);
                } else {
                    Intent intent = new Intent();
                    intent.setClass(this, NewMajorActivity.class);
                    startActivity(intent);
                    activity.finish();
                    activity.getParent().overridePendingTransition(0,
                            R.anim.activity_down_out);

                }

                break;
        }
    }

    @Override
    protected void releaseResources() {

    }
}
