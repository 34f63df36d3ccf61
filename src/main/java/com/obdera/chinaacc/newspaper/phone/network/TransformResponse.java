/*
 * Holds the JSON reply that lists courses and turns its courseids field into CourseItem objects.
 */
package com.obdera.chinaacc.newspaper.phone.network;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import com.obdera.chinaacc.newspaper.phone.entity.CourseItem;
import com.obdera.chinaacc.newspaper.phone.util.LogUtil;

public class TransformResponse extends BaseResponse {

	private final String logTag = "TransformResponse";
	public final String courseIdsKey = "courseids";

	@Override
	public String getBody() {
		return body;
	}

	@Override
	public void setBody(String body) {
		this.body = body;
	}

	/**
	 * courseids is a comma-separated list of pairs joined by a bar, so "a|x,b|y" gives
	 * CourseItem("a", "x") and CourseItem("b", "y"). Entries without a bar are skipped. A value
	 * with no bar at all, or a missing key, gives an empty list, and invalid JSON gives null.
	 */
	public ArrayList parseCourseItems() {
		ArrayList items = null;
		try {
			items = new ArrayList();
			JSONObject jo = new JSONObject(body);
			if (jo.has(courseIdsKey)) {
				String courseids = jo.getString(courseIdsKey);
				if (courseids.contains("|")) {
					String[] courses = courseids.split(",");
					for (String course : courses) {
						if (course.contains("|")) {
							String[] nameAndEnd = course.split("\\|");
							items.add(new CourseItem(nameAndEnd[0], nameAndEnd[1]));
						}
					}
				}
			}

		} catch (JSONException e) {
			LogUtil.logInfo(logTag, e.getMessage());
			items = null;
		}
		return items;
	}
}
