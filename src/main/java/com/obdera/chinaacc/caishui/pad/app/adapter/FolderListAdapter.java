/*
 * Lists folder names for the path picker, backed directly by the list passed in, so changes to
 * that list need notifyDataSetChanged before they show. Each row's select box carries its folder
 * name as a tag and reports clicks to the activity through this adapter's single onClick.
 */
package com.obdera.chinaacc.caishui.pad.app.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obdera.chinaacc.caishui.pad.R;
import com.obdera.chinaacc.caishui.pad.app.ui.PathActivity;

import java.util.List;

/**
 * 路径选择页面的文件夹列表：点击行进入文件夹(PathItemClickListener)，点击选择框选定该文件夹
 */
public class FolderListAdapter extends BaseAdapter implements View.OnClickListener {

	private final PathActivity activity;
	private final List<String> folderNames;

	public FolderListAdapter(PathActivity activity, List<String> folderNames) {
		this.activity = activity;
		this.folderNames = folderNames;
	}

	@Override
	public int getCount() {
		return folderNames.size();
	}

	@Override
	public Object getItem(int position) {
		return folderNames.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are plain positions, so they are not stable when the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(activity).inflate(R.layout.path_item, parent, false);
		}
		String folderName = folderNames.get(position);
		((TextView) convertView.findViewById(R.id.folderItemTextView)).setText(folderName);
		// The select box carries its folder name, so one listener serves every row.
		View selectView = convertView.findViewById(R.id.pathcheckbox);
		// Tag and listener are set on every bind, since a recycled row still carries the previous
		// folder's name.
		selectView.setTag(folderName);
		selectView.setOnClickListener(this);
		return convertView;
	}

	@Override
	public void onClick(View v) {
		// The tag is always the String set in getView, so the cast holds.
		activity.selectFolder((String) v.getTag());
	}
}
