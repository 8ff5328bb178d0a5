package com.obdera.chinaacc.caishui.pad.shopping.ui;

import android.view.View;

import com.obdera.chinaacc.caishui.pad.R;
import com.obdera.chinaacc.caishui.pad.shopping.entity.CourseList;
import com.obdera.chinaacc.caishui.pad.shopping.entity.CourseTag;
import com.obdera.chinaacc.caishui.pad.shopping.parser.ShoppingUtils;

import java.util.Iterator;

/**
 * Runs a substring search over cached tutors and topics and shows matches in two separate lists.
 */
class SearchClickListener implements android.view.View.OnClickListener {
    final ChooseTutoringActivty activity;

    SearchClickListener(ChooseTutoringActivty choosetutoringactivty) {
        activity = choosetutoringactivty;
    }

    @Override
    public void onClick(View view) {
        boolean flag = false;
        boolean flag1 = true;
        // Matching is a case-sensitive String.contains, so "Tax" does not match "tax".
        String s = activity.searchEdit.getText().toString();
        if (s != null && s.length() > 0) {
            activity.selectedTopics.clear();
            activity.topicCache.clear();
            // When no topics are loaded yet, this branch fills filteredTopics from every tutor
            // while it scans them.
            if (activity.filteredTopics == null || activity.filteredTopics.size() <= 0) {
                for (Iterator iterator = activity.majorCache.iterator(); iterator.hasNext();) {
                    CourseTag coursetag1 = (CourseTag) iterator.next();
                    if (coursetag1.getTagName().contains(s))
                        activity.topicCache.add(coursetag1);
                    // addTopics runs for every tutor, matched or not, so filteredTopics ends up
                    // holding the topics of all tutors.
                    activity.courseService.loadTopics(activity.filteredTopics, coursetag1.getTagId(), coursetag1.getTagName());
                }

                Iterator iterator2 = activity.filteredTopics.iterator();
                do {
                    if (!iterator2.hasNext())
                        break;
                    CourseList course = (CourseList) iterator2.next();
                    if (course.getName().contains(s))
                        activity.selectedTopics.add(course);
                } while (true);
            } else {
                // Topics are already loaded, so this branch only filters the cached tutors and
                // topics.
                Iterator iterator1 = activity.majorCache.iterator();
                CourseTag coursetag;
                do {
                    if (!iterator1.hasNext())
                        break;
                    coursetag = (CourseTag) iterator1.next();
                    if (coursetag.getTagName().contains(s))
                        activity.topicCache.add(coursetag);
                } while (true);
                Iterator iterator3 = activity.filteredTopics.iterator();
                do {
                    if (!iterator3.hasNext())
                        break;
                    CourseList courselist = (CourseList) iterator3.next();
                    if (courselist.getName().contains(s))
                        activity.selectedTopics.add(courselist);
                } while (true);
            }
            // Grouping runs after both lists are filled; an empty input gives an empty grouping
            // and hides the header.
            activity.allMajors = ShoppingUtils.groupCourses(activity.topicCache);
            activity.topicItems = ShoppingUtils.groupTopics(activity.selectedTopics);
            if (activity.allMajors != null && activity.allMajors.size() > 0) {
                activity.headerView.setText((new StringBuilder("\u201C")).append(s).append("\u201D").append(activity.getString(R.string.shopping_seach_tutor_result)).toString());
                activity.headerView.setVisibility(View.VISIBLE);
            } else {
                // Marks that there are no tutor matches, which the empty-result hint below reads.
                flag1 = false;
                activity.headerView.setVisibility(View.GONE);
            }
            activity.majorAdapter.setMajors(activity.allMajors);
            activity.majorAdapter.notifyDataSetChanged();
            if (activity.topicItems != null && activity.topicItems.size() > 0) {
                flag = true;
                activity.topicNameView.setText((new StringBuilder("\u201C")).append(s).append("\u201D").append(activity.getString(R.string.shopping_seach_topic_result)).toString());
                activity.footView.setVisibility(View.VISIBLE);
            } else {
                activity.footView.setVisibility(View.GONE);
            }
            activity.topicAdapter.setRows(activity.topicItems);
            activity.topicAdapter.notifyDataSetChanged();
            ShoppingUtils.setListViewHeight(activity.topicListView);
            // the empty-result hint is shown only when neither list has matches
            View sorryView = activity.sorryView;
            int i;
            if (flag1 || flag) {
                i = View.INVISIBLE;
            } else {
                i = View.VISIBLE;
            }
            sorryView.setVisibility(i);
            activity.hideKeyboard(view.getWindowToken());
        } else {
            // An empty query clears the search state instead of running a search.
            activity.resetSearch();
        }
    }
}
