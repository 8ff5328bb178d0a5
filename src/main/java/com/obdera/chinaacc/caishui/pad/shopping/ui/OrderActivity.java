/*
 * Order confirmation screen. It reads course ids from its intent, loads the order through
 * OrderLoader and TaskLoader, shows the amounts, and then submits either a free course opening or
 * a paid order. loadCourse, called from initListeners, relies on initData having set activity and
 * on initViews having found the views and created handler6, because showProgress, showOrderInfo
 * and sendDelayedCheck use them. Every successful payment path ends in waitForOpen, which posts a
 * delayed CODE_START_CHECK to CourseHandler; the handler then calls requestOpenCourse, and that
 * reply chooses between the course-opened dialog and the fault dialog. progressDialog is the one
 * spinner that each step shows and dismisses.
 */
package com.obdera.chinaacc.caishui.pad.shopping.ui;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.obdera.pay.AlipayHelper;
import com.obdera.pay.RefreshCallback;
import com.obdera.pay.UnionPayHelper;
import com.obdera.chinaacc.caishui.pad.R;
import com.obdera.chinaacc.caishui.pad.app.entity.PageExtra;
import com.obdera.chinaacc.caishui.pad.shopping.model.ShoppingParams;
import com.obdera.chinaacc.caishui.pad.shopping.loader.ReplyLoader;
import com.obdera.chinaacc.caishui.pad.shopping.loader.TaskLoader;
import com.obdera.chinaacc.caishui.pad.shopping.request.CodeRequester;
import com.obdera.chinaacc.caishui.pad.shopping.request.MyCourseLoader;
import com.obdera.chinaacc.caishui.pad.shopping.request.OrderLoader;
import com.obdera.chinaacc.caishui.pad.shopping.request.SubmitRequester;
import com.obdera.frame.activity.BaseActivity;
import com.obdera.frame.config.AppConfig;
import com.obdera.frame.log.LogUtil;
import com.obdera.lib.util.NetworkUtils;
import com.obdera.lib.widget.LoadingDialog;
import com.obdera.lib.widget.ToastUtils;

import java.util.List;
import java.util.Map;

public class OrderActivity extends BaseActivity implements RefreshCallback.OpenListener,
        AlipayHelper.AlipayListener, UnionPayHelper.UnionPayListener, ReplyLoader.ReplyListener,
        TaskLoader.TaskListener {

    /** 订单提交按钮 */
    private Button submitButton;
    /** 订单工号Text */
    private TextView cardsView;
    /** 打折金额Text */
    private TextView discountMoneyView;
    /** 学习费用Text */
    private TextView learnMoneyView;
    /** 订单金额Text */
    private TextView orderMoneyView;

    /** 总金额Text */
    private TextView totalMoneyView;

    /** 保留金额Text */
    private TextView reserveMoneyView;

    /** 打折显示区域 */
    private LinearLayout agioLayout;

    /** 折扣信息Text */
    private TextView agioView;

    /**
     * Course id string from the "selectCourse" extra, passed unchanged to OrderLoader.
     */
    private String selectCourse;

    /**
     * Built once on first use and then reused, so its title stays the first message it was shown
     * with; a later call with a different message shows the old title.
     */
    private AlertDialog retryDialog;
    /**
     * Also built once, so it keeps the first title passed to showCourseDialog.
     */
    private AlertDialog courseDialog;

    private ProgressDialog waitDialog = null;

    /**
     * 支付方式（1、直接开课,2、支付宝）
     */
    private String payType = null;

    /** 重试对话框确定监听器 */
    private DialogInterface.OnClickListener retryListener = new OrderDialogCancelListener(
            this);

    /** 重试对话框取消监听器 */
    private DialogInterface.OnClickListener cancelListener = new CancelDialogListener(
            this);

    /** 选课界面弹出框监听器 */
    private DialogInterface.OnClickListener allCoursesListener = new OpenMajorDialogListener(
            this);
    /** 我的课程弹出框监听器 */
    private DialogInterface.OnClickListener myCoursesListener = new OpenSubjectDialogListener(
            this);
    /** 返回首页 */
    private ImageView homeView;
    /** 返回上一页面 */
    private ImageView backView;

    /** 返回首页监听器 */
    private View.OnClickListener homeListener = new OpenSubjectClickListener(
            this);

    /**
     * Amount strings copied from ShoppingParams in onSuccess; showOrderInfo displays each one only
     * when it is non-null and non-empty.
     */
    private String sumCost;
    private String reserveMoney;
    private String learnMoney;
    private String discountMoney;
    /**
     * Package-private so PayClickListener can pass it to UnionPayHelper; it must parse as a
     * number, because showOrderInfo compares it with zero.
     */
    String orderMoney;
    /**
     * "1" shows the discount area; any other value, including null, hides it.
     */
    private String agioVisible;
    private String agio;
    private String cards;
    private Button unionButton;

    /**
     * Set by PayClickListener on each union-pay click; onActivityResult calls verify on it, so it
     * must be set before a union-pay result comes back.
     */
    protected UnionPayHelper payHelper;

    /**
     * Reads selectCourse and starts the order request. An empty or absent extra shows the
     * order-code error toast instead, which leaves the screen without amounts and payType null.
     */
    void loadCourse() {
        selectCourse = getIntent().getStringExtra("selectCourse");
        if (!"".equals(selectCourse) && selectCourse != null) {
            requestOrder(selectCourse);
        } else {
            ToastUtils.show(activity, R.string.order_code_error);
        }

    }

    /**
     * TaskLoader wraps OrderLoader and reports to onSuccess or onFailure, and both of those
     * dismiss the spinner shown here.
     */
    private void requestOrder(String courseIds) {
        if (!NetworkUtils.isConnected(this)) {
            ToastUtils.showText(this, "网络错误,请链接网络");
            return;
        }
        // The network check comes first, so the toast appears even for empty ids; empty ids then
        // return without showing a spinner.
        if (courseIds == null || courseIds.length() <= 0) {
            return;
        }
        showProgress("正在获取订单，请稍后...");
        OrderLoader loader = new OrderLoader(PageExtra.getUid(), courseIds);
        TaskLoader replier = new TaskLoader(loader);
        replier.setListener(this);
        replier.load();
    }

    /**
     * Created in initViews; sendDelayedCheck posts to it, so it must exist before any payment
     * callback arrives.
     */
    private Handler handler6;

    private void initHandler() {
        handler6 = new CourseHandler(this);
    }

    /**
     * Fills the views from the fields set in onSuccess and chooses payType from orderMoney.
     * Example: "0" or "0.00" parses to 0, which gives payType "1" (open directly) and hides the
     * union button; "198.5" gives payType "2" (Alipay), and updateUnionButton decides whether the
     * union button shows.
     */
    private void showOrderInfo() {

        if (!"".equals(sumCost) && sumCost != null)
            totalMoneyView.setText(sumCost);
        // 打折
        if ("1".equals(agioVisible)) {
            // The discount views are filled only on this branch, so they keep their layout text
            // while the area is hidden.
            agioLayout.setVisibility(View.VISIBLE);
            cardsView.setText(cards + "，");
            agioView.setText(agio);
            discountMoneyView.setText(discountMoney);
        } else {
            agioLayout.setVisibility(View.GONE);
        }

        if (!"".equals(reserveMoney) && reserveMoney != null)
            reserveMoneyView.setText(reserveMoney);

        if (!"".equals(learnMoney) && learnMoney != null)
            learnMoneyView.setText(learnMoney);

        if (!"".equals(orderMoney) && orderMoney != null) {

            // The comparison is numeric, so any spelling of zero counts as free; a non-numeric
            // string makes Double.parseDouble throw NumberFormatException here.
            if (Double.parseDouble(orderMoney) == 0) {
                submitButton.setText(R.string.order_submitButton_text1);
                payType = "1";
                hideUnionButton();
            } else {
                submitButton.setText(R.string.order_submitButton_text2);
                payType = "2";
                updateUnionButton();
            }
            orderMoneyView.setText(orderMoney);
        }
    }

    /**
     * 隐藏银联按钮
     */
    private void hideUnionButton() {
        unionButton.setVisibility(View.GONE);
    }

    /**
     * Shows the union-pay button only when the configured "domain" property equals one fixed
     * value; a missing property gives null and hides the button.
     */
    private void updateUnionButton() {
        String urlAddress = AppConfig.getInstance().getProperties()
                .getProperty("domain");
        if ("@school.example".equals(urlAddress)) {
            unionButton.setVisibility(View.VISIBLE);
        } else {
            unionButton.setVisibility(View.GONE);
        }
    }

    /**
     * Submit goes through payType, while the union button starts a UnionPayHelper payment whatever
     * payType holds.
     */
    private void bindListeners() {
        submitButton.setOnClickListener(new SubmitClickListener(this));
        unionButton.setOnClickListener(new PayClickListener(this));
    }

    /**
     * Checks login and network, then branches on the payType set by showOrderInfo. "1" opens the
     * course through CodeRequester and RefreshCallback, which report to onOpenSuccess or
     * onOpenFailure; "2" has AlipayHelper fetch a signature and pay orderMoney, which reports to
     * onAlipaySuccess or onAlipayFailure. A null or empty payType means no order has been shown
     * yet, so the retry dialog appears.
     */
    final void submitOrder() {
        if (!PageExtra.isLogin()) {
            ToastUtils.show(self, "请用户先登录");
            return;
        }
        if (!NetworkUtils.isConnected(self)) {
            ToastUtils.show(self, "请链接网络");
            return;
        }
        RefreshCallback callback;
        if (payType != null && !"".equals(payType)) {
            if ("1".equals(payType)) {// 金额为0，直接开课
                LogUtil.info("OrderActivity", "直接支付,正在开课...");
                showProgress("正在提交，请稍后。");
                CodeRequester request = new CodeRequester();
                callback = new RefreshCallback(getApplicationContext(),
                        request);
                callback.setListener(this);
                callback.request(PageExtra.getUid());
            }
            // No spinner is shown on this branch; waitForOpen shows one after Alipay succeeds.
            if ("2".equals(payType)) { // 调用支付宝支付接口
                LogUtil.info("OrderActivity", "支付宝支付,正在获取签名...");
                SubmitRequester loader = new SubmitRequester();
                AlipayHelper signer = new AlipayHelper(this, loader);
                signer.setListener(this);
                signer.pay(PageExtra.getUid(), orderMoney);
            }
        } else {
            showRetryDialog("数据加载错误");
        }
    }

    /**
     * Binds the views of shopping_order_layout, so it must run after initWindow has set that
     * layout, or findViewById finds nothing.
     */
    private void findViews() {

        totalMoneyView = (TextView) findViewById(R.id.totalMoney);

        cardsView = (TextView) findViewById(R.id.cards);

        agioView = (TextView) findViewById(R.id.agio);

        discountMoneyView = (TextView) findViewById(R.id.discountMoney);

        reserveMoneyView = (TextView) findViewById(R.id.reserveMoney);

        learnMoneyView = (TextView) findViewById(R.id.LearnMoney);

        orderMoneyView = (TextView) findViewById(R.id.orderMoney);

        agioLayout = (LinearLayout) findViewById(R.id.agioLayout);

        submitButton = (Button) findViewById(R.id.submitButton);

        unionButton = (Button) findViewById(R.id.btn_union);
        // 返回首页
        homeView = (ImageView) findViewById(R.id.order_home);
        // The home and back listeners are attached here; the submit and union listeners are
        // attached later in bindListeners.
        homeView.setOnClickListener(homeListener);

        backView = (ImageView) findViewById(R.id.order_back);
        backView.setOnClickListener(new BackClickListener(this));

    }

    /**
     * Self reference set in initData and used as the Context for the spinner and as the finish
     * target in the dialog listeners, so it stays null until initData runs.
     */
    OrderActivity activity;
    /**
     * The spinner currently shown, or null when none is shown.
     */
    private ProgressDialog progressDialog;

    private void initActivity() {
        activity = this;
    }

    /**
     * Does nothing when no spinner exists; otherwise it cancels the spinner and clears the field,
     * so the callbacks and CourseHandler can call it in any order.
     */
    final void dismissProgress() {
        if (progressDialog != null) {
            progressDialog.cancel();
            progressDialog = null;
        }
    }

    /**
     * Replaces any current spinner so the field never points at a stale one, and blocks dismissal
     * by back or outside touch, so the spinner stays until a callback dismisses it.
     */
    private void showProgress(String message) {
        if (progressDialog != null) {
            progressDialog.cancel();
            progressDialog = null;
        }
        progressDialog = LoadingDialog.create(activity, message);
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();
    }

    /**
     * Positive "retry" runs OrderDialogCancelListener; negative runs CancelDialogListener, which
     * closes the screen. The dialog is not cancelable, so the user must choose one.
     */
    private void showRetryDialog(String message) {
        if (retryDialog == null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(message);
            builder.setCancelable(false);
            builder.setPositiveButton("重试", retryListener);
            builder.setNegativeButton("取消", cancelListener);
            retryDialog = builder.create();
        }
        retryDialog.show();
    }

    /** 供同包的 Handler 显示开课结果对话框 */
    static void displayCourseDialog(OrderActivity activity, String message) {
        activity.showCourseDialog(message);
    }

    /**
     * Positive opens NewMajorActivity and negative opens SubjectActivity; both finish this screen,
     * and the dialog cannot be cancelled without choosing.
     */
    private void showCourseDialog(String message) {
        if (courseDialog == null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(message);
            builder.setCancelable(false);
            builder.setPositiveButton("全部课程", allCoursesListener);
            builder.setNegativeButton("我的课程", myCoursesListener);
            courseDialog = builder.create();
        }
        courseDialog.show();
    }

    /**
     * Asks MyCourseLoader, through ReplyLoader, for the opened subjects; the reply arrives at
     * onOpenedCoursesLoaded or onOpenedCoursesFailed. CourseHandler calls this after the delayed
     * check.
     */
    final void requestOpenCourse() {
        MyCourseLoader loader = new MyCourseLoader();
        ReplyLoader replier = new ReplyLoader(loader);
        replier.setListener(this);
        replier.load();
    }

    /**
     * Posts CODE_START_CHECK with a 2000 ms delay, so the subject query runs two seconds after
     * payment success instead of at once.
     */
    private void sendDelayedCheck() {
        Message msg = new Message();
        msg.what = CODE_START_CHECK;
        handler6.sendMessageDelayed(msg, 2000);
    }

    /**
     * Codes that CourseHandler switches on; this class sends CODE_START_CHECK, and CourseHandler
     * answers CODE_BEGIN_COURSES with the course-opened dialog.
     */
    final static int CODE_START_CHECK = 10;
    final static int CODE_BEGIN_COURSES = 15;

    private AlertDialog subjectFaultDialog;

    private DialogInterface.OnClickListener subjectFaultListener = new OpenSubjectFaultListener(
            this);

    /**
     * Takes a string resource id as its title. It has one button, which opens SubjectActivity, and
     * it is built once and then reused.
     */
    private void showSubjectFaultDialog(int message) {
        if (subjectFaultDialog == null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(message);
            builder.setCancelable(false);
            builder.setNegativeButton("我的课程", subjectFaultListener);
            subjectFaultDialog = builder.create();
        }
        subjectFaultDialog.show();
    }

    @Override
    protected void initWindow() {
        setContentView(R.layout.shopping_order_layout);
    }

    @Override
    protected void initData() {
        initActivity();
    }

    @Override
    protected void initViews() {
        // findViews must come before initHandler and before initListeners, which binds listeners
        // to these views.
        findViews();
        initHandler();
    }

    @Override
    protected void initListeners() {
        bindListeners();
        // Starts loading right after binding, so a submit tap before the reply finds payType null
        // and gets the retry dialog.
        loadCourse();
    }

    @Override
    protected void releaseResources() {

    }

    /**
     * Reply to requestOrder. Only a ShoppingParams result is shown; null or any other type is
     * ignored once the spinner is gone, which leaves payType unset.
     */
    @Override
    public void onSuccess(Object result) {
        dismissProgress();
        if (result == null) {
            return;
        }
        if (result instanceof ShoppingParams) {
            ShoppingParams params = (ShoppingParams) result;

            // 合计金额（非必须）
            sumCost = params.getSumCost();
            // 工号
            cards = params.getCardName();
            // 保留金额
            reserveMoney = params.getAccount();
            // 打折金额
            discountMoney = params.getDiscountMoney();
            // 支付订单金额
            orderMoney = params.getPayMoney();
            // 是否打折（1 打折）
            agioVisible = params.getAgioVisible();
            // 折扣
            agio = params.getAgio();
            // 学习费用
            learnMoney = params.getCardBalance();
            showOrderInfo();
        }

    }

    /**
     * Order load failed; the retry dialog offers to try again or to close the screen.
     */
    @Override
    public void onFailure(Object error) {
        dismissProgress();
        showRetryDialog("数据加载失败!");
    }

    @Override
    protected void initConfig() {

    }

    /**
     * Reads the union-pay result from the "pay_result" extra, ignoring case. "success" shows a
     * spinner and verifies through payHelper with the user name; "fail" and "cancel" both show the
     * pay-failed toast; other values and a null intent do nothing.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (data != null) {
            String result = data.getExtras().getString("pay_result");
            if (result != null) {
                if (result.equalsIgnoreCase("success")) {
                    showProgress("正在验证...");
                    payHelper.verify(PageExtra.getUserName());
                } else if (result.equalsIgnoreCase("fail")) {
                    onOpenFailure();
                } else if (result.equalsIgnoreCase("cancel")) {
                    onOpenFailure();
                }
            }
        }
    }

    /**
     * 设置延迟发送
     */
    private void waitForOpen() {
        // Common end of every successful payment: it swaps the spinner for a waiting message and
        // schedules the subject check, and the spinner stays until CourseHandler dismisses it.
        dismissProgress();
        showProgress("请耐心等待几秒，正在为您开课");
        sendDelayedCheck();
    }

    /**
     * Common end of every failed payment: the spinner is removed and a long toast is shown.
     */
    private void showPayFailed() {
        dismissProgress();
        Toast.makeText(getApplicationContext(), "支付失败", Toast.LENGTH_LONG).show();
    }

    /**
     * The free opening (payType "1") succeeded, so the same wait-and-check path as the paid flows
     * follows.
     */
    @Override
    public void onOpenSuccess() {
        waitForOpen();
    }

    @Override
    public void onOpenFailure() {
        showPayFailed();
    }

    @Override
    public void onOpenProgress() {

    }

    /**
     * Alipay success follows the same wait-and-check path.
     */
    @Override
    public void onAlipaySuccess() {
        waitForOpen();
    }

    @Override
    public void onAlipayProgress() {

    }

    @Override
    public void onAlipayFailure() {
        showPayFailed();
    }

    /**
     * Union-pay success follows the same path as well.
     */
    @Override
    public void onUnionPaySuccess() {
        waitForOpen();
    }

    @Override
    public void onUnionPayFailure() {
        showPayFailed();
    }

    /**
     * Reply from requestOpenCourse: a non-empty "subjects" list shows the course-opened dialog,
     * while an empty or missing list shows the fault dialog; a null reply does nothing.
     */
    @SuppressWarnings("rawtypes")
    @Override
    public void onOpenedCoursesLoaded(Object obj) {
        if (obj != null) {
            Map map = (Map) obj;
            List subjects = (List) map.get("subjects");
            if (subjects != null && subjects.size() > 0) {
                dismissProgress();
                showCourseDialog("开课成功");
            } else {
                dismissProgress();
                showSubjectFaultDialog(R.string.course_subject_fault);
            }
        }
    }

    /**
     * A failed query is handled like an empty subject list.
     */
    @Override
    public void onOpenedCoursesFailed(Object error) {
        dismissProgress();
        showSubjectFaultDialog(R.string.course_subject_fault);
    }

}
