/*
 * Runs one HTTP call off the calling thread and routes the outcome to the manager's listener.
 */
package com.obdera.chinaacc.newspaper.phone.network;

import android.text.TextUtils;

import com.obdera.lib.net.HttpUtil;

class HttpThread extends Thread {
	final HttpManager manager;
	private final boolean isPost;
	private final String url;
	private final BaseRequest req;


	HttpThread(HttpManager manager, final boolean isPost, final String url, final BaseRequest req) {
        this.manager = manager;
        this.isPost = isPost;
        this.url = url;
        this.req = req;
    }

	@Override
	public void run() {
		String str = null;
		if (isPost) {
			str = HttpUtil.doPost(url, req.getParams());
		} else {
			str = HttpUtil.doGet(url, req.getParams(), null);
		}
		// TextUtils.isEmpty is true for null or zero-length text, so a failed or empty reply goes
		// to onError. Otherwise the body is stored before onResponse runs, so the listener can
		// read it through getResponse.
		if (!TextUtils.isEmpty(str)) {
			req.getResponse().setBody(str);
			manager.listener.onResponse(req);
		} else {
			manager.listener.onError();

		}
	}
}
