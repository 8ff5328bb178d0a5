package com.obdera.chinaacc.caishui.pad.app.config;

/**
 * 课件文件相关的全局设置
 */
public class CourseFileConfig {

	/**
	 * 本机的密钥，应用启动时由KeyUtil生成，用于加密保存的密码和解密课件地址
	 */
	public static String key;
}
