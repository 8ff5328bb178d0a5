/*
 * Downloads the plugin library named by the speedpluginurl property into the directory passed in
 * the start intent, then calls Vitamio.initialize and broadcasts the outcome. Each start runs on
 * its own new thread. download writes to a .tmp file and renames it to libarm.so only after the
 * whole body has been read. Any exception ends in a -1 broadcast.
 */
package com.obdera.frame.player.addon;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.obdera.frame.config.AppConfig;
import com.obdera.frame.log.LogUtil;

import io.vov.vitamio.Vitamio;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 下载变速插件（Vitamio的libarm，地址为配置项speedpluginurl）到extra "vitamioLibARMPath"目录，
 * 再由Vitamio安装播放库。进度广播"com.obdera.libarm.downlaod"：cmd 5下载中（percent），
 * 6正在安装，8已安装，-1失败。
 */
public class AddonDownloadService extends Service {

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		final String dir = intent == null ? null : intent.getStringExtra("vitamioLibARMPath");
		// A restart with no intent, or an intent without the path, stops at once without
		// broadcasting anything.
		if (dir == null) {
			stopSelf(startId);
			return START_NOT_STICKY;
		}
		new Thread() {
			@Override
			public void run() {
				boolean installed = false;
				try {
					download(new File(dir, "libarm.so"));
					// Sent only after download returns, so a failed download skips the installing
					// state and goes straight to -1.
					send(6, null);
					installed = Vitamio.initialize(AddonDownloadService.this);
				} catch (Exception e) {
					LogUtil.error("AddonDownloadService", "变速插件下载失败" + e);
				}
				// installed stays false unless initialize returns true, so both an exception and a
				// false result report -1.
				send(installed ? 8 : -1, null);
				stopSelf();
			}
		}.start();
		return START_NOT_STICKY;
	}

	private void download(File target) throws Exception {
		URL url = new URL(AppConfig.getInstance().getProperties().getProperty("speedpluginurl"));
		HttpURLConnection connection = (HttpURLConnection) url.openConnection();
		// getContentLength is -1 when the length is unknown; total is then not positive and no
		// progress is sent.
		int total = connection.getContentLength();
		File part = new File(target.getPath() + ".tmp");
		InputStream in = connection.getInputStream();
		OutputStream out = new FileOutputStream(part);
		try {
			byte[] buffer = new byte[8192];
			int count;
			long done = 0;
			long percent = -1;
			while ((count = in.read(buffer)) > 0) {
				out.write(buffer, 0, count);
				done += count;
				// A broadcast goes out only when the whole-number percent changes; e.g. for
				// 2,000,000 bytes that is at most one per 20,000 bytes, about 101 in all.
				if (total > 0 && done * 100 / total != percent) {
					percent = done * 100 / total;
					send(5, String.valueOf(percent));
				}
			}
		} finally {
			in.close();
			out.close();
			connection.disconnect();
		}
		// The final name exists only after a complete download; if renameTo fails, the .tmp file
		// stays.
		if (!part.renameTo(target)) {
			throw new java.io.IOException("无法保存" + target);
		}
	}

	private void send(int cmd, String percent) {
		Intent intent = new Intent("com.obdera.libarm.downlaod");
		intent.putExtra("cmd", cmd);
		// percent travels as a String and is null for every cmd except 5.
		intent.putExtra("percent", percent);
		sendBroadcast(intent);
	}
}
