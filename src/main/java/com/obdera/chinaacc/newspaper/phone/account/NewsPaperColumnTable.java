/*
 * Keeps each newspaper category's sub-columns in the NewsPaperColumn table, linked to a category
 * through parent_category. saveColumns runs inside saveCategories' transaction and replaces every
 * row. getColumnsByCategory reads one category's rows back as ContentsItem objects.
 */
package com.obdera.chinaacc.newspaper.phone.account;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.obdera.chinaacc.newspaper.phone.entity.ContentsItem;
import com.obdera.chinaacc.newspaper.phone.entity.ItemPair;
import com.obdera.chinaacc.newspaper.phone.entity.MobilePaper;
import com.obdera.chinaacc.newspaper.phone.util.LogUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class NewsPaperColumnTable {

	public static void createTable(SQLiteDatabase db) {
		LogUtil.logDebug("NewsPaperColumn", "createTable");
		StringBuilder builder = new StringBuilder();
		builder.append("CREATE TABLE ").append("NewsPaperColumn").append("(")
				.append("_id").append(" INTEGER PRIMARY KEY,").append("column_title")
				.append(" VARCHAR(20),").append("column_type")
				.append(" INTEGER,").append("parent_category")
				.append(" INTEGER").append(")");

		db.execSQL(builder.toString());
	}

	/**
	 * Returns category c's sub-columns as ContentsItems, with the id from column_type and the
	 * title from column_title. There is no ORDER BY, so the order is whatever SQLite returns, and
	 * no match gives an empty list. It uses the shared readable handle, so a DatabaseManager must
	 * already exist.
	 */
	public static ArrayList getColumnsByCategory(String c) {
		SQLiteDatabase db = DatabaseManager.getReadableDb();
		StringBuilder selection = new StringBuilder();
		selection.append("parent_category").append(" == ?");
		String columns[] = { "column_title", "column_type", "parent_category"};
		Cursor query = db.query("NewsPaperColumn", columns, selection.toString(), new String[] { c }, null,
				null, null);
		ArrayList items = null;
		if(query != null){
			items = new ArrayList(6);
			for (query.moveToFirst(); !query.isAfterLast(); query.moveToNext()) {
				ContentsItem item = new ContentsItem();
				String type = query
				.getString(query.getColumnIndex("column_type"));
				LogUtil.logInfo("newpaper", "type="+type);
				String title = query
						.getString(query.getColumnIndex("column_title"));
				item.setId(type);
				item.setTitle(title);
				items.add(item);
			}
		}
		if(query != null){
			query.close();
		}
		return items;
	}
	

	/**
	 * Deletes all column rows, then inserts one row for each ItemPair of each paper, tagged with
	 * that paper's columnId; a null db does nothing. Every MobilePaper needs a non-null subColumns
	 * list, which the XML import only creates when a subColumns tag is present.
	 */
	public static void saveColumns(SQLiteDatabase db, List li){
		if (db != null) {
			db.delete("NewsPaperColumn", null, null);
			MobilePaper mp;
			for (Iterator iterator = li.iterator(); iterator.hasNext();) {
				mp = (MobilePaper) iterator.next();
				String c = mp.columnId;
				List col_list = mp.subColumns;
				ItemPair pair;
				for (Iterator columnIterator = col_list.iterator(); columnIterator
						.hasNext();) {
					pair = (ItemPair) columnIterator.next();
					ContentValues cv = new ContentValues();
					cv.put("column_title", pair.value);
					cv.put("column_type", pair.name);
					cv.put("parent_category", c);
					db.insert("NewsPaperColumn", "_id", cv);
				}
			}
			
		}
	}
	
}
