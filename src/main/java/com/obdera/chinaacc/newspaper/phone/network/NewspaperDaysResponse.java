/*
 * Turns a JSON body holding date and days into an ItemList, splitting days on commas.
 */
package com.obdera.chinaacc.newspaper.phone.network;

import android.text.TextUtils;

import com.obdera.chinaacc.newspaper.phone.entity.ItemList;
import com.obdera.chinaacc.newspaper.phone.util.LogUtil;

import java.util.Arrays;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class NewspaperDaysResponse extends AbstractResponse {
	private final String tag = "NewspaperDaysResponse";

	@Override
	public String getBody() {
		return body;
	}

	@Override
	public void setBody(String body) {
		this.body = body;
	}

	public final String dateKey = "date";
	public final String daysKey = "days";

	/**
	 * Both values pass through toString, so numeric JSON works too. For days "3,12,28" the items
	 * are "3", "12" and "28", in a fixed-size list from Arrays.asList. Missing keys, an empty days
	 * string or bad JSON return null.
	 */
	public ItemList parseResult() {
		// 将result解析
		ItemList result = null;
		try {
			JSONObject jo = new JSONObject(body);
			if (jo.has(dateKey) && jo.has(daysKey)) {
				String date = jo.get(dateKey).toString();
				String days = jo.get(daysKey).toString();
				if(!TextUtils.isEmpty(days)){
					List items = Arrays.asList(days.split(","));
					result = new ItemList(date, items);
				}								
			}
		} catch (JSONException e) {
			LogUtil.logInfo(tag, e.getMessage());
		}
		return result;
	}
}
