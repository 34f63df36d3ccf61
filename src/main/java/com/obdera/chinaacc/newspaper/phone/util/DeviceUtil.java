package com.obdera.chinaacc.newspaper.phone.util;

import android.content.ContentResolver;
import android.content.Context;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.obdera.chinaacc.newspaper.phone.ui.ModelApplication;

/**
 * 设备相关的工具
 */
public class DeviceUtil {

	/**
	 * 获取安卓设备的ID
	 * 
	 * @return
	 */
	public static String getAndroidId() {
		ContentResolver cr = ModelApplication.instance
				.getApplicationContext().getContentResolver();
		String androidId = Settings.System.getString(cr, "android_id");
		if (TextUtils.isEmpty(androidId)) {
			androidId = "";
		}
		return androidId;
	}

	/**
	 * The hardware id sent as "mid" with logins: the phone's device id, or the Android id where
	 * the phone has none.
	 */
	public static String getDeviceId(Context context) {
		String id = ((TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
		return TextUtils.isEmpty(id) ? getAndroidId() : id;
	}

	/**
	 * True for an 11-digit mainland mobile number, which starts with 1.
	 */
	public static boolean isMobileNumber(String number) {
		return number != null && number.matches("1[3-9]\\d{9}");
	}

}
