/*
 * Sums directory sizes recursively and formats byte counts into short strings with two decimals.
 */
package com.obdera.chinaacc.newspaper.phone.util;

import java.io.File;
import java.text.DecimalFormat;

/**
 * 文件及文件大小有关的类
 */
public class FileSizeUtil {

	/**
	 * 返回一个目录的大小
	 * @param dir
	 *  要计算大小的目录
	 * @return
	 *  文件夹的大小
	 */
	public static long getDirectorySize(File dir) {
		long size = 0;
		// Adds each file length, recursing into every subdirectory.
		File[] files = dir.listFiles();

		for (int i = 0; i < files.length; i++) {
			if (files[i].isDirectory()) {
				size += getDirectorySize(files[i]);
			} else {
				size += files[i].length();
			}
		}
		return size;
	}

	/**
	 * 返回一个文件大小的格式化字符串
	 * @param fileS
	 *            文件大小
	 * @return 文件大小的格式化字符串，如1022.00B，4.20K，2.40M，1.90G
	 */
	public static String formatSize(long fileS) {
		// Zero returns 0.00KB. Otherwise the largest unit the value reaches is used with the #.00
		// pattern, e.g. 512 gives 512.00B, 1536 gives 1.50K and 3145728 gives 3.00M.
		String formatSize = "0.00KB";
		if (fileS == 0) {
			return formatSize;
		} else {
			DecimalFormat df = new DecimalFormat("#.00");
			if (fileS < 1024) {
				formatSize = df.format((double) fileS) + "B";
			} else if (fileS < 1048576) {
				formatSize = df.format((double) fileS / 1024) + "K";
			} else if (fileS < 1073741824) {
				formatSize = df.format((double) fileS / 1048576) + "M";
			} else {
				formatSize = df.format((double) fileS / 1073741824) + "G";
			}
		}
		return formatSize;
	}
}
