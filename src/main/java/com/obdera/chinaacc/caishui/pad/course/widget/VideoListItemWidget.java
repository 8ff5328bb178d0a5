/*
 * Binds one row of the video list, whose group is either a String section header or a
 * PlayableCware. Headers show the part layout with their name. Videos show name, length and a
 * status icon. When the course is bought or getWareDesc() is "1", they also show study percent
 * plus download and favourite icons. bindData runs again on every setData and setExtra, so each
 * branch sets visibility for the views it uses.
 */
package com.obdera.chinaacc.caishui.pad.course.widget;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdera.chinaacc.caishui.pad.R;
import com.obdera.chinaacc.caishui.pad.app.entity.PageExtra;
import com.obdera.chinaacc.caishui.pad.course.data.IdBinding;
import com.obdera.chinaacc.caishui.pad.course.data.LayoutBinding;
import com.obdera.chinaacc.caishui.pad.course.model.PlayableCware;

@LayoutBinding(value = R.layout.video_list_item)
public class VideoListItemWidget extends BaseCourseWidget<Object, Object> {

    @IdBinding(value = R.id.video_name)
    TextView nameView;

    @IdBinding(value = R.id.video_study_percent)
    TextView studyPercentView;

    @IdBinding(value = R.id.video_length)
    TextView lengthView;

    @IdBinding(value = R.id.video_favoriate_status_icon)
    ImageView favoriteStatusIcon;

    @IdBinding(value = R.id.video_download_status_icon)
    ImageView downloadStatusIcon;

    @IdBinding(value = R.id.video_play_status_icon)
    ImageView statusIcon;

    @IdBinding(value = R.id.video_layout)
    View layoutVideo;

    @IdBinding(value = R.id.part_layout)
    View partLayout;

    @IdBinding(value = R.id.part_name)
    TextView partNameView;

    @IdBinding(value = R.id.part_status_layout)
    View partStatusLayout;


    public VideoListItemWidget(Context context) {
        super(context);
    }

    @Override
    protected View createView(Context context) {
        return inflateLayout(context);
    }

    @Override
    public void bindData() {
        String groupName;
        int gpIndex = this.getGroupIndex();

        try {
            Object group = this.getGroup();
            if (group instanceof String) {
                showViews(partLayout);
                hideViews(layoutVideo);
                // The status layout shows only for the header at group index 0, as set by
                // setPositions.
                if (gpIndex == 0) {
                    showViews(partStatusLayout);
                } else {
                    hideViews(partStatusLayout);
                }
                groupName = (String) group;
                partNameView.setText(groupName);
                partNameView.setVisibility(View.VISIBLE);
            } else {
                // A group that is neither a String nor a PlayableCware throws ClassCastException,
                // which the catch prints, leaving the row as before; a null group binds nothing.
                PlayableCware cware = (PlayableCware) group;
                if (cware != null) {
                    hideViews(partLayout);
                    showViews(layoutVideo);
                    nameView.setText(cware.getVideoName());
                    // A length outside 0 to 1000 shows empty. For example, 45 shows as 45', and -1
                    // or 1500 shows as "".
                    int pCount = cware.getLength();
                    if (pCount < 0 || pCount > 1000) {
                        this.lengthView.setText("");
                    } else {
                        lengthView.setText(pCount + "'");
                    }
                    // Shown first because the not-free branch below may have hidden it in an
                    // earlier bind.
                    showViews(statusIcon);

                    if (PageExtra.isBuy() || ("1".equals(cware.getWareDesc()))) {
                        // Passed entries get the highlight text color and their own icon; others
                        // get the dark color and a free icon, or no icon when not free.
                        if (cware.getPassed()) {
                            nameView.setTextColor(Color.parseColor("#00559d"));
                            statusIcon.setImageResource(R.drawable.class_icon_bluesheng);
                        } else {
                            if (cware.getFree()) {
                                statusIcon.setImageResource(R.drawable.class_icon_blueqiang);
                            } else {
                                hideViews(statusIcon);
                            }
                            nameView.setTextColor(Color.parseColor("#272727"));
                        }

                        // A negative ratio hides the percentage; a ratio of 40 shows as "40%".
                        if (cware.getRatio() < 0) {
                            this.hideViews(studyPercentView);
                        } else {
                            showViews(studyPercentView);
                            this.studyPercentView.setText(cware.getRatio() + "%");
                        }

                        // Only a download status of exactly 1 shows the download icon; the
                        // favourite icon likewise needs a progress of exactly 1.
                        if (cware.getDownloadStatus() == 1) {
                            showViews(downloadStatusIcon);
                        } else {
                            hideViews(downloadStatusIcon);
                        }
                        if (cware.getProgress() == 1) {
                            showViews(favoriteStatusIcon);
                        } else {
                            hideViews(favoriteStatusIcon);
                        }

                    } else {
                        // Without access the gray icon is used and all three extras are hidden, so
                        // none from an earlier bind stays visible.
                        nameView.setTextColor(Color.parseColor("#272727"));
                        statusIcon.setImageResource(R.drawable.class_icon_gray);
                        this.hideViews(studyPercentView, favoriteStatusIcon, downloadStatusIcon);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
