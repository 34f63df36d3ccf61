/*
 * Holds the raw portal login body; the XML is parsed in LoginPortalRequest.
 */
package com.obdera.chinaacc.newspaper.phone.network;

public class LoginPortalResponse extends AbstractResponse {
	private final String tag = "LoginPortalResponse";
	public final String uidKey = "uid";
	public final String sidKey = "sid";
	public final String isBuyKey = "isBuy";

	@Override
	public String getBody() {
		return body ;
	}

	@Override
	public void setBody(String body) {
		this.body = body;
	}

    /**
     * Always null, so a check such as "0".equals(getCode()) on this response is false.
     */
    @Override
    public String getCode(){
        return null;
    }
	
}
