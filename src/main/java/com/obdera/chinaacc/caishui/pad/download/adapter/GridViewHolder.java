/*
 * Caches the child views of one download grid cell, so DownloadDetailAdapter.getView looks them up
 * once per inflated view rather than on every bind.
 */
package com.obdera.chinaacc.caishui.pad.download.adapter;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

class GridViewHolder {
	public TextView title;
	public TextView totalClassNum;
	public TextView totalDownloadNum;
	public ImageView teacherImage;
	public Button downloadButton;
	public View totalClassLayout;
	public View totalDownloadLayout;
}
