/*
 * Stores the raw body of the newspaper-list reply; NewsPaperListRequest reads it through getBody
 * and parses the XML itself.
 */
package com.obdera.chinaacc.newspaper.phone.network;

public class NewsPaperListResponse extends AbstractResponse {

	private final String tag = "AllNewspaperListResponse";

	public final String listKey = "list";
	public final String nameKey = "name";
	public final String iconKey = "icon";
	public final String idKey = "id";

	@Override
	public String getBody() {
		return body;
	}

	@Override
	public void setBody(String body) {
		this.body = body;
	}

}
