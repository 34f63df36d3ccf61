/*
 * Keeps the raw response text as its body, without parsing it.
 */
package com.obdera.chinaacc.newspaper.phone.network;

/**
 * 报纸详情响应类
 * */
public class PaperDetailResponse extends AbstractResponse {

	@Override
	public String getBody() {
		return body;
	}

	@Override
	public void setBody(String msg) {
		this.body = msg;
	}
}
