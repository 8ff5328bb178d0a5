/*
 * Base for schema migration code: it keeps the Context and leaves all table changes to upgradeAll,
 * which may throw any exception.
 */
package com.obdera.frame.task;

import android.content.Context;

/**
 * 数据库升级基类，数据库版本升高时由DatabaseHelper调用upgradeAll
 */
public abstract class DatabaseUpgrader {

	protected Context context;

	public DatabaseUpgrader(Context context) {
		this.context = context;
	}

	/**
	 * 升级所有表结构
	 */
	protected abstract void upgradeAll() throws Exception;
}
