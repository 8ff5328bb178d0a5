/*
 * Base for course screens: it installs a title bar widget, creates page statistics and a
 * back-press guard, and turns the back key into a press-twice-to-exit action. Subclasses supply
 * the title bar through createTitleBar and override only the empty lifecycle hooks they need.
 */
package com.obdera.chinaacc.caishui.pad.course.ui;

import android.os.Bundle;
import android.view.KeyEvent;

import com.obdera.chinaacc.caishui.pad.R;
import com.obdera.chinaacc.caishui.pad.course.data.api.MajorApi;
import com.obdera.chinaacc.caishui.pad.course.widget.BaseWidget;
import com.obdera.frame.activity.BaseActivity;
import com.obdera.frame.app.AppSignHelper;
import com.obdera.frame.util.ExitGuard;
import com.obdera.lib.widget.ToastUtils;

public abstract class BaseUiActivity extends BaseActivity {
    protected MajorApi pageStats;
    private ExitGuard backGuard;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // createTitleBar runs before super.onCreate, so a field a subclass assigns there, such as
        // CourseMainActivity's layout, is set before the base creation steps run; a null widget is
        // simply not attached.
        BaseWidget courseWidget = createTitleBar();
        if (courseWidget != null)
            courseWidget.attach(this);

        pageStats = new MajorApi(this);
        backGuard = new ExitGuard();

        super.onCreate(savedInstanceState);
    }

    abstract protected BaseWidget createTitleBar();

    /**
     * The empty hooks give subclasses no-op defaults.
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
    protected void releaseResources() {
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed here, and subclasses that need other behaviour override
        // onKeyDown, as CourseMainActivity does.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exitOnBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    // A second back press within the guard's window exits the app
    protected void exitOnBack() {
        if (backGuard.canExit()) {
            AppSignHelper.exitApp(self);
        } else {
            // Until the guard allows exit, each press shows the hint and is recorded, so the guard
            // can judge the next one.
            ToastUtils.show(self, R.string.click_back_button);
            backGuard.recordPress();
        }
    }
}
