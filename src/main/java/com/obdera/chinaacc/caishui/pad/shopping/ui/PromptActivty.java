/*
 * Prompt screen: it shows the intent's content inside an HTML notice addressed to the current
 * user, with a close button, a blank area that also closes, and a confirm button that opens
 * HasSelectedActivity for a result. Setup happens in onCreate, so the BaseActivity init hooks are
 * left empty. The selected course ids are passed through to the next screen unchanged.
 */
package com.obdera.chinaacc.caishui.pad.shopping.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdera.chinaacc.caishui.pad.R;
import com.obdera.chinaacc.caishui.pad.app.entity.PageExtra;
import com.obdera.frame.activity.BaseActivity;

public class PromptActivty extends BaseActivity {

    private Button knowButton;
    private TextView contentView;
    private Button closeButton;
    private String content;
    /** 空白返回区域 */
    private RelativeLayout emptyView;

    /**
     * Package-private so ViewSelectedClickListener can forward it to HasSelectedActivity.
     */
    String selectCourse;

    private View.OnClickListener closeListener = new CloseClickListener(this);

    private View.OnClickListener selectListener = new ViewSelectedClickListener(
            this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.shopping_prompt);
        // The intent must be read before findViews, which uses content to build the text.
        readIntent();
        findViews();
        bindListeners();
    }

    private void readIntent() {
        content = getIntent().getStringExtra("content");
        selectCourse = getIntent().getStringExtra("selectCourse");
    }

    private void findViews() {
        knowButton = (Button) findViewById(R.id.i_know);
        contentView = (TextView) findViewById(R.id.content);
        // Without a "content" extra, the text view keeps its layout text.
        if (content != null) {
            StringBuffer strBuffer = new StringBuffer();
            // The heading puts the user name between two resource strings; the content and two
            // more resource strings follow, and Html.fromHtml turns the result into styled text.
            strBuffer.append("<h2>"
                    + getString(R.string.shopping_prompt_content1)
                    + PageExtra.getUserName()
                    + getString(R.string.shopping_prompt_content2) + "</h2>");
            strBuffer.append(content + "<br />");
            strBuffer.append("</div>");
            strBuffer.append(getString(R.string.shopping_prompt_content3)
                    + "<br/>");
            strBuffer.append(getString(R.string.shopping_prompt_content4)
                    + "</p>");
            contentView.setText(Html.fromHtml(strBuffer.toString()));


        }
        closeButton = (Button) findViewById(R.id.close_btn);
        emptyView = (RelativeLayout) findViewById(R.id.shop_empty_view);
    }

    private void bindListeners() {
        knowButton.setOnClickListener(selectListener);
        closeButton.setOnClickListener(closeListener);
        emptyView.setOnClickListener(closeListener);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Handles only the request started by ViewSelectedClickListener: any result finishes this
        // screen, and result code 0x02f7 is first passed up to this screen's caller.
        if (requestCode == 0x01ce) {
            if (resultCode == 0x02f7) {
                setResult(0x02f7);
            }
            finish();
        }

    }

    @Override
    protected void initWindow() {

    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initViews() {

    }

    @Override
    protected void initListeners() {

    }

    @Override
    protected void releaseResources() {

    }

    @Override
    protected void initConfig() {

    }
}
