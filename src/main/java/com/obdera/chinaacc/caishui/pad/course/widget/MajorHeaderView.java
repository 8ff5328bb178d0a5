/*
 * Wraps the search header layout: it hands the search field, its image and its button to callers,
 * shows or hides the all-courses label, and passes each edit of the search field to a
 * SearchTextListener through a SearchTextWatcher.
 */
package com.obdera.chinaacc.caishui.pad.course.widget;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdera.chinaacc.caishui.pad.R;
import com.obdera.chinaacc.caishui.pad.course.data.IdBinding;
import com.obdera.chinaacc.caishui.pad.course.data.LayoutBinding;

@LayoutBinding(value = R.layout.major_search_layout)
public class MajorHeaderView extends InteractiveWidget {

	@IdBinding(value = R.id.seachEdit)
	EditText searchEdit;
	@IdBinding(value = R.id.editImage)
	ImageView editImage;
	@IdBinding(value = R.id.seachButton)
	Button searchButton;
	@IdBinding(value = R.id.tv_all_course)
	TextView allCourseText;
	
	@Override
	protected boolean isInteractive() {
		return false;
	}
	
	public Button getSearchButton() {
		return searchButton;
	}
	
	public EditText getSearchEdit() {
		return searchEdit;
	}
	
	public ImageView getEditImage() {
		return editImage;
	}
	
	/**
	 * Showing passes the single view to showViews, while hiding passes a one-element array to
	 * hideViews.
	 */
	public void setAllCourseVisible(boolean visible) {
		if (visible) {
			showViews(allCourseText);
		} else {
			hideViews(new View[]{allCourseText});
		}
	}
	
	public static interface SearchTextListener {
		void onTextEntered(CharSequence text);
	}
	
	/**
	 * Each call adds another watcher and keeps the earlier ones, so after two calls every edit
	 * reaches both listeners.
	 */
	public void addTextChangeListener(SearchTextListener listener) {
		searchEdit.addTextChangedListener(new SearchTextWatcher(this, listener));
	}
}
