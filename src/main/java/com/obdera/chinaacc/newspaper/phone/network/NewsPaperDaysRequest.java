/*
 * Requests the day list for a paper id, sid and date and reports the parsed ItemList to a Handler.
 * HttpThread stores the body in the lazily created NewspaperDaysResponse before calling
 * onResponse, or calls onError when no body came back.
 */
package com.obdera.chinaacc.newspaper.phone.network;

import android.os.Handler;
import android.os.Message;

import com.obdera.chinaacc.newspaper.phone.util.LogUtil;

public class NewsPaperDaysRequest extends BaseRequest {
	private final String tag = "NewsPaperDaysRequest";
	public final String idKey = "id";
	public final String dateKey = "date";
	public final String sidKey = "sid";

	public NewsPaperDaysRequest(String id, String sid, String date, Handler handler) {
		params.put(idKey, id);
		params.put(dateKey, date);
		params.put(sidKey, sid);
		this.handler = handler;
	}

	public void execute() {
		HttpManager manager = new HttpManager();
		manager.setListener(this);
		manager.send(
				"http://member.newsdaily.example/api/shoujibao/getPaperDays.shtm",
				this, true);
	}

	@Override
	public void onResponse(BaseRequest query) {
		LogUtil.logDebug(tag, "onResponse");
		LogUtil.logDebug(tag,
				"onResponse msg = " + query.getResponse().getBody());
		BaseResponse response = query.getResponse();
		String rb = response.getCode();		
		// Code "0" sends what 0 with the ItemList as obj; that obj is null when the body lacks
		// date or days, or when days is empty. Other codes send what -1 with a fixed failure text,
		// and a missing body gives an empty what -2.
		if ("0".equals(rb)) {
			NewspaperDaysResponse resp = (NewspaperDaysResponse) response;
			Message msg = handler.obtainMessage(0);
			msg.obj = resp.parseResult();
			handler.sendMessage(msg);
		}
		else {
			Message msg = handler.obtainMessage(-1);
			msg.obj = "服务器获取失败";
			handler.sendMessage(msg);
		}
	}

	@Override
	public BaseResponse getResponse() {
		if (response == null) {
			createResponse();
		}
		return response;
	}

	public void createResponse() {
		response = new NewspaperDaysResponse();
	}

	@Override
	public void onError() {
		LogUtil.logDebug(tag, "onResponse");
        handler.sendEmptyMessage(-2);        
	}

}
