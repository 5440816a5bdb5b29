/*
 * Downloads the update package from manager.downloadUrl into StoragePaths.downloadDir on a
 * background thread and reports progress through manager.handler. It shares state with
 * UpdateManager: progressValue is written here and read by UpdateHandler, and canceled is set by
 * the dialog listeners. On success apkPath is set before DONE is sent, so the install step can
 * find the file.
 */
package com.velvinia.news.mobile.util;

import com.velvinia.news.mobile.config.StoragePaths;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 下载安装包到下载目录，随时可因 canceled 停止（停止时删除已下载的部分）
 */
class DownloadRunnable implements Runnable {

	final UpdateManager manager;

	DownloadRunnable(UpdateManager manager) {
		this.manager = manager;
	}

	@Override
	public void run() {
		File apkFile = null;
		try {
			File dir = new File(StoragePaths.downloadDir);
			dir.mkdirs();
			String url = manager.downloadUrl;
			// The file name is the part after the last '/'. A URL ending in '/' gives an empty
			// name, which becomes update.apk.
			String name = url.substring(url.lastIndexOf('/') + 1);
			if (name.length() == 0) {
				name = "update.apk";
			}
			apkFile = new File(dir, name);
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(30000);
			// Content length is -1 when the server does not send it. Progress then stays 0 until
			// the final 100.
			int length = conn.getContentLength();
			InputStream in = conn.getInputStream();
			FileOutputStream out = null;
			try {
				out = new FileOutputStream(apkFile);
				byte[] buf = new byte[4096];
				long count = 0;
				int n;
				while (!manager.canceled && (n = in.read(buf)) > 0) {
					out.write(buf, 0, n);
					count += n;
					// The count is a long, so count * 100 cannot overflow. For example, 2,000,000
					// of 4,000,000 bytes gives 200,000,000 / 4,000,000 = 50.
					int progress = length > 0 ? (int) (count * 100 / length) : 0;
					// A message is sent only when the whole percentage changes, so a large file
					// produces about 100 messages rather than one per 4 KB block.
					if (progress != manager.progressValue) {
						manager.progressValue = progress;
						manager.handler.sendEmptyMessage(UpdateHandler.PROGRESS);
					}
				}
			} finally {
				if (out != null) {
					out.close();
				}
				in.close();
				conn.disconnect();
			}
			// When canceled part-way, the partial file is removed and no DONE message is sent.
			if (manager.canceled) {
				apkFile.delete();
				return;
			}
			manager.apkPath = apkFile.getAbsolutePath();
			manager.progressValue = 100;
			manager.handler.sendEmptyMessage(UpdateHandler.PROGRESS);
			manager.handler.sendEmptyMessage(UpdateHandler.DONE);
		} catch (Exception e) {
			Logger.error(e.getMessage());
			if (apkFile != null) {
				apkFile.delete();
			}
		}
	}
}
