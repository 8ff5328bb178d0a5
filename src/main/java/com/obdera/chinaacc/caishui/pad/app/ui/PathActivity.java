/*
 * Folder picker. It first lists the storage roots, then moves into subfolders through item clicks,
 * tracking the current folder in currentPath and its depth in level. The back key climbs one level
 * at a time and closes the screen at the roots. selectFolder saves the chosen path in the app's
 * AppConfig and returns result code 1.
 */
package com.obdera.chinaacc.caishui.pad.app.ui;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.obdera.chinaacc.caishui.pad.R;
import com.obdera.chinaacc.caishui.pad.app.adapter.FolderListAdapter;
import com.obdera.chinaacc.caishui.pad.app.config.AppConfig;
import com.obdera.frame.activity.BaseActivity;
import com.obdera.lib.util.StorageUtil;
import com.obdera.lib.util.StringUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 路径选择页面
 * 
 */
public class PathActivity extends BaseActivity {

	
	private Button backButton;
	private TextView pathText;
	private ListView folderListView;
	List<String> folderNames;
	private String[] rootPaths;
	String currentPath = "";
	/**
	 * level 0 means the root list is shown and currentPath is not in use; each step into a folder
	 * is one level deeper.
	 */
	int level = 0;
	
	@Override
	protected void initWindow() {
		setContentView(R.layout.path);
	}
	
	@Override
	protected void initViews() {
		backButton = (Button) findViewById(R.id.backButton);
		pathText = (TextView)findViewById(R.id.pathTextView);
		folderListView = (ListView)findViewById(R.id.folderListView);
		pathText.setText("/");
		loadRootPaths();
	}

	@Override
	protected void initConfig() {
		// loadRootPaths and listSubfolders fill this list but never create it, so it must exist
		// before either runs.
		folderNames = new ArrayList<String>();
	}

	private void loadRootPaths() {
		// Storage paths are queried only once and then reused when back returns to the root list.
		if (rootPaths == null) {
			rootPaths = StorageUtil.getStoragePaths();
		}
		if (folderNames != null) {
			folderNames.clear();
		}
		for (String s : rootPaths) {
			// Empty root entries are dropped so no blank row appears.
			if (StringUtils.isNotEmpty(s)) {
				folderNames.add(s);
			}
		}
		if (folderNames != null) {
			folderListView.setAdapter(new FolderListAdapter(this, folderNames));
		}
	}
	
	@Override
	protected void initData() {
		folderListView.setOnItemClickListener(itemClickListener);
		backButton.setOnClickListener(new PathCloseClickListener(this));
	}
	
	private AdapterView.OnItemClickListener itemClickListener = new PathItemClickListener(this);
	
	@Override
	protected void initListeners() {
	}
	
	private View.OnClickListener backClickListener = new PathBackClickListener(this);

	@Override
	protected void releaseResources() {
	}

	/**
	 * Reuses folderNames, so the adapter's list is replaced in place. If listFiles returns null
	 * (the path is not a readable directory), the list comes back empty.
	 */
	private List<String> listSubfolders() {
		if (!folderNames.isEmpty()) {
			folderNames.clear();
		}
		File file = new File(currentPath);
		File[] files = file.listFiles();
		if (files == null) {
			return folderNames;
		}
		for (File f : files) {
			// Only readable, writable directories without a dot in their name are kept. For
			// example, "abc" is listed but ".android" and "a.b" are not.
			if (f.isDirectory() && (!f.getName().contains("."))
					&& (f.canRead()) && (f.canWrite())) {
				folderNames.add(f.getName());
			}
		}
		return folderNames;
	}

	public void selectFolder(String folderName) {
		// For example, currentPath "/mnt/sdcard" and folder "abc" save "/mnt/sdcard/abc"; at level 0
		// the name is already a full root path. The caller receives result code 1.
		AppConfig.getInstance().setSavedPath(level == 0 ? folderName : currentPath + File.separator + folderName);
		Intent intent = new Intent();
		setResult(1, intent);
		finish();
	}

	/**
	 * Must be called after currentPath changes, so the header text and the list stay in step.
	 */
	final void refreshPathView() {
		pathText.setText(currentPath);
		folderListView.setAdapter(new FolderListAdapter(this, listSubfolders()));
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// At level 1, going back returns to the root list. Deeper, the last path segment is
			// removed. For example, "/mnt/sdcard/abc" at level 2 becomes "/mnt/sdcard" at level 1.
			// A path of 8 characters or fewer is left unchanged.
			if (level <= 0) {
				finish();
			} else if (level == 1) {
				level--;
				loadRootPaths();
				folderListView.setAdapter(new FolderListAdapter(this, folderNames));
			} else if (currentPath.contains("/")) {
				int index = currentPath.lastIndexOf("/");
				if (index > 0) {
					try {
						if (currentPath.length() > 8) {
							level--;
							currentPath = currentPath.substring(0, index);
							refreshPathView();
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		} else {
			return super.onKeyDown(keyCode, event);
		}
		// Returning true consumes the back key in every handled branch, including when the path
		// does not change.
		return true;
	}

}
