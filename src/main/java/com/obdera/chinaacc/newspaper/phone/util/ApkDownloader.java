/*
 * Downloads an APK from one URL into downloadDir as newspaper.apk.tmp, resuming from the temp
 * file's length with a Range request, and renames it to newspaper.apk once the byte count matches
 * the expected total. download returns 2 on success and 3 on any failure. The constructor removes
 * an earlier finished newspaper.apk first.
 */
package com.obdera.chinaacc.newspaper.phone.util;

import com.obdera.chinaacc.newspaper.phone.config.CategoryConfig;
import com.obdera.lib.storage.StorageUtil;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;

public class ApkDownloader {
	private String url;

	public ApkDownloader(String url) {
		this.url = url;
		String apkPath = CategoryConfig.downloadDir + File.separator + "newspaper.apk";
		File file = new File(apkPath);
		if (file.exists()) {
			file.delete();
		}
	}

	/**
	 * 下载文件后apk路径
	 * 
	 * @return
	 */
	public String getApkPath() {
		return CategoryConfig.downloadDir + File.separator + "newspaper.apk";
	}

	/**
	 * 下载压缩包 apk无需解压
	 * 
	 * @return 2 表示下载成功，3 表示失败
	 */
	public int download() {
		if (url == null || "".equals(url)) {
			return 3;
		}
		RandomAccessFile raf = null;
		InputStream in = null;
		try {
			String tempApkPath = CategoryConfig.downloadDir
					+ File.separator + "newspaper.apk" + ".tmp";

			File tmpFile = new File(tempApkPath);
			raf = new RandomAccessFile(tmpFile, "rw");

			// 判断文件是否存在，支持断点续传，主要设置RANGE头
			long downloaded = 0;
			// Opening the RandomAccessFile in rw mode creates the file if absent, so a fresh
			// download reads length 0 and starts at the beginning.
			if (tmpFile.exists()) {
				downloaded = tmpFile.length();
				if (downloaded > 0) {
					raf.seek(downloaded);
				}
			}
			// 获取文件长度
			URL apkUrl = new URL(url);
			HttpURLConnection conn = (HttpURLConnection) apkUrl.openConnection();
			if (conn != null) {
				conn.setConnectTimeout(10000);
				conn.addRequestProperty("User-Agent", "Cdel/paper Android");
			}
			conn.setRequestProperty("User-Agent",
					"cdel/news-paper/Android");
			// 设置断点续传RANGE头
			if (downloaded > 0)
				conn.setRequestProperty("RANGE", "bytes=" + downloaded + "-");

			long total = 0;
			// A 200 reply carries the whole file, so the temp file is truncated and counting
			// restarts. A 206 reply carries only the rest, so 3000 bytes on disk plus a 7000-byte
			// body gives a total of 10000. Any other status fails.
			if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
				// 服务器不支持断点续传时返回整个文件，从头写起
				total = conn.getContentLength();
				downloaded = 0;
				raf.setLength(0);
			} else if (conn.getResponseCode() == HttpURLConnection.HTTP_PARTIAL) {
				// 如果是断点续传，getContentLength只返回小于实际大小的值，继续下载的内容大小
				total = downloaded + conn.getContentLength();
			} else {
				raf.close();
				conn.disconnect();
				return 3;
			}
			if (total <= 0) {
				raf.close();
				conn.disconnect();
				return 3;
			}
			boolean lowSpace = StorageUtil
					.isLowSpace((int) total);
			if (!lowSpace) {
				byte[] buf = new byte[4096];
				in = conn.getInputStream();
				while (true) {
					int len = in.read(buf);
					if (len == -1) {
						break;
					}
					raf.write(buf, 0, len);
					downloaded += len;
				}
				in.close();
				raf.close();
				conn.disconnect();
				// When fewer bytes than the total arrived, the method calls itself, resuming from
				// the new temp file length.
				if (downloaded == total) {
					// Drops the four-character .tmp suffix to get the final path.
					File apkFile = new File(
							tempApkPath.substring(0,
									tempApkPath.length() - 4));
					// 重命名
					boolean renamed = tmpFile.renameTo(apkFile);
					if (!renamed)
						return 3;
					return 2;
				} else {
					return download();
				}
			} else {
				raf.close();
				conn.disconnect();
				return 3;
			}
		} catch (IOException e) {
			// Any IOException, including a full device, yields 3.
			if (e.getMessage() != null && e.getMessage().startsWith("No space left on device")) {
				return 3;
			} else {
				return 3;
			}
		} finally {
			try {
				if (in != null) {
					in.close();
				}
				if (raf != null) {
					raf.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
}
