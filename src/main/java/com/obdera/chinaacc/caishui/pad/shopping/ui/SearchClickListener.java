/*
 * Runs a search on the tutoring chooser when the search button is tapped. The query filters the
 * cached tags in majorCache into topicCache, and the topic lists in filteredTopics into
 * selectedTopics; both results are grouped for their adapters. The result sections, their headers
 * and the empty-result hint are then shown or hidden according to the grouped sizes. loadTopics is
 * called only when filteredTopics is empty, so later searches reuse the loaded topics. An empty
 * query resets the screen instead.
 */
package com.obdera.chinaacc.caishui.pad.shopping.ui;

import android.view.View;

import com.obdera.chinaacc.caishui.pad.R;
import com.obdera.chinaacc.caishui.pad.shopping.entity.CourseList;
import com.obdera.chinaacc.caishui.pad.shopping.entity.CourseTag;
import com.obdera.chinaacc.caishui.pad.shopping.parser.ShoppingUtils;

import java.util.Iterator;

class SearchClickListener implements android.view.View.OnClickListener {
    final ChooseTutoringActivty activity;

    SearchClickListener(ChooseTutoringActivty choosetutoringactivty) {
        activity = choosetutoringactivty;
    }

    @Override
    public void onClick(View view) {
        // hasTutorMatches starts true and is cleared only when the grouped tags come out empty;
        // hasTopicMatches starts false and is set only when grouped topics exist.
        boolean hasTopicMatches = false;
        boolean hasTutorMatches = true;
        String query = activity.searchEdit.getText().toString();
        if (query != null && query.length() > 0) {
            // Both result lists are cleared before each search, so earlier matches never carry
            // over.
            activity.selectedTopics.clear();
            activity.topicCache.clear();
            if (activity.filteredTopics == null || activity.filteredTopics.size() <= 0) {
                for (Iterator iterator = activity.majorCache.iterator(); iterator.hasNext();) {
                    CourseTag coursetag = (CourseTag) iterator.next();
                    // String.contains is a case-sensitive substring test, so a query of "Tax" does
                    // not match a tag named "tax law".
                    if (coursetag.getTagName().contains(query))
                        activity.topicCache.add(coursetag);
                    // loadTopics is called for every tag, matched or not, before any topic name is
                    // checked.
                    activity.courseService.loadTopics(activity.filteredTopics, coursetag.getTagId(), coursetag.getTagName());
                }

                Iterator topicIterator = activity.filteredTopics.iterator();
                do {
                    if (!topicIterator.hasNext())
                        break;
                    CourseList course = (CourseList) topicIterator.next();
                    if (course.getName().contains(query))
                        activity.selectedTopics.add(course);
                } while (true);
            } else {
                // With topics already present, only the two filters run, and loadTopics is not
                // called again.
                Iterator tutorIterator = activity.majorCache.iterator();
                CourseTag coursetag;
                do {
                    if (!tutorIterator.hasNext())
                        break;
                    coursetag = (CourseTag) tutorIterator.next();
                    if (coursetag.getTagName().contains(query))
                        activity.topicCache.add(coursetag);
                } while (true);
                Iterator topicIterator = activity.filteredTopics.iterator();
                do {
                    if (!topicIterator.hasNext())
                        break;
                    CourseList courselist = (CourseList) topicIterator.next();
                    if (courselist.getName().contains(query))
                        activity.selectedTopics.add(courselist);
                } while (true);
            }
            activity.allMajors = ShoppingUtils.groupCourses(activity.topicCache);
            activity.topicItems = ShoppingUtils.groupTopics(activity.selectedTopics);
            if (activity.allMajors != null && activity.allMajors.size() > 0) {
                // The header is the query in curly quotes followed by a localized suffix, for
                // example “tax” then the tutor-result string.
                activity.headerView.setText((new StringBuilder("\u201C")).append(query).append("\u201D").append(activity.getString(R.string.shopping_seach_tutor_result)).toString());
                activity.headerView.setVisibility(View.VISIBLE);
            } else {
                hasTutorMatches = false;
                activity.headerView.setVisibility(View.GONE);
            }
            activity.majorAdapter.setMajors(activity.allMajors);
            activity.majorAdapter.notifyDataSetChanged();
            if (activity.topicItems != null && activity.topicItems.size() > 0) {
                hasTopicMatches = true;
                activity.topicNameView.setText((new StringBuilder("\u201C")).append(query).append("\u201D").append(activity.getString(R.string.shopping_seach_topic_result)).toString());
                activity.footView.setVisibility(View.VISIBLE);
            } else {
                activity.footView.setVisibility(View.GONE);
            }
            activity.topicAdapter.setRows(activity.topicItems);
            activity.topicAdapter.notifyDataSetChanged();
            // Called after the adapter is updated, so it works on the new rows.
            ShoppingUtils.setListViewHeight(activity.topicListView);
            // the empty-result hint is shown only when neither list has matches
            View sorryView = activity.sorryView;
            int visibility;
            if (hasTutorMatches || hasTopicMatches) {
                visibility = View.INVISIBLE;
            } else {
                visibility = View.VISIBLE;
            }
            sorryView.setVisibility(visibility);
            // The keyboard is hidden only after a non-empty search; the reset path leaves it as it
            // is.
            activity.hideKeyboard(view.getWindowToken());
        } else {
            activity.resetSearch();
        }
    }
}
