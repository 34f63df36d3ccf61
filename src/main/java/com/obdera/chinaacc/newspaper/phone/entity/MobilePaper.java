package com.obdera.chinaacc.newspaper.phone.entity;

import java.util.List;

/**
 * One category as listed in category.xml or by the server, with its columns.
 */
public class MobilePaper {
	public String columnId;
	public String title;
	public String courseList;
	public String icon;
	public String examId;
	public String examDate;
	/** Local copy of the cover. */
	public String localPath;
	/** ItemPairs of subColumnID and title; null until a subColumns tag is read. */
	public List subColumns;
}
