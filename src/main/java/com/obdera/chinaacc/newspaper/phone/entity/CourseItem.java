package com.obdera.chinaacc.newspaper.phone.entity;

/**
 * A course of the transformed subscription and its end date.
 */
public class CourseItem {

	private final String categoryName;
	private final String endTime;

	public CourseItem(String categoryName, String endTime) {
		this.categoryName = categoryName;
		this.endTime = endTime;
	}

	public String getCategoryName() {
		return categoryName;
	}

	public String getEndTime() {
		return endTime;
	}
}
