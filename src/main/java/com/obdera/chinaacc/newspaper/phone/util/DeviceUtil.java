package com.obdera.chinaacc.newspaper.phone.util;

import android.content.ContentResolver;
import android.provider.Settings;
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

}
