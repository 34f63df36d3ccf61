/*
 * Parses the info array of the JSON body into ContentsItem objects, mapping introduction onto each
 * item's description.
 */
package com.obdera.chinaacc.newspaper.phone.network;

import com.obdera.chinaacc.newspaper.phone.entity.ContentsItem;
import com.obdera.chinaacc.newspaper.phone.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SubscribeNewspaperListResponse extends AbstractResponse {

	private final String tag = "SubscribeNewspaperListResponse";

	@Override
	public String getBody() {
		return body	;
	}

	@Override
	public void setBody(String body) {		
		this.body = body;
	}
	
	public final String infoKey = "info";
	public final String idKey = "id";
	public final String titleKey = "title";
	public final String introductionKey = "introduction";
	
	/**
	 * Never returns null. A JSONException stops the loop but keeps the items parsed so far: if
	 * entries 0 and 1 are complete and entry 2 lacks title, the list has two items. A body without
	 * an info array yields an empty list.
	 */
	public List parseList(){
		List items = new ArrayList();
		try {
			JSONObject jo = new JSONObject(body);
			JSONArray array = jo.getJSONArray(infoKey);
			final int size = array.length();
			for(int i = 0;i<size;i++){
				JSONObject joitem = array.getJSONObject(i);
				String id = joitem.getString(idKey);
				LogUtil.logInfo("new","id="+id);
				String title = joitem.getString(titleKey);
				String introduction = joitem.getString(introductionKey);
				ContentsItem item = new ContentsItem();
				item.setId(id);
				item.setTitle(title);
				item.setDescription(introduction);
				items.add(item);
			}	
			
		} catch (JSONException e) {
			LogUtil.logInfo(tag, e.getMessage());
		}
		return items;
	}
}
