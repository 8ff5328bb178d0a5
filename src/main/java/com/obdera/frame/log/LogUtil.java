/*
 * Thin static wrappers over android.util.Log at the debug, info, warn and error levels, with
 * one-letter aliases and log variants that write at debug level.
 */
package com.obdera.frame.log;

import android.util.Log;

/**
 * 日志工具，对android.util.Log的封装
 */
public final class LogUtil {

	private LogUtil() {
	}

	public static void debug(String tag, String msg) {
		// String.valueOf turns a null message into the text null, because Log rejects a null
		// message.
		Log.d(tag, String.valueOf(msg));
	}

	public static void d(String tag, String msg) {
		debug(tag, msg);
	}

	/**
	 * 普通日志，按debug级别输出
	 */
	public static void log(String tag, String msg) {
		debug(tag, msg);
	}

	/**
	 * 带格式的日志，msg为String.format的格式串
	 */
	public static void log(String tag, String msg, Object... args) {
		// String.format throws if msg does not match args, and a null msg fails here before
		// reaching debug.
		debug(tag, String.format(msg, args));
	}

	public static void info(String tag, String msg) {
		Log.i(tag, String.valueOf(msg));
	}

	public static void i(String tag, String msg) {
		info(tag, msg);
	}

	public static void warn(String tag, String msg) {
		Log.w(tag, String.valueOf(msg));
	}

	public static void error(String tag, String msg) {
		Log.e(tag, String.valueOf(msg));
	}

	public static void e(String tag, String msg) {
		error(tag, msg);
	}
}
