/*
 * Guesses whether the device is rooted from the build tags and from known su locations, stopping
 * at the first sign found.
 */
package com.mirevo.gamecenter.netconnect.util;

import android.os.Build;

import java.io.File;

public class RootStatusHelper {

	private static final String[] SU_PATHS = { "/system/bin/su", "/system/xbin/su", "/sbin/su", "/data/local/xbin/su" };

	/**
	 * 测试签名的系统, 或系统路径中有 su
	 * */
	public static boolean isDeviceRooted() {
		// TAGS may be null, hence the check before contains.
		if (Build.TAGS != null && Build.TAGS.contains("test-keys")) {
			return true;
		}
		for (String path : SU_PATHS) {
			if (new File(path).exists()) {
				return true;
			}
		}
		return false;
	}
}
