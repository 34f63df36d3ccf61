package com.obdera.chinaacc.newspaper.phone.entity;

/**
 * One cover on the bookshelf, read from a NewsPaperCategory row.
 */
public class BookItem {

	private final int category;
	private final String iconUrl;
	private final String localPath;
	private final String title;
	private final String examDate;

	public BookItem(int _id, int category, String iconUrl, String localPath,
			String title, String examDate) {
		this.category = category;
		this.iconUrl = iconUrl;
		this.localPath = localPath;
		this.title = title;
		this.examDate = examDate;
	}

	/** The category key (columnID). */
	public int getCategory() {
		return category;
	}

	public String getTitle() {
		return title;
	}

	public String getCoverPath() {
		return localPath;
	}

	public String getCoverUrl() {
		return iconUrl;
	}

	/** The category's exam date. */
	public String getExamDate() {
		return examDate;
	}
}
