/*
 * Callback that HttpThread invokes on its own thread when a request ends.
 */
package com.obdera.chinaacc.newspaper.phone.network;

public interface ResponseListener {
	void onResponse(BaseRequest query);
	void onError();
}
