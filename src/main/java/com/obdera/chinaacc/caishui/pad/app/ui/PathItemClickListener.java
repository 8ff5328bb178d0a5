/*
 * Descends one folder level when a row in PathActivity is tapped. It enters the folder only if it
 * is a directory holding a subfolder whose name has no dot, and then updates currentPath, level
 * and the view.
 */
package com.obdera.chinaacc.caishui.pad.app.ui;

import android.view.View;
import android.widget.AdapterView;

import java.io.File;

class PathItemClickListener implements AdapterView.OnItemClickListener {

	// 需要调用Activity的引用
	private final PathActivity activity;

	PathItemClickListener(PathActivity context) {
		activity = context;
	}

	/**
	 * 数据列表条目点击函数
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		String filePath = "";
		// At level 0 a folderNames entry is used as a full path. Deeper down it is joined to
		// currentPath, so currentPath a and name b give a/b.
		if (activity.level == 0) {
			filePath = activity.folderNames.get(position);
		} else {
			filePath = activity.currentPath + File.separator + activity.folderNames.get(position);
		}
		try {
			File file = new File(filePath);
			if (file.exists() && file.isDirectory()) {
				boolean flag = false;
				File[] fs = file.listFiles();
				// listFiles returns null when the folder cannot be listed, and then the click does
				// nothing.
				if (fs != null) {
					for (File f : fs) {
						if (f.isDirectory()) {
							if (!f.getName().contains(".")) {
								flag = true;
								break;
							}
						}
					}
				} else {
					return;
				}
				if (flag) {
					activity.currentPath = filePath;
					activity.level++;
					activity.refreshPathView();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
