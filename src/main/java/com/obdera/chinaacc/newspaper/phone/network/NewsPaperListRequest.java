/*
 * Fetches the XML list of newspapers, builds MobilePaper objects from it, downloads each cover
 * image to local storage and posts the list to a Handler. execute sends the request through
 * HttpManager with this object as listener. onResponse runs parseNewsPapers on the body, which
 * builds the list and then calls downloadCovers; that method writes each image through saveBitmap
 * and ensureParentDir and records its path. The handler receives what 0 with the list as obj, -1
 * when parsing throws, and -2 from onError.
 */
package com.obdera.chinaacc.newspaper.phone.network;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.obdera.chinaacc.newspaper.phone.entity.ItemPair;
import com.obdera.chinaacc.newspaper.phone.entity.MobilePaper;
import com.obdera.chinaacc.newspaper.phone.util.LogUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class NewsPaperListRequest extends BaseRequest {

	private final String logTag = "AllNewsPaperListRequest";
	private final String expectedFlag = "1";

	public NewsPaperListRequest(Handler handler) {
		super();
		// this request sends no parameters
		this.params = null;
		this.handler = handler;
		LogUtil.logDebug(logTag, "thread_id1 = " + Thread.currentThread().getId());
	}

	/**
	 * Walks the XML one pull-parser event at a time and assigns element text to the MobilePaper or
	 * ItemPair currently open, so children must sit inside their parents. For example, a
	 * mobilePaper holding title A and a subColumn with subColumnID 5 and subColumnTitle B yields
	 * one paper titled A with one pair whose name is 5 and value is B. An empty body returns null
	 * before any parsing.
	 */
	private List parseNewsPapers(String msg) throws IOException, XmlPullParserException {

		if (TextUtils.isEmpty(msg)) {
			return null;
		}
		LogUtil.logDebug(logTag, "thread_id2 = " + Thread.currentThread().getId());
		XmlPullParserFactory factory = XmlPullParserFactory.newInstance();

		factory.setNamespaceAware(true);
		XmlPullParser xpp = factory.newPullParser();		
		xpp.setInput(new StringReader(msg));
		int eventType = xpp.getEventType();

		MobilePaper mobilePaper = null;
		List newsPaper = null;
		ItemPair subColumn = null;

		while (eventType != XmlPullParser.END_DOCUMENT) {

			switch (eventType) {
			case XmlPullParser.START_DOCUMENT:
				break;
			case XmlPullParser.START_TAG:
				String name = xpp.getName();
				// The list exists only after a needUpdate element with text "1"; any other value
				// returns null at once, so no covers are downloaded.
				if ("needUpdate".equals(name)) {
					// nextText leaves the parser on this element's end tag, and the next() at the
					// bottom of the loop moves past it. As a result the END_TAG case only ever
					// sees container elements such as subColumn and mobilePaper.
					String flag = xpp.nextText();
					if (!expectedFlag.equals(flag)) {
						return null;
					} else {
						newsPaper = new ArrayList();
					}
				} else if ("mobilePaper".equals(name)) {
					mobilePaper = new MobilePaper();
				} else if ("columnID".equals(name)) {
					mobilePaper.columnId = xpp.nextText();
				} else if ("title".equals(name)) {
					mobilePaper.title = xpp.nextText();
				} else if ("courselist".equals(name)) {
					mobilePaper.courseList = xpp.nextText();
				} else if ("icon".equals(name)) {
					mobilePaper.icon = xpp.nextText();
				} else if ("examID".equals(name)) { // 考试id
					mobilePaper.examId = xpp.nextText();
				} else if ("examDate".equals(name)) { // 考试日期
					mobilePaper.examDate = xpp.nextText();
				} else if ("subColumns".equals(name)) {
					mobilePaper.subColumns = new ArrayList();
				} else if ("subColumn".equals(name)) {
					subColumn = new ItemPair();
				} else if ("subColumnID".equals(name)) {
					subColumn.name = xpp.nextText();
				} else if ("subColumnTitle".equals(name)) {
					subColumn.value = xpp.nextText();
				}
				break;
			// Closing tags commit finished objects: a closing subColumn appends the current pair
			// to its paper's subColumns, and a closing mobilePaper appends the paper to the list.
			case XmlPullParser.END_TAG:
				name = xpp.getName();
				if ("subColumn".equals(name)) {
					mobilePaper.subColumns.add(subColumn);
				}
				if ("mobilePaper".equals(name)) {
					newsPaper.add(mobilePaper);
				}
				break;
			default:
				break;
			}
			eventType = xpp.next();
		}

		if (newsPaper != null) {

			downloadCovers(newsPaper);
		}
		return newsPaper;
	}

	/**
	 * Downloads each paper's icon URL in turn with 6-second connect and read timeouts. Each image
	 * is decoded as RGB_565, which takes two bytes per pixel instead of four, and saved as PNG in
	 * the app's newspaper_cover directory under the last segment of the URL path; an icon ending
	 * in /covers/a.png is saved as a.png. An IOException on one item is logged, leaves that item's
	 * localPath null and does not stop the loop.
	 */
	private void downloadCovers(List newsPaper) {
		Bitmap bitmap_normal = null;
		LogUtil.logDebug(logTag, "thread_id3 = " + Thread.currentThread().getId());
		long time1 = System.currentTimeMillis();
		HttpURLConnection conn = null;
		String filepath = null;
		InputStream is = null;
		for (Iterator iterator = newsPaper.iterator(); iterator.hasNext();) {
			MobilePaper item = (MobilePaper) iterator.next();
			// Reset on each pass so that a failed download does not inherit the previous item's
			// path.
			filepath = null;

			try {
				URL url = new URL(item.icon);
				File file = new File(url.toString());
				String filename = file.getName();

				conn = (HttpURLConnection) url.openConnection();
				conn.setReadTimeout(6000);
				conn.setConnectTimeout(6000);
				BitmapFactory.Options options = new BitmapFactory.Options();
				options.inPreferredConfig = Bitmap.Config.RGB_565;

				is = conn.getInputStream();
				bitmap_normal = BitmapFactory.decodeStream(is, null, options);

				filepath = "/data/data/com.obdera.chinaacc.newspaper.phone/newspaper_cover/"
						+ filename;

				saveBitmap(filepath, bitmap_normal);
				
			} catch (IOException e) {

				LogUtil.logInfo(logTag, e.getMessage());

			} finally {

				if (is != null) {

					try {
						is.close();
					} catch (IOException e) {
						LogUtil.logDebug(logTag, e.getMessage());
					}
				}
				if (conn != null) {
					conn.disconnect();
				}
			}

			item.localPath = filepath;
		}
		// The elapsed milliseconds for all downloads are logged.
		long time2 = System.currentTimeMillis();

		LogUtil.logDebug(logTag, "time2 - time1 = " + (time2-time1));
	}

	/**
	 * Creates the directory part of filePath, up to and including the last slash, so /a/b/c.png
	 * gives /a/b/. Returns true when that directory already exists or mkdirs succeeds.
	 */
	private boolean ensureParentDir(String filePath) {
		int index = filePath.lastIndexOf("/");
		String parent = filePath.substring(0, index + 1);
		File file = new File(parent);
		boolean result = true;
		if (!file.exists()) {

			result = file.mkdirs();
		}

		return result;
	}

	public void execute() {

		HttpManager http = new HttpManager();
		http.setListener(this);

		// url
		String url = "http://www.newspaper-site.example/majorForPhone.xml";
		http.send(url, this, true);
	}

	@Override
	public void onResponse(final BaseRequest request) {
		LogUtil.logDebug(logTag, "onResponse");
		LogUtil.logDebug(logTag, "onResponse msg = "
				+ request.getResponse().getBody());

		// An exception leaves list null, so a -1 message is never followed by a success message. A
		// null result without an exception, from an empty body or a needUpdate value other than
		// "1", sends no message at all.
		List list = null;
		try {
			list = parseNewsPapers(request.getResponse().getBody());

		} catch (NumberFormatException e) {
			LogUtil.logDebug(logTag, e.getMessage());
			handler.sendEmptyMessage(-1);
		} catch (XmlPullParserException e) {
			LogUtil.logDebug(logTag, e.getMessage());
			handler.sendEmptyMessage(-1);
		} catch (IOException e) {
			LogUtil.logDebug(logTag, e.getMessage());
			handler.sendEmptyMessage(-1);
		}
		if (list != null) {

			Message msg = handler.obtainMessage(0);
			msg.obj = list;
			handler.sendMessage(msg);
		}
	}

	/**
	 * Writes the bitmap as PNG, which is lossless, so the quality value 90 has no effect. Nothing
	 * is written when the parent directory cannot be created, and a write failure is logged after
	 * the stream is closed.
	 */
	public void saveBitmap(String fileName, Bitmap bitmap) {
		if (ensureParentDir(fileName)) {

			FileOutputStream out = null;
			try {

				out = new FileOutputStream(fileName);
				bitmap.compress(Bitmap.CompressFormat.PNG, 90, out);
				out.flush();
			} catch (Exception e) {
				LogUtil.logDebug(logTag, e.getMessage());
			} finally {
				if (out != null) {
					try {
						out.close();
					} catch (IOException e) {
						LogUtil.logDebug(logTag, e.getMessage());
					}
				}
			}
		}
	}

	/**
	 * Creates a NewsPaperListResponse on the first call and returns that same object on later
	 * calls.
	 */
	@Override
	public BaseResponse getResponse() {
		if (response == null) {
			createResponse();
		}
		return response;
	}

	public void createResponse() {
		response = new NewsPaperListResponse();
	}

	@Override
	public void onError() {
		LogUtil.logDebug(logTag, "onResponse");

		handler.sendEmptyMessage(-2);
	}
}
