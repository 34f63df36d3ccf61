/*
 * Holds the three-thread pool shared across the app, which BBSWebView uses for render retries. It
 * also clears or measures the app cache directory together with the two WebView database files.
 */
package com.obdera.chinaacc.newspaper.phone.util;

import android.content.Context;

import com.obdera.lib.storage.FileUtil;

import java.io.File;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 缓存工具类
 */
public class CacheUtil {

	/**
	 * 线程池
	 */
	public static ExecutorService executor = Executors.newFixedThreadPool(3);

	/**
	 * 清除缓存
	 * @param context
	 */
	public static void clearCache(Context context) {
		// 清除网页访问留下的缓存
		File file = context.getCacheDir();
		File[] files = file.listFiles();
		for (File f : files) {
			FileUtil.deleteFile(f.getAbsolutePath());
		}
		clearWebDatabases(context);
	}

	/**
	 * 返回缓存大小
	 * @param context
	 * @return
	 */
	public static long getCacheSize(Context context) {
		// The size is the cache directory total plus webview.db and webviewCache.db. A missing
		// database file has length 0, and any exception reports 0 instead of a partial sum.
		long totalSize = 0L;
		try {
			File file = context.getCacheDir();
			totalSize = FileSizeUtil.getDirectorySize(file);
			//还要统计webview的cache的大小
			File fdb = context.getDatabasePath("webview.db");
			if(fdb != null){
				totalSize += fdb.length();
			}
			File fc = context.getDatabasePath("webviewCache.db");
			if(fc != null){
				totalSize += fc.length();
			}
		} catch (Exception e) {
			totalSize = 0;
		}
		return totalSize;
	}
	
	/** 删除webview的数据库 */
	private static void clearWebDatabases(Context mContext) {
		mContext.deleteDatabase("webview.db");
		mContext.deleteDatabase("webviewCache.db");
	}
}
