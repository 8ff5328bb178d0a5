/*
 * Shows stored push messages in a grid with a count line, and marks them all read once they are
 * shown. initConfig creates the PushMessageDao and initViews finds the three count texts and the
 * grid. Each onResume calls refreshView, which reloads from the DAO and either binds a fresh
 * MsgListAdapter through showMessages, or shows a toast, clears the grid and shows a zero count.
 * The back key returns false without reaching the base class.
 */
package com.obdera.chinaacc.caishui.pad.push.ui;

import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.GridView;
import android.widget.TextView;

import com.obdera.chinaacc.caishui.pad.R;
import com.obdera.chinaacc.caishui.pad.push.adapter.MsgListAdapter;
import com.obdera.chinaacc.caishui.pad.push.db.PushMessageDao;
import com.obdera.chinaacc.caishui.pad.push.model.PushMessage;
import com.obdera.frame.activity.BaseActivity;
import com.obdera.lib.widget.ToastUtils;

import java.util.List;

/**
 * 消息界面
 */
public class MsgActivity extends BaseActivity {

    /**
     * Last list loaded by refreshView; showMessages reads it, so refreshView must set it first.
     */
    private List<PushMessage> messages;
    private PushMessageDao manager;
    private TextView numberText1;
    private TextView numberText2;
    private TextView numberText3;
    private GridView messageGrid;
    private MsgListAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    protected void initWindow() {
        setContentView(R.layout.msg_layout);
    }

    @Override
    protected void onResume() {
        // refreshView needs manager and the views from initConfig and initViews; if either were
        // still null here, it would throw.
        refreshView();
        super.onResume();
    }

    @Override
    protected void initViews() {
        numberText1 = (TextView) findViewById(R.id.number1);
        numberText2 = (TextView) findViewById(R.id.number2);
        numberText3 = (TextView) findViewById(R.id.number3);
        messageGrid = (GridView) findViewById(R.id.msgGridView);
    }

    @Override
    protected void initConfig() {
        manager = new PushMessageDao(this);
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initListeners() {
    }

    @Override
    protected void releaseResources() {

    }

    private void refreshView() {
        messages = manager.loadMessages();
        if (messages != null && messages.size() > 0) {
            showMessages();
        } else {
            ToastUtils.showToast(this, "没有系统消息");
            messageGrid.setAdapter(null);
            numberText1.setText("共");
            numberText2.setText("0");
            numberText3.setText("条系统消息");
        }
    }

    private void showMessages() {
        adapter = new MsgListAdapter(this, R.layout.msg_grid_item, messages);
        messageGrid.setAdapter(adapter);
        numberText1.setText("共");
        numberText2.setText(messages.size() + "");
        numberText3.setText("条系统消息");

        // A failure to mark messages read is only logged, so the list stays on screen.
        try {
            // 标识所有消息为已读
            manager.markAllRead();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                return false;
            default:
                break;
        }
        return super.onKeyDown(keyCode, event);
    }
}
