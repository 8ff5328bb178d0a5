/*
 * Shows a course introduction for one tutor as tabs of web pages. onCreate reads tutorId, requests
 * the recruit-plan URL through the app's Volley queue and wires the back button. buildTabs turns
 * tutorUrls into one title TextView and one WebView per URL, with the first tab visible and
 * current. The listener fields receive this activity, so they share its views and lists. The back
 * key walks currentWebView's history before leaving the screen.
 */
package com.obdera.chinaacc.caishui.pad.shopping.ui;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.obdera.chinaacc.caishui.pad.R;
import com.obdera.chinaacc.caishui.pad.shopping.api.ShoppingApi;
import com.obdera.frame.activity.BaseActivity;
import com.obdera.frame.activity.BaseApplication;
import com.obdera.frame.log.LogUtil;

import java.util.List;

public class shoppingIntroduceActivity extends BaseActivity {
    WebView currentWebView;
    /**
     * webViews and titleViews are parallel arrays indexed by tab, sized to tutorUrls in buildTabs.
     */
    WebView[] webViews;
    ProgressBar progressBar;
    TextView[] titleViews;
    /**
     * Read here only by buildTabs, which does nothing while it is null.
     */
    List<String> tutorUrls;
    private Button backButton;
    private FrameLayout contentLayout;
    private LinearLayout titleLayout;
    /**
     * Each listener receives this activity at construction, before onCreate has bound any views.
     */
    WebChromeClient chromeClient = new ProgressWebChromeClient(this);
    private View.OnClickListener backClickListener;
    Response.Listener<String> responseListener = new CoursesResponseListener(this);
    Response.ErrorListener errorListener = new CoursesErrorListener(this);
    View.OnClickListener tabClickListener = new TabClickListener(this);
    WebViewClient webViewClient = new OverrideUrlWebViewClient(this);
    private int tutorId;

    public shoppingIntroduceActivity() {
        backClickListener = new IntroBackClickListener(this);
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.shopping_introduce);
        initCompleted();
        // readIntent must come before loadIntroduction, whose URL is built from tutorId; bindViews
        // binds the layouts that buildTabs adds tabs to.
        readIntent();
        bindViews();
        loadIntroduction();
        bindListeners();
    }

    private void initCompleted() {
    }

    private void readIntent() {
        // Without the extra, tutorId is -1, and the request goes out with "-1".
        tutorId = getIntent().getIntExtra("tutorId", -1);
    }

    private void bindViews() {
        backButton = (Button) findViewById(R.id.backButton);
        titleLayout = (LinearLayout) findViewById(R.id.web_title);
        contentLayout = (FrameLayout) findViewById(R.id.web_content);
        progressBar = (ProgressBar) findViewById(R.id.progressbar);
    }

    private void loadIntroduction() {
        requestIntroduction();
    }

    private void requestIntroduction() {
        LogUtil.info("SHOP", "获取课程介绍");
        String s = ShoppingApi.fetchRecruitPlan((new StringBuilder()).append(tutorId).toString());
        LogUtil.debug("SHOP", (new StringBuilder("huoqu kecheng jieshao,url:")).append(s).toString());
        // The GET runs asynchronously on the shared queue; its result reaches responseListener or
        // errorListener.
        Request request = new StringRequest(Request.Method.GET, s, responseListener, errorListener);
        LogUtil.debug("SHOP", (new StringBuilder("timeoutMs:")).append(request.getTimeoutMs()).toString());
        BaseApplication.getInstance().getRequestQueue().add(request);
    }

    /**
     * Example: three URLs give three grey titles and three WebViews. webViews[0] becomes current
     * with a blue title, and the other two load while invisible.
     */
    final void buildTabs() {
        if (tutorUrls == null) {
            return;
        }
        int i = tutorUrls.size();
        titleViews = new TextView[i];
        webViews = new WebView[i];
        // -2 is WRAP_CONTENT for each title, with 10 px side margins.
        android.widget.LinearLayout.LayoutParams layoutparams = new android.widget.LinearLayout.LayoutParams(-2, -2);
        layoutparams.setMargins(10, 0, 10, 0);
        for (int j = 0; j < i; j++) {
            titleViews[j] = new TextView(this);
            titleViews[j].setTextSize(20F);
            titleViews[j].setGravity(16);
            titleViews[j].setTextColor(getResources().getColor(R.color.gray));
            titleViews[j].setBackgroundResource(R.drawable.buy_tab_bg);
            titleViews[j].setOnClickListener(tabClickListener);
            webViews[j] = new WebView(this);
            titleLayout.addView(titleViews[j], layoutparams);
            // Inserting at index 0 puts each new WebView under the earlier ones, so the first
            // stays on top; -1 is MATCH_PARENT.
            contentLayout.addView(webViews[j], 0, new android.view.ViewGroup.LayoutParams(-1, -1));
            // The title and the WebView share the index j as their tag, pairing each tab with its
            // page.
            titleViews[j].setTag(Integer.valueOf(j));
            webViews[j].setTag(Integer.valueOf(j));
            webViews[j].setWebChromeClient(chromeClient);
            webViews[j].setWebViewClient(webViewClient);
            webViews[j].loadUrl((String) tutorUrls.get(j));
            // An empty list builds no tabs and leaves currentWebView null.
            if (j != 0) {
                webViews[j].setVisibility(View.INVISIBLE);
            } else {
                currentWebView = webViews[j];
                titleViews[j].setTextColor(getResources().getColor(R.color.blue));
            }
        }

    }

    private void bindListeners() {
        backButton.setOnClickListener(backClickListener);
    }

    /**
     * The BaseActivity init hooks stay empty; all setup happens in onCreate.
     */
    @Override
    protected void initWindow() {
    }

    @Override
    protected void initConfig() {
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
    public boolean onKeyDown(int i, KeyEvent keyevent) {
        boolean flag;
        // Back goes to the previous page of the visible WebView when it has history; otherwise, or
        // before any tab exists, the key is handled normally.
        if (i != KeyEvent.KEYCODE_BACK || currentWebView == null || !currentWebView.canGoBack()) {
            flag = super.onKeyDown(i, keyevent);
        } else {
            currentWebView.goBack();
            flag = true;
        }
        return flag;
    }

    @Override
    protected void releaseResources() {
    }
}
