/*
 * Shows the papers of one exam center as expandable rows for CenterPaperActivity. An expanded row
 * shows the all, undo, mistake and favorite counts, and tapping a count area starts ExamActivity.
 * A paper's finished flag doubles as its expanded state: clicking a title collapses that paper or
 * moves the expansion to it. getView loads the counts from CenterPaperDao only for rows whose flag
 * is set. Without a purchase, only the first expandLimit papers can expand, and tapping a later
 * title shows ExamRenewDialog instead.
 */
package com.obdera.chinaacc.caishui.pad.exam.adapter;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obdera.chinaacc.caishui.pad.R;
import com.obdera.chinaacc.caishui.pad.app.entity.PageExtra;
import com.obdera.chinaacc.caishui.pad.app.dialog.ExamRenewDialog;
import com.obdera.chinaacc.caishui.pad.exam.dao.CenterPaperDao;
import com.obdera.chinaacc.caishui.pad.exam.entity.CenterInfo;
import com.obdera.chinaacc.caishui.pad.exam.entity.PaperInfo;
import com.obdera.chinaacc.caishui.pad.exam.ui.CenterPaperActivity;
import com.obdera.chinaacc.caishui.pad.exam.ui.ExamActivity;
import com.obdera.lib.widget.ToastUtils;

import java.util.ArrayList;

public class PaperListAdapter extends BaseAdapter implements View.OnClickListener {
    private LayoutInflater inflater;
    private CenterPaperActivity activity;
    private ArrayList<PaperInfo> papers;
    private CenterPaperDao statsStore;
    private CenterInfo center;
    /**
     * Index of the paper last drawn or made expanded. onClick clears this paper's flag when
     * another title is expanded.
     */
    private int expandedPosition;
    /**
     * Number of leading papers a user without a purchase may expand. For example, with 6 papers it
     * is 3, so positions 0 to 2 open and position 3 onward are locked.
     */
    private int expandLimit = 1;
    /**
     * Purchase prompt shown when a locked paper title is clicked.
     */
    private ExamRenewDialog gate;

    public PaperListAdapter(CenterPaperActivity activity,
            ArrayList<PaperInfo> papers, CenterInfo center) {
        this.activity = activity;
        this.center = center;
        inflater = LayoutInflater.from(activity);
        this.papers = papers;
        gate = new ExamRenewDialog(activity);
        statsStore = new CenterPaperDao(activity);
        // Computed once here, so papers added to the list later do not change the limit.
        if (papers.size() > 5) {
            expandLimit = 3;
        } else {
            expandLimit = 1;
        }
    }

    @Override
    public int getCount() {
        return papers.size();
    }

    @Override
    public Object getItem(int position) {
        return papers.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    class PaperHolder {
        public TextView titleView;
        public TextView allNumView;
        public TextView undoNumView;
        public TextView mistakeNumView;
        public TextView favoriteNumView;
        public View titleLayout;
        public View childLayout;
        public View arrowView;
        public View allNumLayout;
        public View undoNumLayout;
        public View mistakeNumLayout;
        public View favoriteNumLayout;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.exam_paper_item, null);
        }
        PaperHolder holder = (PaperHolder) convertView.getTag();
        if (holder == null) {
            holder = new PaperHolder();
            holder.titleView = (TextView) convertView.findViewById(R.id.titleTextView);
            holder.allNumView = (TextView) convertView.findViewById(R.id.allNumTextView);
            holder.undoNumView = (TextView) convertView.findViewById(R.id.undoNumTextView);
            holder.mistakeNumView = (TextView) convertView.findViewById(R.id.mistakeNumTextView);
            holder.favoriteNumView = (TextView) convertView.findViewById(R.id.favoriteNumTextView);
            holder.titleLayout = convertView.findViewById(R.id.title_layout);
            holder.childLayout = convertView.findViewById(R.id.child_layout);
            holder.arrowView = convertView.findViewById(R.id.arrowImageView);
            holder.allNumLayout = convertView.findViewById(R.id.allNumLayout);
            holder.undoNumLayout = convertView.findViewById(R.id.undoNumLayout);
            holder.mistakeNumLayout = convertView.findViewById(R.id.mistakeNumLayout);
            holder.favoriteNumLayout = convertView.findViewById(R.id.favoriteNumLayout);
            // One listener serves all five clickable areas. onClick tells them apart by view id
            // and reads the PaperInfo stored as each view's tag.
            holder.titleLayout.setOnClickListener(this);
            holder.allNumLayout.setOnClickListener(this);
            holder.undoNumLayout.setOnClickListener(this);
            holder.mistakeNumLayout.setOnClickListener(this);
            holder.favoriteNumLayout.setOnClickListener(this);
        }
        PaperInfo info = papers.get(position);
        // The finished flag drives expansion: an expanded row shows the up arrow and the child
        // count row, and records its position in expandedPosition.
        if (info.isFinished()) {
            expandedPosition = position;
            holder.arrowView.setBackgroundResource(R.drawable.icon_arrow_up);
            holder.childLayout.setVisibility(View.VISIBLE);
            // The stored done count is quesNum minus the number CenterPaperDao returns for this
            // user and paper. For example, 20 questions with 15 counted gives 5, which undoNumView
            // then displays.
            info.setDoneCount(info.getQuesNum() - statsStore.countDoneQuestions(PageExtra.getUid(),
                                                    info.getPaperViewId()));
            info.setErrorCount(statsStore.countErrorQuestions(PageExtra.getUid(),
                                                    info.getPaperViewId()));
            info.setFavCount(statsStore.countFavoriteQuestions(PageExtra.getUid(),
                                                    info.getPaperViewId()));
            holder.titleView.setTextColor(0xff00559d);
        } else {
            holder.titleView.setTextColor(activity.getResources().getColor(R.color.exam_text));
            holder.arrowView.setBackgroundResource(R.drawable.icon_arrow_down);
            holder.childLayout.setVisibility(View.GONE);
        }
        holder.titleLayout.setTag(info);
        holder.titleView.setText(info.getPaperViewName());
        holder.allNumLayout.setTag(info);
        holder.undoNumLayout.setTag(info);
        holder.mistakeNumLayout.setTag(info);
        holder.favoriteNumLayout.setTag(info);
        holder.allNumView.setText(info.getQuesNum() + "");
        holder.undoNumView.setText(info.getDoneCount() + "");
        holder.mistakeNumView.setText(info.getErrorCount() + "");
        holder.favoriteNumView.setText(info.getFavCount() + "");
        // Locking is applied after expansion, so a locked paper is drawn collapsed with its arrow
        // hidden even if its finished flag is set. With expandLimit 1, every position above 0 is
        // locked.
        if (!PageExtra.isBuy() && position > expandLimit - 1) {
            holder.titleView.setTextColor(activity.getResources().getColor(R.color.exam_text));
            holder.arrowView.setBackgroundResource(R.drawable.icon_arrow_down);
            holder.arrowView.setVisibility(View.GONE);
            holder.childLayout.setVisibility(View.GONE);
        } else {
            holder.arrowView.setVisibility(View.VISIBLE);
        }
        return convertView;
    }

    @Override
    public void onClick(View v) {
        PaperInfo tag = (PaperInfo) v.getTag();
        // cmd is passed to ExamActivity as the "cmd" extra: 0 for allNumLayout, 2 for
        // undoNumLayout, 3 for mistakeNumLayout and 4 for favoriteNumLayout.
        int cmd = 0;
        switch (v.getId()) {
        case R.id.title_layout:
            // A title click never opens an exam. It either shows the purchase prompt for a locked
            // paper, or toggles expansion and redraws.
            int index = papers.indexOf(tag);
            if (!PageExtra.isBuy() && index >= expandLimit) {
                gate.checkPurchase(false);
            } else {
                if (tag.isFinished()) {
                    papers.get(index).setFinished(false);
                } else {
                    // Collapses the previously expanded paper before expanding this one, so
                    // expandedPosition then names the newly opened paper.
                    papers.get(expandedPosition).setFinished(false);
                    papers.get(index).setFinished(true);
                    expandedPosition = index;
                }
                notifyDataSetChanged();
            }
            return;
        case R.id.allNumLayout:
            cmd = 0;
            break;
        case R.id.undoNumLayout:
            cmd = 2;
            // A zero count shows a toast and opens nothing. When the count equals quesNum (for
            // example 20 and 20), command 0 is sent instead of 2.
            if (tag.getDoneCount() == 0) {
                ToastUtils.show(activity, R.string.exam_no_question);
                return;
            }
            if (tag.getQuesNum() == tag.getDoneCount()) {
                cmd = 0;
            }
            break;
        case R.id.mistakeNumLayout:
            cmd = 3;
            if (tag.getErrorCount() == 0) {
                ToastUtils.show(activity, R.string.exam_no_question);
                return;
            }
            break;
        case R.id.favoriteNumLayout:
            cmd = 4;
            if (tag.getFavCount() == 0) {
                ToastUtils.show(activity, R.string.exam_no_question);
                return;
            }
            break;
        }
        if (tag != null) {
            openExam(cmd, tag);
        }
    }

    /**
     * Stores the paper's list index on the activity, then starts ExamActivity with the center, the
     * paper, the command and the paper view id as extras.
     */
    private void openExam(int cmd, PaperInfo tag) {
        int index = papers.indexOf(tag);
        activity.setIndex(index);
        Intent intent = new Intent(activity, ExamActivity.class);
        intent.putExtra("center", center);
        intent.putExtra("paper", tag);
        intent.putExtra("cmd", cmd);
        intent.putExtra("paperViewId", tag.getPaperViewId());
        activity.startActivity(intent);
    }
}
