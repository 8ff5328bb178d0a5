/*
 * Shows the video list for one course and starts playback, download and login screens from it.
 * update() takes a CourseDetail from an Observable and calls bindData, which starts a list query
 * handled by VideoListCallback. When that result is empty, loadVideos sends a network request
 * handled by VideoRequestCallback. Both callbacks fill items and publish it through
 * notifyStateChanged. The callbacks and click listeners share the package-private fields items,
 * course, selectedIndex and request.
 */
package com.obdera.chinaacc.caishui.pad.course.widget;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.obdera.chinaacc.caishui.pad.R;
import com.obdera.chinaacc.caishui.pad.app.ui.LoginActivity;
import com.obdera.chinaacc.caishui.pad.course.adapter.CourseTextAdapter;
import com.obdera.chinaacc.caishui.pad.course.data.IdBinding;
import com.obdera.chinaacc.caishui.pad.course.data.LayoutBinding;
import com.obdera.chinaacc.caishui.pad.course.data.api.MajorApi;
import com.obdera.chinaacc.caishui.pad.course.data.api.MajorQueryBuilder;
import com.obdera.chinaacc.caishui.pad.course.db.CourseRecordStore;
import com.obdera.chinaacc.caishui.pad.course.model.CourseDetail;
import com.obdera.chinaacc.caishui.pad.course.model.PlayableCware;
import com.obdera.chinaacc.caishui.pad.course.ui.CourseMainActivity;
import com.obdera.chinaacc.caishui.pad.download.ui.DownLoadListActivity;
import com.obdera.chinaacc.caishui.pad.player.PlayController;
import com.obdera.lib.util.NetworkUtils;
import com.obdera.lib.widget.ToastUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

@LayoutBinding(value = R.layout.video_ctr_layout)
public class VideoControlWidget extends BaseCourseWidget<CourseDetail, PlayableCware> implements Observer {

    /**
     * Snapshot handed to observers by notifyStateChanged; being an inner class, each instance also
     * holds a reference to this widget.
     */
    public class VideoControlState {
        public List videos = new ArrayList();
        public CourseDetail course = new CourseDetail();

    }

    @IdBinding(value = R.id.class_title_name_text)
    TextView titleView;

    @IdBinding(value = R.id.videoListView)
    ListView listView;

    @IdBinding(value = R.id.loading)
    ProgressBar loadingView;

    @IdBinding(value = R.id.video_is_making)
    View makingView;

    @IdBinding(value = R.id.video_quality)
    TextView qualityView;

    @IdBinding(value = R.id.download_button)
    Button downloadButton;

    @IdBinding(value = R.id.all_class_img_button)
    Button allClassButton;

    /**
     * Current list request; bindData replaces it with a new adapter each time, and release
     * invalidates it and sets it to null.
     */
    CourseTextAdapter request;

    /**
     * Data from the last non-empty load; VideoItemClickListener reads it by list position.
     */
    List items = new ArrayList();

    CourseDetail course = new CourseDetail();

    int selectedIndex = 1;

    CourseRecordStore dataSource;

    public VideoControlWidget(Context context) {
        super(context);
        // super() has already run createView, so the views used by bindListeners must be set by
        // inflateLayout before this point.
        dataSource = new CourseRecordStore(context);
        bindListeners();
    }

    @Override
    protected View createView(Context context) {
        return inflateLayout(context);
    }

    private void bindListeners() {
        downloadButton.setOnClickListener(new DownloadClickListener(this));
        listView.setOnItemClickListener(new VideoItemClickListener(this));
    }


    /**
     * this.context must be a CourseMainActivity or the cast throws ClassCastException; canBack is
     * passed as true.
     */
    final void openLogin() {
        Intent intent = new Intent(this.context, LoginActivity.class);
        Bundle bundle = new Bundle();
        bundle.putBoolean("canBack", true);
        intent.putExtras(bundle);
        final CourseMainActivity context = (CourseMainActivity) this.context;
        context.startActivity(intent);
    }

    /**
     * 观看视频
     */
    void playVideo(int position, List<PlayableCware> videoList) {
        // The receiver gets the tapped position in the full list plus course fields under fixed
        // keys; the cast below needs videoList to be Serializable.
        Intent intent = new Intent(context, PlayController.class);
        Bundle bundle = new Bundle();
        bundle.putInt("index", position);
        bundle.putString("cwID", course.getCwareId());
        bundle.putString("boardid", course.getRemark());
        bundle.putString("cwareID", course.getVideoId());
        bundle.putString("cName", course.getNextBeginTime());
        bundle.putString("cwareUrl", course.getUpdateTime());
        bundle.putSerializable("videos", (Serializable) videoList);
        intent.putExtras(bundle);
        ((CourseMainActivity) context).setParentResumable(true);
        context.startActivity(intent);
    }

    public void setActionHandler(CoursewareWidget handlerWidget) {
        // Until this is called, this class puts no listener on the all-class button.
        allClassButton.setOnClickListener(new ActionClickListener(this, handlerWidget));
    }

    /**
     * 打开下载列表
     */
    final void openDownloadList() {
        // A null course skips the screen; a null video id is sent as an empty string.
        if (course == null) {
            return;
        }
        CourseMainActivity context = (CourseMainActivity) this.context;
        Intent intent = new Intent(this.context, DownLoadListActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("classTitle", course.getNextBeginTime());
        String vid = course.getVideoId();
        bundle.putString("cwareID", vid == null ? "" : vid);
        bundle.putString("cwareurl", course.getUpdateTime());
        bundle.putString("cwid", course.getCwareId());
        intent.putExtras(bundle);
        context.setParentResumable(true);
        this.context.startActivity(intent);
        // The transition is set right after startActivity, because Android applies
        // overridePendingTransition to the activity switch just started.
        context.getParent().overridePendingTransition(
                R.anim.activity_left_in, R.anim.major_anim);

    }

    @Override
    public void bindData() {
        titleView.setText(course.getNextBeginTime());
        String name = course.getExtraInfo();
        // The quality tag shows for any extraInfo other than "1": for example "1" or null clears
        // it, "0" shows it.
        if (name != null && !name.equals("1")) {
            qualityView.setText("【非高清】");
        } else {
            qualityView.setText("");
        }
        showViews(loadingView);
        showVideoList(false);
        request = new CourseTextAdapter(context, MajorApi.MajorQueryType.Query_Video);
        request.registerObserver(new VideoListCallback(this));
        // The first query is keyed by video id; VideoListCallback decides from its result whether
        // a network load follows.
        request.setParams(new MajorQueryBuilder().setKey(course.getVideoId()));
        request.reload();
    }

    void showVideoList(boolean show) {
        // true shows the making notice and hides the list; false shows the list and hides the
        // notice.
        if (show) {
            showViews(makingView);
            hideViews(listView);
        } else {
            showViews(listView);
            hideViews(makingView);
        }
    }

    void loadVideos(boolean showProgress) {
        // Without a connection the loading view is hidden and a toast is shown, and items stay
        // unchanged.
        if (NetworkUtils.isConnected(this.context)) {
            MajorApi.MajorRequestType type = MajorApi.MajorRequestType.Request_Video;
            // queryType is written on the enum constant, a single shared instance, so this cware
            // id key stays set for every later user of Request_Video.
            type.queryType = new MajorQueryBuilder().setKey(course.getCwareId());
            request.setDataSource(type);
            // request must be non-null here, so this has to run after bindData and before release.
            request.registerObserver(new VideoRequestCallback(this, showProgress));
            request.setParams(new MajorQueryBuilder().setKey(course.getVideoId()));
            request.reload();
        } else {
            hideViews(loadingView);
            ToastUtils.showToast(this.context, "请连接网络");

        }
    }

    @Override
    public void release() {
        if (this.request != null) {
            request.invalidate();
            request = null;
        }
    }

    @Override
    public void update(Observable observable, Object data) {
        // Data that is not a CourseDetail keeps the previous course but still rebinds and reloads.
        if (data != null && (data instanceof CourseDetail)) {
            course = (CourseDetail) data;
        }
        bindData();
    }

    final void notifyStateChanged() {
        // Exceptions thrown while notifying are printed and swallowed, so the load callback that
        // called this goes on.
        try {
            VideoControlState state = new VideoControlState();
            state.course = course;
            state.videos = items;
            setChanged();
            notifyObservers(state);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
