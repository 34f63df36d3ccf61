package com.obdera.lib.storage;

import android.os.Environment;

/**
 * Free space on the shared storage.
 */
public class StorageUtil {

	/**
	 * True when the shared storage has less than bytesNeeded free.
	 */
	public static boolean isLowSpace(int bytesNeeded) {
		return Environment.getExternalStorageDirectory().getUsableSpace() < bytesNeeded;
	}
}
