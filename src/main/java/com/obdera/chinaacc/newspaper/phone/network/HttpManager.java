/*
 * Starts one HttpThread per send call; that thread reports back to the listener stored here.
 */
package com.obdera.chinaacc.newspaper.phone.network;

import com.obdera.chinaacc.newspaper.phone.util.LogUtil;

public class HttpManager {
	ResponseListener listener = null;

	/**
	 * Must be called before send, since the thread reads listener when the request finishes.
	 */
	public void setListener(ResponseListener l) {
		listener = l;
	}

	public void send(final String url, final BaseRequest req, final boolean isPost) {
		LogUtil.logInfo("netmanager", "doHttp");
		new HttpThread(this, isPost, url, req).start();		
	}
}
