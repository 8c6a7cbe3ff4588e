/*
 * Reports true only when external storage is mounted and its root directory is writable.
 */
package com.example.jjhome.network;

import android.os.Environment;

public class StorageUtils {
	/**
	 * 判断是否可以存储SD卡
	 */
	public static boolean isSdCardWritable() {
		return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)  
				&& Environment.getExternalStorageDirectory().canWrite();
	}
}
