/*
 * Extends ListView so that a pull at the top stretches a header row, and a release past rowHeight
 * starts a refresh, while a footer row asks for more items when tapped. Both rows are resized
 * through their layout params, and height 0 hides them. refreshing and loadingMore block repeat
 * requests until the owner calls stopRefresh or stopLoadMore.
 */
package com.obdera.lib.widget;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.obdera.lib.util.DateUtil;

import java.util.Date;

/**
 * ListView with pull-down refresh (a header row, always at position 0) and a "load more" footer.
 */
public class XListView extends ListView {

    /** Told when the list is pulled down far enough, or the footer is tapped. */
    public interface RefreshCallback {
        void onRefresh();

        void onLoadMore();
    }

    private final TextView header;
    private final TextView footer;
    /** Height of the header while refreshing and of the footer; also the pull that refreshes. */
    private final int rowHeight;
    /**
     * Current header height in pixels, kept here because the layout params are replaced on each
     * change.
     */
    private int headerHeight;
    private float lastY;
    private boolean pullRefreshEnable = true;
    private boolean refreshing;
    private boolean loadingMore;
    private RefreshCallback callback;
    /** Preference key of the last refresh time shown in the header. */
    private String timeKey;

    public XListView(Context context) {
        this(context, null);
    }

    public XListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 60 dp in pixels, for example 120 at density 2.
        rowHeight = (int) (60 * context.getResources().getDisplayMetrics().density);
        header = createRow(context, 0);
        // Added as unselectable and at height 0, so it stays hidden until pulled.
        addHeaderView(header, null, false);
        footer = createRow(context, 0);
        footer.setText("查看更多");
        // A tap during loading is ignored, so only one onLoadMore runs until stopLoadMore.
        footer.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                if (!loadingMore && callback != null) {
                    loadingMore = true;
                    footer.setText("正在加载...");
                    callback.onLoadMore();
                }
            }
        });
        // Stays at height 0 until setPullLoadEnable(true).
        addFooterView(footer, null, false);
    }

    private static TextView createRow(Context context, int height) {
        TextView row = new TextView(context);
        row.setGravity(Gravity.CENTER);
        setHeight(row, height);
        return row;
    }

    private static void setHeight(View row, int height) {
        row.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
    }

    private void setHeaderHeight(int height) {
        headerHeight = height;
        setHeight(header, height);
    }

    private SharedPreferences prefs() {
        return getContext().getSharedPreferences("xlistview", Context.MODE_PRIVATE);
    }

    public void setRefreshCallback(RefreshCallback callback, String timeKey) {
        this.callback = callback;
        this.timeKey = timeKey;
    }

    public void setPullRefreshEnable(boolean enable) {
        pullRefreshEnable = enable;
        // Disabling also collapses a header that is showing.
        if (!enable) {
            setHeaderHeight(0);
        }
    }

    public void setPullLoadEnable(boolean enable) {
        setHeight(footer, enable ? rowHeight : 0);
    }

    /** Shows the header in its refreshing state; the caller makes the request. */
    public void startRefresh() {
        if (pullRefreshEnable) {
            refreshing = true;
            header.setText("正在刷新...");
            // The header stays at rowHeight, showing the refreshing text, until stopRefresh.
            setHeaderHeight(rowHeight);
        }
    }

    public void stopRefresh() {
        if (refreshing) {
            refreshing = false;
            setHeaderHeight(0);
            if (timeKey != null) {
                // The finish time is saved under timeKey and shown in the header on the next pull.
                prefs().edit().putString(timeKey, DateUtil.formatDateTime(new Date())).commit();
            }
        }
    }

    public void stopLoadMore() {
        loadingMore = false;
        footer.setText("查看更多");
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastY = ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                // dy is the move since the last event, not since the press.
                float dy = ev.getRawY() - lastY;
                lastY = ev.getRawY();
                if (pullRefreshEnable && !refreshing && getFirstVisiblePosition() == 0
                        && (headerHeight > 0 || dy > 0)) {
                    // The header grows by half the finger travel: at density 2, a 300 px pull
                    // makes 150 px, past the 120 px that switches the text to release-to-refresh.
                    setHeaderHeight(Math.max(0, headerHeight + (int) (dy / 2)));
                    String time = timeKey == null ? null : prefs().getString(timeKey, null);
                    header.setText((headerHeight > rowHeight ? "松开刷新数据" : "下拉刷新")
                            + (time == null ? "" : "\n最后更新：" + time));
                    // Keeps the list at its top and consumes the move so that the list does not
                    // scroll.
                    setSelection(0);
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (!refreshing && headerHeight > 0) {
                    // Without a callback, a long pull only collapses the header.
                    if (headerHeight > rowHeight && callback != null) {
                        startRefresh();
                        callback.onRefresh();
                    } else {
                        setHeaderHeight(0);
                    }
                    // the pull is no tap on a row
                    ev.setAction(MotionEvent.ACTION_CANCEL);
                }
                break;
            default:
                break;
        }
        return super.onTouchEvent(ev);
    }
}
