/*
 * Main course screen that puts three linked widgets inside a CourseMainLayout: a courseware list,
 * a video list and a study state view. The courseware widget notifies the video widget, which acts
 * back through the courseware widget and notifies the study state view. Loading starts in
 * initConfig once an SD card check passes. The video list is rebound on resume when the hosting
 * MainGroupActivity's downloadTabActive flag allows it, and results from child screens set that
 * flag.
 */
package com.obdera.chinaacc.caishui.pad.course.ui;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;

import com.obdera.chinaacc.caishui.pad.R;
import com.obdera.chinaacc.caishui.pad.app.entity.PageExtra;
import com.obdera.chinaacc.caishui.pad.app.ui.ModelApplication;
import com.obdera.chinaacc.caishui.pad.course.data.api.ActivationChecker;
import com.obdera.chinaacc.caishui.pad.course.widget.BaseWidget;
import com.obdera.chinaacc.caishui.pad.course.widget.CourseMainLayout;
import com.obdera.chinaacc.caishui.pad.course.widget.CoursewareWidget;
import com.obdera.chinaacc.caishui.pad.course.widget.StudyStateView;
import com.obdera.chinaacc.caishui.pad.course.widget.VideoControlWidget;
import com.obdera.frame.cwarepackage.util.SdcardChecker;

public class CourseMainActivity extends BaseUiActivity {
    private VideoControlWidget historyWidget;
    private CoursewareWidget subjectWidget;
    private StudyStateView settingsWidget;
    private CourseMainLayout courseWidget;

    @Override
    protected BaseWidget createTitleBar() {
        // Kept in a field because initConfig and initListeners work on the same layout that
        // BaseUiActivity attaches.
        courseWidget = new CourseMainLayout();
        return courseWidget;
    }

    @Override
    protected void initConfig() {
        historyWidget = new VideoControlWidget(this);
        subjectWidget = new CoursewareWidget(this);
        settingsWidget = new StudyStateView(this);

        courseWidget.showCwareContainer();
        courseWidget.showVideoContainer();
        courseWidget.setOnClickListener(this);
        // Course data is requested only when the SD card check passes.
        boolean checkSdcard = SdcardChecker.check(self, false);
        if (checkSdcard) {
            loadCourseData();
        }
    }

    @Override
    protected void initListeners() {
        courseWidget.updateTitle();
        courseWidget.addCwareView(subjectWidget);
        courseWidget.addVideoView(historyWidget);
        courseWidget.addStudyStateView(settingsWidget);

        // All observers and the action handler are registered before subjectWidget.bindData runs.
        historyWidget.setActionHandler(subjectWidget);
        subjectWidget.addObserver(historyWidget);
        historyWidget.addObserver(settingsWidget);

        subjectWidget.bindData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // With no parent the list is always rebound; inside MainGroupActivity it is rebound only
        // while downloadTabActive is true.
        if (isParentResumable())
            historyWidget.bindData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null checks cover a destroy that happens before initConfig has created the widgets.
        if (subjectWidget != null)
            subjectWidget.release();
        if (historyWidget != null)
            historyWidget.release();
        if (settingsWidget != null)
            settingsWidget.release();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
        case R.id.titlebarButton:
            openMajorOrSubject();
            break;
        }
    }

    private void openActivity(Class<?> cls) {
        Intent intent = new Intent(this, cls);
        startActivity(intent);
        // The transition is set on the parent activity that hosts this screen.
        self.getParent().overridePendingTransition(0, R.anim.activity_down_out);
    }

    private void openMajorOrSubject() {
        // Logged-in users go to SubjectActivity with the application's current tab reset to 0;
        // others open NewMajorActivity.
        if (PageExtra.isLogin()) {
            ((ModelApplication) getApplication()).setCurrentTab(0);
            openActivity(SubjectActivity.class);
        } else {
            openActivity(NewMajorActivity.class);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning false without calling super bypasses BaseUiActivity's exit guard and leaves
        // the back key unconsumed by this screen.
        if (keyCode == KeyEvent.KEYCODE_BACK)
            return false;
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // For request code 890, RESULT_OK and 0 clear the flag. 90, the code
        // HistoryActivity.finishWithResult sets after a video was played, sets it so that onResume
        // rebinds the video list. Other codes leave the flag unchanged.
        if (requestCode == 890) {
            if (resultCode == Activity.RESULT_OK) {
                setParentResumable(false);
            } else if (resultCode == 90) {
                setParentResumable(true);
            } else if (resultCode == 0) {
                setParentResumable(false);
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    private boolean isParentResumable() {
        Activity parent = getParent();
        if (parent != null) {
            // The host must be a MainGroupActivity for this cast.
            return ((MainGroupActivity) parent).downloadTabActive;
        }
        return true;
    }

    public void setParentResumable(boolean downloadTabActive) {
        Activity parent = ((CourseMainActivity) self).getParent();
        if (parent != null) {
            ((MainGroupActivity) parent).downloadTabActive = downloadTabActive;
        }
    }

    void loadCourseData() {
        // CourseMainActivationListener, given this activity, handles the activation result.
        ActivationChecker.check(self, new CourseMainActivationListener(this));
    }
}
