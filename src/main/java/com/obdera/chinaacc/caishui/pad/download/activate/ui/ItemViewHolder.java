/*
 * Caches the three child views of a row so getView looks them up once per inflated row.
 */
package com.obdera.chinaacc.caishui.pad.download.activate.ui;

import android.widget.ProgressBar;
import android.widget.TextView;

class ItemViewHolder {

	/**
	 * 课件名字
	 */
	public TextView nameView;

	/**
	 * 课件信息(导入中，已下载等等状态)
	 */
	public TextView infoView;
	/**
	 * Shown for status 4 and hidden for status 1.
	 */
	public ProgressBar progressBar;
}
