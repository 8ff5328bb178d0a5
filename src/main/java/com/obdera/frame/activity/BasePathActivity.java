/*
 * Concrete BaseActivity whose hooks all do nothing, so creating it runs only the base
 * registration, config loading and logging.
 */
package com.obdera.frame.activity;

/**
 * 存在路径选择的页面
 * 
 */
public class BasePathActivity extends BaseActivity {

	@Override
	protected void releaseResources() {

	}

	@Override
	protected void initConfig() {

	}

	@Override
	protected void initWindow() {

	}

	@Override
	protected void initViews() {

	}

	@Override
	protected void initData() {

	}

	@Override
	protected void initListeners() {

	}

}
