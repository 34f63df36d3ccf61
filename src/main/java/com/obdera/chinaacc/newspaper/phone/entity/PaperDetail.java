/*
 * Holds a newspaper article's title and content; PaperDetailRequest fills both while parsing its
 * XML response.
 */
package com.obdera.chinaacc.newspaper.phone.entity;

/**
 * 报纸详情
 * */
public class PaperDetail {
	private String title;
	private String content;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

}
