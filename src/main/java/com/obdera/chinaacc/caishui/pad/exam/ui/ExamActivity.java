/*
 * Screen where a paper is answered and, when it is opened with cmd 1, where its results are shown.
 * The paper and centre arrive as serializable intent extras and form the title, and an
 * ExamController is then created with this activity and cmd. loadQuestions builds a signed, dated
 * request for the paper's questions and queues it with handler4 as the target, so handler4 must
 * already exist when it runs. The static helpers turn a count of seconds into Chinese text or into
 * clock form for display.
 */
package com.obdera.chinaacc.caishui.pad.exam.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.obdera.chinaacc.caishui.pad.R;
import com.obdera.chinaacc.caishui.pad.exam.entity.CenterInfo;
import com.obdera.chinaacc.caishui.pad.exam.entity.PaperInfo;
import com.obdera.chinaacc.caishui.pad.exam.task.VerifyRequest;
import com.obdera.frame.activity.BaseActivity;
import com.obdera.frame.activity.BaseApplication;
import com.obdera.frame.config.AppConfig;
import com.obdera.lib.crypto.EncryptUtil;
import com.obdera.lib.util.StringUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

/**
 * 做题和考试时，答题的界面
 */
public class ExamActivity extends BaseActivity {
    /**
     * 1 marks the result view, since SubmitResultThread starts this screen with cmd 1; any other
     * value means answering is in progress.
     */
    int cmd;

    private Button backButton;
    private TextView titleTextView;

    ExamController controller;
    private View loadingDialog;

    // 上下文
    ExamActivity activity;

    Handler handler4;

    //章节/考点
    public CenterInfo center;
    //试卷 
    public PaperInfo paper;

    @Override
    protected void initWindow() {

    }

    @Override
    protected void initConfig() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.exam_layout);
        // Views are bound first because setupData writes into titleTextView.
        setupViews();
        // Runs before setupData, so handler4 exists before ExamController is built.
        initHandler();
        setupData();


    }

    private void setupViews() {
        titleTextView = (TextView) findViewById(R.id.titlebarTextView);
        loadingDialog = findViewById(R.id.loading_dialog);
        backButton = (Button) findViewById(R.id.backButton);
        backButton.setOnClickListener(backClickListener);
    }

    private void setupData() {
        activity = this;
        // Both extras are required, because setupData dereferences paper and center at once.
        paper = (PaperInfo) getIntent().getSerializableExtra("paper");
        center = (CenterInfo) getIntent().getSerializableExtra("center");
        cmd = getIntent().getIntExtra("cmd", 0);

        titleTextView.setText(paper.getPaperViewName() + "("
                + center.getCenterName() + ")");

        controller = new ExamController(activity, cmd);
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

    private View.OnClickListener backClickListener = new ExamBackClickListener(this);

    @Override
    protected void initListeners() {

    }

    private void initHandler() {
        handler4 = new ExamHandler(ExamActivity.this);
    }

    public void loadQuestions() {
        Map<String, String> paramsMap = new HashMap<String, String>();
        // Only the day goes into the key, so one paper gives the same pkey all day; the random
        // value keeps each URL distinct.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        String dateString = dateFormat.format(new Date());

        // pkey is encrypted from the paper view id, the date and a configured key; time and
        // paperViewID are sent in clear alongside it.
        paramsMap.put("pkey",
                EncryptUtil.encrypt(paper.getPaperViewId()
                        + dateString
                        + AppConfig.getInstance().getProperties()
                        .getProperty("PERSONAL_KEY4")));

        paramsMap.put("time", dateString);
        paramsMap.put("paperViewID", paper.getPaperViewId());
        paramsMap.put("platformSource", "7");
        paramsMap.put("random", String.valueOf(new Random().nextLong()));
        String questionDetailUrl = StringUtils.buildUrl(
                AppConfig.getInstance().getProperties().getProperty("examapi") + AppConfig.getInstance().getProperties()
                        .getProperty("EXAM_QZ_PAPERQUESTIONALLINFOS_INTERFACE"),
                paramsMap);

        // The response goes to handler4 and failures go to ExamErrorListener.
        BaseApplication
                .getInstance()
                .getRequestQueue()
                .add(new VerifyRequest(handler4, activity,
                        questionDetailUrl, new ExamErrorListener(this)));
    }

    @Override
    public void onBackPressed() {
        // The result view closes at once; while answering, a confirmation dialog appears first.
        if (cmd != 1) {
            showStopDialog();
        } else {
            this.finish();
        }
    }

    final void showStopDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle("您是否要停止做题？");

        DialogInterface.OnClickListener complete = new CancelClickListener(
                ExamActivity.this);
        DialogInterface.OnClickListener stop = new ConfirmClickListener(ExamActivity.this);

        // The cancel-labelled positive button is wired to CancelClickListener, and the
        // pause-labelled negative button to ConfirmClickListener.
        builder.setPositiveButton("取消", complete);
        builder.setNegativeButton("暂停做题", stop);
        // 创建对话框
        AlertDialog dialog = builder.create();
        WindowManager manager = ((WindowManager) activity
                .getSystemService(Context.WINDOW_SERVICE));
        int screenWidth = manager.getDefaultDisplay().getWidth();
        int screenHeight = manager.getDefaultDisplay().getHeight();
        dialog.show();
        // Set after show(); a 1200×800 screen gives an 800×533 dialog through integer division.
        dialog.getWindow().setLayout(screenWidth * 2 / 3, screenHeight * 2 / 3);
    }

    /**
     *
     * 将时间转换成中文显示的形式<br>
     * 如： 1小时40分11秒
     */
    public static String formatChineseTime(int time) {
        int hour = 0;
        int minute = 0;
        int second = time;
        StringBuffer sb = new StringBuffer();

        // Worked example: 6011 s gives 100 min 11 s, which becomes 1 h 40 min; zero units are left
        // out, so 0 returns an empty string.
        if (time > 60) {
            minute = time / 60;
            second = time % 60;
        }

        if (minute > 60) {
            hour = minute / 60;
            minute = minute % 60;
        }

        if (hour > 0) {
            sb.append(hour + "小时");
        }

        if (minute > 0) {
            sb.append(minute + "分");
        }

        if (second > 0) {
            sb.append(second + "秒");
        }

        return sb.toString();
    }

    /**
     * 将数字转换成夹杂冒号的形式<br>
     * 如： 01:22:10
     */
    public static String formatClock(int time) {
        String ret = "";

        if (time <= 0) {
            ret = "00:00";
        } else {
            int minute = time / 60;
            // Under an hour the result is mm:ss, e.g. 125 gives "02:05".
            if (minute < 60) {
                int second = time % 60;
                ret = padTwoDigits(minute) + ":" + padTwoDigits(second);
            } else {
                // Hours above 99 mean any time of 360000 s or more.
                int hour = minute / 60;
                // 超过99小时按最大值显示
                if (hour > 99) {
                    ret = "99:59:59";
                } else {
                    minute = minute % 60;
                    // Seconds left after whole hours and minutes; e.g. 3661 gives 1 h, 1 min and 1
                    // s, shown as "01:01:01".
                    int second = time - hour * 3600 - minute * 60;
                    ret = padTwoDigits(hour) + ":" + padTwoDigits(minute) + ":"
                            + padTwoDigits(second);
                }
            }
        }

        return ret;
    }

    /**
     * 将一位的数字以两位数的形式显示<br>
     * 如：1 显示成 01
     */
    public static String padTwoDigits(int unit) {
        // Only 0 to 9 are padded; negative and multi-digit values come back unchanged, e.g. -3
        // gives "-3".
        if (unit >= 0 && unit < 10) {
            return "0" + Integer.toString(unit);
        } else {
            return "" + unit;
        }
    }

}
