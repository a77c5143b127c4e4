/*
 * Static helpers that describe the device, the app and the network as strings.
 */
package com.mirevo.gamecenter.netconnect.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

public class Util {

	/** 当前时间戳(秒) */
	public static String getCurTimestamp() {
		// Integer division truncates, so 12345678 ms gives "12345".
		return String.valueOf(System.currentTimeMillis() / 1000);
	}

	/** 设备唯一标识 */
	public static String getOpenUDID() {
		// The same build fields always hash to the same 32 hex digits, so devices of one identical
		// build share this id.
		return MD5.md5_string(Build.FINGERPRINT + Build.MANUFACTURER + Build.MODEL + Build.HARDWARE);
	}

	public static String getVersionName(Context context) {
		try {
			String _name = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
			// Both a null versionName and a failed lookup give an empty string.
			return _name == null ? "" : _name;
		} catch (Exception e) {
			return "";
		}
	}

	/** 网络类型: wifi, 移动网络的类型, 无连接为 none */
	public static String getNetType(Context context) {
		ConnectivityManager _cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo _info = _cm.getActiveNetworkInfo();
		if (_info == null || !_info.isConnected()) {
			return "none";
		}
		if (_info.getType() == ConnectivityManager.TYPE_WIFI) {
			return "wifi";
		}
		// Mobile links report the subtype name (such as "LTE") when it is non-empty, otherwise the
		// type name.
		return TextUtils.isEmpty(_info.getSubtypeName()) ? _info.getTypeName() : _info.getSubtypeName();
	}

	/** SIM 卡运营商 */
	public static String getProvidersName(Context context) {
		TelephonyManager _tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		String _name = _tm.getSimOperatorName();
		return _name == null ? "" : _name;
	}
}
