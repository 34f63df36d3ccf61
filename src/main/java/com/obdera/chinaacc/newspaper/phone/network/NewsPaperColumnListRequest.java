/*
 * Requests paper introductions for a set of sub-column ids on a date and hands the parsed list to
 * a Handler. HttpThread fills a lazily created SubscribeNewspaperListResponse, then onResponse
 * checks its code and posts the result.
 */
package com.obdera.chinaacc.newspaper.phone.network;

import android.os.Handler;
import android.os.Message;

import com.obdera.chinaacc.newspaper.phone.util.LogUtil;

public class NewsPaperColumnListRequest extends BaseRequest {
	private final String tag = "NewsPaperColumnListRequest";
	public final String subColumnIdsKey = "subcolumnids";
	public final String dateKey = "date";

	/**
	 * subids goes into the single subcolumnids parameter exactly as given; nothing is split here.
	 */
	public NewsPaperColumnListRequest(String subids, String date, Handler handler) {
		params.put(subColumnIdsKey, subids);
		params.put(dateKey, date);
		this.handler = handler;
	}

	public void execute() {
		HttpManager manager = new HttpManager();
		manager.setListener(this);
		manager.send(
				"http://member.newsdaily.example/api/shoujibao/getPaperIntroduction.shtm",
				this, true);
	}

	@Override
	public void onResponse(BaseRequest query) {
		LogUtil.logDebug(tag, "onResponse");
		LogUtil.logDebug(tag,
				"onResponse msg = " + query.getResponse().getBody());
		String rb = query.getResponse().getCode();
		// Code "0" sends what 512 with a List of ContentsItem, which may be empty. Any other code
		// sends what -1 with a fixed failure text, and a missing body goes through onError as an
		// empty what -2.
		if ("0".equals(rb)) {
			SubscribeNewspaperListResponse response = (SubscribeNewspaperListResponse) query
					.getResponse();
			Message msg = handler.obtainMessage(512);
			msg.obj = response.parseList();
			handler.sendMessage(msg);
		} else {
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
		response = new SubscribeNewspaperListResponse();
	}

	@Override
	public void onError() {
		LogUtil.logDebug(tag, "onResponse");
        handler.sendEmptyMessage(-2);        
	}
}
