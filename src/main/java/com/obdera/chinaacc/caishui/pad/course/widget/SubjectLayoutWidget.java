/*
 * Drives the subject screen's visible state. It swaps the expandable subject list with an empty
 * placeholder. It also sets the login bar's continue button and greeting from values read from
 * PageExtra. View fields come from the layout through the IdBinding annotations.
 */
package com.obdera.chinaacc.caishui.pad.course.widget;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.obdera.chinaacc.caishui.pad.R;
import com.obdera.chinaacc.caishui.pad.app.entity.PageExtra;
import com.obdera.chinaacc.caishui.pad.course.data.IdBinding;
import com.obdera.chinaacc.caishui.pad.course.data.LayoutBinding;
import com.obdera.lib.util.StringUtils;

@LayoutBinding(value = R.layout.subject_layout)
public class SubjectLayoutWidget extends InteractiveWidget {

    @IdBinding(value = R.id.loginName)
    TextView loginNameView;

    @IdBinding(value = R.id.empty)
    View emptyView;

    @IdBinding(value = R.id.subjectListView)
    ExpandableListView subjectListView;

    @IdBinding(value = R.id.btn_all)
    Button allButton;

    @IdBinding(value = R.id.btn_continue)
    Button continueButton;

    public ExpandableListView getSubjectListView() {
        return subjectListView;
    }


    @Override
    public void setOnClickListener(View.OnClickListener listener) {
        allButton.setOnClickListener(listener);
        continueButton.setOnClickListener(listener);
    }

    public void showEmpty(boolean show) {
        // After each call exactly one of the list and the empty view is visible.
        if (show) {
            showViews(emptyView);
            hideViews(new View[]{subjectListView});
        } else {
            showViews(subjectListView);
            hideViews(new View[]{emptyView});
        }
    }

    public void updateLoginBar() {
        // The continue button appears only when a subject id is stored; an empty or null id hides
        // it.
        if(!TextUtils.isEmpty(PageExtra.getSubjectId())){
            continueButton.setVisibility(View.VISIBLE);
        }else{
            continueButton.setVisibility(View.GONE);
        }
        // The greeting needs both a logged-in state and a non-empty user name; otherwise the name
        // view is hidden.
        if (PageExtra.isLogin() && StringUtils.isNotEmpty(PageExtra.getUserName())) {
            loginNameView.setText("Hi , " + PageExtra.getUserName());
        } else {
            loginNameView.setVisibility(View.GONE);
        }
    }
}
