package com.obdera.lib.storage;

import java.io.File;

/**
 * File helpers.
 */
public class FileUtil {

	/**
	 * Deletes a file, or a folder with all it holds.
	 */
	public static void deleteFile(String path) {
		File file = new File(path);
		File[] children = file.listFiles();
		if (children != null) {
			for (File child : children) {
				deleteFile(child.getAbsolutePath());
			}
		}
		file.delete();
	}
}
