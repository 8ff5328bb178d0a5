/*
 * Shows a slide-in list of courseware items for the current subject, loads them through a
 * CourseClassAdapter and publishes the chosen item to observers. bindData picks the path: buyers
 * with stored years load the first year and get a two-tab year switcher when there are two or
 * more, buyers with no stored years request straight from the network, and non-buyers load the
 * free list with an empty key. Results arrive in WareLoadCallback (local load) or WareLoadListener
 * (network request), which fill wares, attach the adapter and arm the delayed hide message 198.
 * The helper listener classes reach in through package-private fields and methods, so those
 * members are shared state.
 */
package com.obdera.chinaacc.caishui.pad.course.widget;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.obdera.chinaacc.caishui.pad.R;
import com.obdera.chinaacc.caishui.pad.app.entity.PageExtra;
import com.obdera.chinaacc.caishui.pad.app.service.CourseWareService;
import com.obdera.chinaacc.caishui.pad.course.adapter.CourseClassAdapter;
import com.obdera.chinaacc.caishui.pad.course.data.IdBinding;
import com.obdera.chinaacc.caishui.pad.course.data.LayoutBinding;
import com.obdera.chinaacc.caishui.pad.course.data.api.MajorApi.MajorQueryType;
import com.obdera.chinaacc.caishui.pad.course.data.api.MajorApi.MajorRequestType;
import com.obdera.chinaacc.caishui.pad.course.data.api.MajorQueryBuilder;
import com.obdera.chinaacc.caishui.pad.course.model.Chapter;
import com.obdera.chinaacc.caishui.pad.course.model.CourseDetail;
import com.obdera.lib.util.NetworkUtils;
import com.obdera.lib.widget.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * <p/>
 * 点播课件相关
 * <p/>
 */
@LayoutBinding(value = R.layout.cware_layout)
public class CoursewareWidget
        extends BaseCourseWidget<Chapter, CourseDetail> {

    /**
     * Each view field is tagged with its id in cware_layout; setListeners in the constructor
     * dereferences four of them right after super(context), so they must already be set by then.
     */
    @IdBinding(value = R.id.cwareListView)
    ListView wareListView;
    @IdBinding(value = R.id.loading)
    ProgressBar loadingBar;
    @IdBinding(value = R.id.cware_root)
    View rootView;
    @IdBinding(value = R.id.main_class_year_layout)
    LinearLayout yearLayout;
    @IdBinding(value = R.id.main_class_year_left)
    TextView leftYearView;
    @IdBinding(value = R.id.main_class_year_right)
    TextView rightYearView;
    @IdBinding(value = R.id.hiden_class_text)
    View hiddenClassView;

    /**
     * Items from the last load that returned data; the load callbacks replace the whole list, and
     * ItemClickListener and selectWare index it by row position.
     */
    List<CourseDetail> wares = new ArrayList<CourseDetail>();
    /**
     * Adapter that both loads and displays items: loadWares always builds a new one, requestWares
     * reuses it when present, and release drops it.
     */
    CourseClassAdapter loader;
    /**
     * Video id of the item last passed to selectWare, compared with a clicked item's id so the
     * same item is not selected twice.
     */
    String currentWareId = "";
    // 消息198: 延时收起课件列表
    Handler handler = new Handler(new HideMessageCallback(this));

    public CoursewareWidget(Context context) {
        super(context);
        setListeners();
    }

    /**
     * Cancelling a pending 198 after sliding in keeps a hide armed by an earlier load from closing
     * the panel that was just reopened.
     */
    public void show() {
        animateIn();
        handler.removeMessages(198);
    }

    private void animateIn() {
        showViews(rootView);
        Animation in = AnimationUtils.loadAnimation(context, R.anim.activity_left_in);
        rootView.startAnimation(in);
    }

    /**
     * Called by CloseClickListener, HideMessageCallback and ItemClickListener; it hides rootView
     * first, then plays the slide-out animation on it.
     */
    final void animateOut() {
        View[] views = {rootView};
        setGone(views);
        Animation out = AnimationUtils.loadAnimation(context, R.anim.activity_left_out);
        rootView.startAnimation(out);
    }

    @Override
    protected View createView(Context context) {
        return inflateLayout(context);
    }

    /**
     * Each helper listener keeps a reference to this widget and calls back into it.
     */
    private void setListeners() {
        wareListView.setOnItemClickListener(new ItemClickListener(this));
        leftYearView.setOnClickListener(new LeftYearClickListener(this));
        rightYearView.setOnClickListener(new RightYearClickListener(this));
        hiddenClassView.setOnClickListener(new CloseClickListener(this));
    }

    /**
     * Highlights targetTab, resets oppositeTab, then reloads items for the year stored in
     * targetTab's tag without selecting one; a tab with no String tag (bindData sets tags only
     * when there are two or more years) just changes background.
     */
    void switchYear(TextView targetTab, TextView oppositeTab) {
        Object tag = targetTab.getTag();
        oppositeTab.setBackgroundResource(R.drawable.main_class_year_left_normal);
        targetTab.setBackgroundResource(R.drawable.main_class_year_right_press);
        if (tag != null && tag instanceof String) {
            String year = (String) tag;
            MajorQueryBuilder builder = new MajorQueryBuilder().setKey(year);
            loadWares(false, builder);
        }
    }

    @Override
    public void bindData() {
        // For years [A, B]: the right tab shows A, the left tab shows B, and A is loaded with its
        // first item selected.
        if (PageExtra.isBuy()) {
            List<String> years = getYears();
            if (years != null && !years.isEmpty()) {
                if (years.size() == 1) {
                    // 只有一个有权限年份时, 隐藏年份选择
                    View[] views = {yearLayout};
                    setGone(views);
                }
                // Only indexes 0 and 1 are shown, so with three or more years the rest are not
                // reachable from the tabs.
                if (years.size() >= 2) {
                    showViews(yearLayout);
                    String leftText = years.get(1);
                    leftYearView.setText(leftText);
                    leftYearView.setTag(years.get(1));

                    String rightText = years.get(0);
                    rightYearView.setText(rightText);
                    rightYearView.setTag(years.get(0));
                }
                // Index 0 is loaded with selectFirst true, so the first item is published once the
                // local load returns data.
                String curYear = years.get(0);
                MajorQueryBuilder builder = new MajorQueryBuilder().setKey(curYear);
                loadWares(true, builder);
            }
            // 从本地获取不到年份列表
            else {
                // selectFirst false here makes WareLoadListener select item 0 itself after the
                // network request ends.
                showViews(loadingBar);
                requestWares(false, MajorRequestType.Request_Cware);
            }
        }
        // 未购买 - 直接显示(未开通)
        else {
            View[] views = {yearLayout};
            setGone(views);
            // The free-courseware types are chosen inside loadWares because PageExtra.isBuy() is
            // false.
            MajorQueryBuilder builder = new MajorQueryBuilder().setKey("");
            loadWares(true, builder);
        }
    }

    /**
     * The request type handed to WareLoadCallback matches the query type, so a local miss falls
     * back to the same kind of network request.
     */
    private void loadWares(final boolean selectFirst, final MajorQueryBuilder builder) {
        // 区分点播课件类型: 免费/已购
        final MajorQueryType wareType;
        final MajorRequestType requestType;
        if (PageExtra.isBuy()) {
            wareType = MajorQueryType.Query_Cware;
            requestType = MajorRequestType.Request_Cware;
        }
        // 未购买
        else {
            wareType = MajorQueryType.Query_FreeCware;
            requestType = MajorRequestType.Request_FreeCware;
        }
        // The spinner stays visible until one of the load callbacks hides it.
        showViews(loadingBar);
        loader = new CourseClassAdapter(context, wareType);
        loader.registerObserver(new WareLoadCallback(this, requestType, selectFirst));
        loader.setParams(builder);
        loader.reload();
    }

    /**
     * With a non-empty list, the item at position becomes current and its video id goes to the
     * adapter as search key; with an empty list a blank CourseDetail is published and
     * currentWareId is kept. An exception from the lookup is printed and nothing is published.
     */
    void selectWare(int position) {
        try {
            CourseDetail currentWare = new CourseDetail();
            if (wares != null && !wares.isEmpty()) {
                currentWare = wares.get(position);
                currentWareId = currentWare.getVideoId();
                loader.setSearchKey(currentWare.getVideoId());
            }
            setChanged();
            notifyObservers(currentWare);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * selectFirst is passed on as WareLoadListener's firstLoad. Offline, the spinner is hidden, a
     * toast is shown and the panel hides after one second.
     */
    void requestWares(final boolean selectFirst, final MajorRequestType ware_type) {
        if (NetworkUtils.isConnected(context)) {
            if (loader != null) {
                loader.setDataSource(ware_type);
            } else {
                loader = new CourseClassAdapter(context, ware_type);
            }
            loader.registerObserver(new WareLoadListener(this, selectFirst, ware_type));
            loader.reload();
        } else {
            View[] v = {loadingBar};
            setGone(v);
            scheduleTimeout(1000);
            ToastUtils.showMessage(context, "请连接网络");
        }
    }

    /**
     * delay is in milliseconds: 1000 when offline, 7000 after a load.
     */
    void scheduleTimeout(long delay) {
        handler.sendEmptyMessageDelayed(198, delay);
    }

    private List<String> getYears() {
        return CourseWareService.getCwareYears(PageExtra.getSubjectId(), PageExtra.getUid());
    }

    /**
     * A later loadWares or requestWares creates a new adapter.
     */
    @Override
    public void release() {
        if (loader != null) {
            loader.invalidate();
            loader = null;
        }
    }
}
