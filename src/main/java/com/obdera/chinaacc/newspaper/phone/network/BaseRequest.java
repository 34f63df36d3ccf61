/*
 * Base for the app's HTTP requests, holding the Handler that receives results, the parameter map
 * sent to the server and the lazily created response.
 */
package com.obdera.chinaacc.newspaper.phone.network;

import android.os.Handler;

import com.obdera.lib.crypto.MD5;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public abstract class BaseRequest implements ResponseListener {

	protected Handler handler;

	protected Map params;

	protected BaseResponse response;
	
	protected final String pkeyName = "pkey";
	
	protected final String ptimeName = "ptime";

	{
		// every request is signed with the current time and its hash
		this.params = new HashMap();
		// This runs in the instance initializer, so every subclass constructor finds the map
		// already holding ptime and pkey. ptime is the current local time as yyyy-MM-dd HH:mm:ss,
		// and pkey is the MD5 of that time followed by a fixed suffix; subclasses then add their
		// own keys.
		String ptime = formatTime(new Date());
		String pkey = MD5.getMD5(ptime + "PKEY_SECRET_PLACEHOLDER");
		params.put(pkeyName, pkey);
		params.put(ptimeName, ptime);
	}

	private String formatTime(Date date)
	{
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(date);
	}

	public abstract BaseResponse getResponse();

	public Map getParams() {
		return this.params;
	}

}
