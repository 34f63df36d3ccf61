/*
 * Parses the update XML body into an UpdateInfo with a pull parser, copying the text of five known
 * elements and ignoring any other tag.
 */
package com.obdera.chinaacc.newspaper.phone.network;

import android.util.Xml;

import com.obdera.lib.entity.UpdateInfo;

import java.io.ByteArrayInputStream;
import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class CheckUpdateResponse extends AbstractResponse {
	@Override
	public String getBody() {
		return body;
	}

	@Override
	public void setBody(String body) {
		this.body = body;
	}
	
	/**
	 * Returns null on malformed XML or a read error. Element text is stored as plain strings, so a
	 * verCode element with text 12 gives setVerCode("12").
	 */
	public UpdateInfo parseUpdateInfo() {
		UpdateInfo info = null;
		try {
			// 读取xml
			ByteArrayInputStream inStream = new ByteArrayInputStream(body.getBytes());
			// android.util包下面的解析器
			XmlPullParser parser = Xml.newPullParser();
			parser.setInput(inStream, "UTF-8");
			int eventType = parser.getEventType();
			while (eventType != XmlPullParser.END_DOCUMENT) {
				switch (eventType) {
				// The info object is created at document start, before any START_TAG can reach the
				// setters below.
				case XmlPullParser.START_DOCUMENT:
					info = new UpdateInfo();
					break;
				case XmlPullParser.START_TAG:
					if (parser.getName().equals("apkPath")) {
						// nextText consumes the element's text and its end tag, so the next() at
						// the bottom of the loop resumes after the element.
						info.setApkPath(parser.nextText());
					} else if (parser.getName().equals("forceUpdate")) {
						info.setForceUpdate(parser.nextText());
					} else if (parser.getName().equals("verName")) {
						info.setVerName(parser.nextText());
					} else if (parser.getName().equals("verCode")) {
						info.setVerCode(parser.nextText());
					}else if (parser.getName().equals("info")) {
						info.setInfo(parser.nextText());
					}
					break;
				}
				eventType = parser.next();
			}
		} catch (XmlPullParserException e) {
			e.printStackTrace();
			info = null;
		} catch (IOException e) {
			e.printStackTrace();
			info = null;
		}
		return info;
	}
}
