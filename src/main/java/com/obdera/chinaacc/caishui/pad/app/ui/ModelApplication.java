/*
 * Application class that prepares process-wide state at startup. onCreate derives the password
 * cipher key into CourseFileConfig.key, runs the base initialisation, and starts push
 * registration. initConfig loads the properties file, and initDirectories creates the folders
 * those properties name under external storage. The remaining fields hold screen state, such as
 * mode and start tab, that other screens set through the setters.
 */
package com.obdera.chinaacc.caishui.pad.app.ui;

import android.os.Environment;

import com.obdera.chinaacc.caishui.pad.app.config.CourseFileConfig;
import com.obdera.chinaacc.caishui.pad.jpush.PushManager;
import com.obdera.frame.activity.BaseApplication;
import com.obdera.frame.config.AppConfig;
import com.obdera.frame.log.LogUtil;
import com.obdera.lib.util.FileUtils;
import com.obdera.lib.util.KeyUtil;
import com.obdera.lib.util.StorageUtil;

import java.io.File;
import java.util.Properties;

/**
 * 应用程序类
 * 
 */
public class ModelApplication extends BaseApplication {

	private boolean loggedIn = false;
	
	private int state = -1;
	private int mode = 0;
	private boolean paused = false;
	private boolean initialized = false;
	private boolean ready = false;
	/**
	 * 主界面打开时显示的标签：0课程，1下载，2考试，3答疑
	 */
	private int startTab = 0;
	private boolean downloadTabActive = false;
	/**
	 * 应用初始化
	 */
	@Override
	public void onCreate() {
		super.onCreate();
		// Sets CourseFileConfig.key, which the login and register screens use to encrypt and
		// decrypt stored passwords.
		initAppDirectory();
		initApplication();
		PushManager.getInstance().startPush(this);
		PushManager.getInstance().onLogin(ModelApplication.this);
	}
	
	
	@Override
	protected void initConfig() {
		AppConfig.getInstance().loadProperties(appContext,
				"@chinaacc.com.properties");
	}

	@Override
	protected void initDirectories() {
		String sdPath = "";
		// Without an SD card the method returns early, and none of the directories below is
		// created.
		if (StorageUtil.isSdCardAvailable()){
			sdPath = Environment.getExternalStorageDirectory().getAbsolutePath();
		} else {
			LogUtil.info("BaseApplication", "没有SD卡!");
			return;
		}
		Properties p = AppConfig.getInstance().getProperties();
		// Each property holds a path relative to the storage root. For example, root "/sdcard" and
		// a value of "app/db" give "/sdcard/app/db".
		createDirectory(sdPath, p.getProperty("rootpath"));
		createDirectory(sdPath, p.getProperty("dbpath"));
		createDirectory(sdPath, p.getProperty("downloadpath"));
		createDirectory(sdPath, p.getProperty("imagepath"));
		createDirectory(sdPath, p.getProperty("zippath"));
		createDirectory(sdPath, p.getProperty("imagenomediapath"));
		createDirectory(sdPath, p.getProperty("downloadnomediapath"));
		createDirectory(sdPath, p.getProperty("audiopath"));
	}
	private void createDirectory(String defaultPath, String path) {
		String tempFolder = defaultPath + File.separator + path;
		boolean isSuccess = FileUtils.makeDirs(tempFolder);
		// Only success is logged; a failed makeDirs is silent.
		if (isSuccess) {
			LogUtil.info("BaseApplication", "成功创建SD卡目录" + path);
		}
	}
	
	private void initAppDirectory(){
		CourseFileConfig.key = KeyUtil.getKey(appContext);
	}
	
	public void setLoggedIn(boolean loggedInUser) {
		this.loggedIn = loggedInUser;
	}
	
	public String getSavedPath() {
		// Fully qualified because the imported AppConfig is the frame library's class of the same
		// simple name, not this app's config class.
		return com.obdera.chinaacc.caishui.pad.app.config.AppConfig.getInstance().getImportPath("");
	}
	public int getMode() {
		return mode;
	}
	public void setMode(int mode) {
		this.mode = mode;
	}
	
	public void setInitialized(boolean initialized) {
		this.initialized = initialized;
	}

	public int getStartTab() {
		return startTab;
	}

	/**
	 * Writes the same field that getStartTab reads.
	 */
	public void setCurrentTab(int tab) {
		this.startTab = tab;
	}

	public void setDownloadTabActive(boolean active) {
		this.downloadTabActive = active;
	}
}
