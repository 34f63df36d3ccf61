/*
 * Stores newspaper categories in the NewsPaperCategory SQLite table and seeds it when the database
 * is first created. copyCoverImages first parses the category.xml asset into MobilePaper objects.
 * saveCategories writes them in one transaction, together with their sub-columns through
 * NewsPaperColumnTable. It then copies five bundled cover drawables to private storage and points
 * each matching row's local_path at its copy. Reads use DatabaseManager's shared handle, so a
 * DatabaseManager must already exist before queryAllCategories or getTitleByCategory runs.
 */
package com.obdera.chinaacc.newspaper.phone.account;

import android.content.ContentValues;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.obdera.chinaacc.newspaper.phone.R;
import com.obdera.chinaacc.newspaper.phone.entity.BookItem;
import com.obdera.chinaacc.newspaper.phone.entity.ItemPair;
import com.obdera.chinaacc.newspaper.phone.entity.MobilePaper;
import com.obdera.chinaacc.newspaper.phone.ui.ModelApplication;
import com.obdera.chinaacc.newspaper.phone.util.LogUtil;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class NewsPaperCategoryTable {
	/**
	 * Projection shared by both queries; every read looks a column up by name, so its order here
	 * does not matter.
	 */
	private static final String[] columns = { "_id", "category", "icon_url",
			"local_path", "courselist", "exam_id", "exam_date", "title" };

	public static void createTable(SQLiteDatabase db) {
		LogUtil.logDebug("NewsPaperCategory", "createTable");
		StringBuilder builder = new StringBuilder();
		// _id is INTEGER PRIMARY KEY, so SQLite assigns it on each insert that omits it, giving
		// ascending ids in insertion order, which is the XML order.
		builder.append("CREATE TABLE ").append("NewsPaperCategory").append("(")
				.append("_id").append(" INTEGER PRIMARY KEY,").append("category")
				.append(" INTEGER,").append("courselist").append(" TEXT,")
				.append("title").append(" TEXT,").append("icon_url")
				.append(" TEXT,").append("local_path").append(" TEXT,")
				.append("exam_date").append(" DATETIME,").append("exam_id")
				.append(" INTEGER").append(")");

		db.execSQL(builder.toString());
	}

	public static List queryAllCategories() {
		LogUtil.logDebug("NewsPaperCategory", "quertAllNewspaperCategories");
		SQLiteDatabase db = DatabaseManager.getReadableDb();
		// The 5 is only an initial capacity; the list grows if the table holds more rows.
		ArrayList items = new ArrayList(5);
		Cursor query = db.query("NewsPaperCategory", columns, null, null, null,
				null, "_id ASC");
		// Rows come back in _id order, which is the order saveCategories inserted them. An empty
		// table gives an empty list because isAfterLast is already true. courselist and exam_id
		// are fetched but not put into the BookItem.
		for (query.moveToFirst(); !query.isAfterLast(); query.moveToNext()) {
			int category = query.getInt(query.getColumnIndex("category"));
			String icon_url = query.getString(query.getColumnIndex("icon_url"));
			String local_path = query.getString(query
					.getColumnIndex("local_path"));
			String title = query.getString(query.getColumnIndex("title"));
			String examDate = query.getString(query.getColumnIndex("exam_date"));
			int _id = query.getInt(query.getColumnIndex("_id"));
			items.add(new BookItem(_id, category,
					icon_url, local_path, title, examDate));
		}
		if(query != null){
			query.close();
		}
		return items;
	}

	/**
	 * Called from the helper's onCreate with the database being created, so every write here goes
	 * through the db argument. Parse failures are only printed, which can leave the table empty,
	 * and the cover copy and updates below still run.
	 */
	public static void copyCoverImages(SQLiteDatabase db) {
		try {
			importCategoriesFromXml(db);
		} catch (NumberFormatException e1) {
			e1.printStackTrace();
		} catch (XmlPullParserException e1) {
			e1.printStackTrace();
		} catch (IOException e1) {
			e1.printStackTrace();
		}
		String storePath = "/data/data/com.obdera.chinaacc.newspaper.phone/newspaper_cover/";
		File directory = new File(storePath);
		if (!directory.exists())
			directory.mkdir();
		// The i-th drawable pairs with the i-th title of the newspaper_name array, which therefore
		// needs at least five entries. The update matches rows by that title, so a title that no
		// XML category carries updates nothing.
		int coverIds[] = { R.drawable.p1, R.drawable.p2, R.drawable.p3,
				R.drawable.p4, R.drawable.p5 };
		Resources res = ModelApplication.instance.getResources();
		String localPath ;
		String title;
		String imageName;
		String[] newspaperTitles = res.getStringArray(R.array.newspaper_name);
		BufferedInputStream in = null;
		BufferedOutputStream out = null;
		for (int i = 0; i < coverIds.length; i++) {
			title = newspaperTitles[i];
			// The copy is named by the resource's integer id, e.g. an id of 123 gives storePath
			// followed by "123".
			imageName = String.valueOf(coverIds[i]);
			localPath = storePath + imageName;
			try {
				in = new BufferedInputStream(res.openRawResource(coverIds[i]));
				out = new BufferedOutputStream(new FileOutputStream(new File(
						localPath)));
				// Copies the raw resource in 1024-byte chunks until read returns -1 at end of
				// stream.
				byte[] bs = new byte[1024];
				int len;
				while ((len = in.read(bs)) != -1) {
					out.write(bs, 0, len);
				}
				out.flush();
			} catch (IOException e) {
				// A failed copy is only logged; the update below still runs for this title.
				LogUtil.logInfo("NewsPaperCategory", e.getMessage());
			} finally {
				try {
					if (in != null) {
						in.close();
					}
					if (out != null) {
						out.close();
					}
				} catch (IOException e) {
					LogUtil.logInfo("NewsPaperCategory", e.getMessage());
				}
			}
			// Values are bound as arguments, so titles containing quotes need no escaping.
			db.execSQL("update NewsPaperCategory set local_path =  ? "
					+ "where title = ?", new String[] { localPath, title });
		}
	}

	/**
	 * Replaces every category row with the list's MobilePaper items; a null db falls back to the
	 * shared writable handle. Each columnId is stored in category, and saveColumns replaces the
	 * sub-column rows on the same db. Both tables therefore commit or roll back together: any
	 * exception before setTransactionSuccessful makes endTransaction roll back both deletes, so
	 * the old rows stay.
	 */
	public static void saveCategories(SQLiteDatabase db, List li) {
		if (db == null)
			db = DatabaseManager.getWritableDb();
		db.beginTransaction();
		try {
			db.delete("NewsPaperCategory", null, null);
			MobilePaper mp;
			for (Iterator iterator = li.iterator(); iterator.hasNext();) {
				mp = (MobilePaper) iterator.next();
				ContentValues cv = new ContentValues();
				cv.put("category", mp.columnId);
				cv.put("title", mp.title);
				cv.put("icon_url", mp.icon);
				cv.put("courselist", mp.courseList);
				cv.put("exam_id", mp.examId);
				cv.put("exam_date", mp.examDate);
				cv.put("local_path", mp.localPath);
				db.insert("NewsPaperCategory", "_id", cv);
			}

			NewsPaperColumnTable.saveColumns(db, li);
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
	}

	/**
	 * Streams the category.xml asset through a pull parser, building one MobilePaper per
	 * mobilePaper element and one ItemPair per subColumn, then saves the whole list. Field tags
	 * must sit inside their mobilePaper or subColumn element, since category and column stay null
	 * until those start tags are seen. A subColumns tag must come before the paper's subColumn
	 * elements, because their end tags add to that list. Exceptions propagate to copyCoverImages.
	 */
	private static void importCategoriesFromXml(SQLiteDatabase db)
			throws IOException, XmlPullParserException {
		XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
		factory.setNamespaceAware(true);
		XmlPullParser xpp = factory.newPullParser();
		String fileName = "category.xml";
		AssetManager myAsset = ModelApplication.instance.getResources().getAssets();
		InputStream is = myAsset.open(fileName);
		xpp.setInput(is, "UTF-8");
		List categories = null;
		MobilePaper category = null;
		ItemPair column = null;
		String tag;
		for (int eventType = xpp.getEventType(); eventType != XmlPullParser.END_DOCUMENT; eventType = xpp.next())
			switch (eventType) {
			case XmlPullParser.START_DOCUMENT:
				categories = new ArrayList();
				break;
			case XmlPullParser.START_TAG:
				tag = xpp.getName();
				if ("mobilePaper".equals(tag)) {
					category = new MobilePaper();
					// break leaves only the switch, so each start tag matches at most one branch
					// and the loop moves on to the next event.
					break;
				}
				if ("columnID".equals(tag)) {
					category.columnId = xpp.nextText();
					break;
				}
				if ("title".equals(tag)) {
					category.title = xpp.nextText();
					break;
				}
				if ("courselist".equals(tag)) {
					category.courseList = xpp.nextText();
					break;
				}
				if ("icon".equals(tag)) {
					category.icon = xpp.nextText();
					break;
				}
				if ("examID".equals(tag)) {
					category.examId = xpp.nextText();
					break;
				}
				if ("examDate".equals(tag)) {
					category.examDate = xpp.nextText();
					break;
				}
				if ("subColumns".equals(tag)) {
					category.subColumns = new ArrayList();
					break;
				}
				if ("subColumn".equals(tag)) {
					column = new ItemPair();
					break;
				}
				if ("subColumnID".equals(tag)) {
					// subColumnID goes to ItemPair.name and subColumnTitle to value, which
					// saveColumns stores as column_type and column_title.
					column.name = xpp.nextText();
					break;
				}
				if ("subColumnTitle".equals(tag)) {
					column.value = xpp.nextText();
				}
				break;
			case XmlPullParser.END_TAG:
				tag = xpp.getName();
				if ("subColumn".equals(tag)) {
					// Objects are appended on their end tags, so each one is complete when added.
					category.subColumns.add(column);
				} else if ("mobilePaper".equals(tag)) {
					categories.add(category);
				}
				break;
			default:
				break;
			}

		if (is != null) {
			is.close();
		}
		saveCategories(db, categories);
	}

	/**
	 * Returns the title of the lowest-_id row whose category equals c, or an empty string when c
	 * is null or empty or nothing matches. c is bound as text against an INTEGER column; SQLite
	 * applies the column's numeric affinity, so "12" matches category 12.
	 */
	public static String getTitleByCategory(String c) {
		LogUtil.logDebug("NewsPaperCategory", "getTitleById");
		String title = "";
		if (TextUtils.isEmpty(c))
			return title;
		SQLiteDatabase db = DatabaseManager.getReadableDb();
		StringBuilder selection = new StringBuilder();
		selection.append("category").append(" == ?");
		Cursor query = db.query("NewsPaperCategory", columns, selection
				.toString(), new String[] { c }, null, null, "_id ASC");
		query.moveToFirst();
		// With no match getCount is 0 and the default empty title is returned.
		if (query != null && query.getCount() > 0) {
			title = query.getString(query.getColumnIndex("title"));
		}
		if(query != null){
			query.close();
		}
		return title;
	}
}
