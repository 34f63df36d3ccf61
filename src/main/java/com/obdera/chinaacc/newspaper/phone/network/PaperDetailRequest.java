/*
 * Fetches one newspaper article by tid and date and reports it to the caller's Handler. The
 * constructor puts both values into the inherited params map. sendRequest hands the request to
 * HttpManager with itself as listener, and onResponse or onError follows. onResponse parses the
 * XML body and sends what=0 with the PaperDetail. It sends -1 when a code element is not "0", and
 * -2 when parsing throws; onError also sends -1.
 */
package com.obdera.chinaacc.newspaper.phone.network;

import android.os.Handler;
import android.os.Message;

import java.io.IOException;
import java.io.StringReader;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

import com.obdera.chinaacc.newspaper.phone.entity.PaperDetail;
import com.obdera.chinaacc.newspaper.phone.util.LogUtil;

/**
 * 报纸详情请求类<br>
 * */
public class PaperDetailRequest extends BaseRequest {
	private final String requestName = "PaperDetailRequest";
	private final String defaultCode = "0";// 请求返回成功的CODE
	public final String tidKey = "tid";
	public final String dateKey = "date";

	public PaperDetailRequest(String tid, String date, Handler handler) {
		params.put(tidKey, tid);
		params.put(dateKey, date);

		this.handler = handler;// handler在基类中定义
	}
	
	/**
	 * Builds a PaperDetail from the response XML. Returns null as soon as the text of a code
	 * element is not defaultCode. If title or content appears more than once, the last one wins.
	 */
	private PaperDetail parseDetail(String xmlStr) throws IOException, XmlPullParserException {
		XmlPullParserFactory pullParserFactory = XmlPullParserFactory.newInstance();
		pullParserFactory.setNamespaceAware(true);
		XmlPullParser parser = pullParserFactory.newPullParser();
		parser.setInput(new StringReader(xmlStr));
		// The parser's first event is START_DOCUMENT, so detail exists before any tag is read and
		// the title and content branches never see null.
		PaperDetail detail = null;
		int eventType = parser.getEventType();
		while (eventType != XmlPullParser.END_DOCUMENT) {
			switch (eventType) {
			case XmlPullParser.START_DOCUMENT:
				detail = new PaperDetail();
				break;
			case XmlPullParser.START_TAG:
				String name = parser.getName();
				if ("code".equals(name)) {
					// nextText advances the parser to the matching end tag. A non-"0" code
					// appearing after title or content still discards what was read; with no code
					// element at all, the parsed detail is returned.
					if(!defaultCode.equals(parser.nextText())) {
						return null;
					}
				} else if ("title".equals(name)) {
					detail.setTitle(parser.nextText());
				} else if ("content".equals(name)) {
					detail.setContent(parser.nextText());
				}
				break;
			}
			eventType = parser.next();
		}
		return detail;
	}

	public void sendRequest() {
		HttpManager manager = new HttpManager();
		manager.setListener(this);
		String getTocUrl = "http://newspaper.example/api/shoujibao/getPaperDetail.shtm";
		manager.send(getTocUrl, this, true);
	}

	@Override
	public void onResponse(BaseRequest request) {
		LogUtil.logDebug(requestName, "onResponse");
		LogUtil.logDebug(requestName, "onResponse msg = " + request.getResponse().getBody());

		try {
			PaperDetail entity = parseDetail(request.getResponse().getBody());
			if (entity != null) {
				Message msg = new Message();
				msg.obj = entity;
				msg.what = 0;
				handler.sendMessage(msg);
			} else {// 返回code为错误code
				handler.sendEmptyMessage(-1);
			}
		} catch (NumberFormatException ex) {
			ex.printStackTrace();
			LogUtil.logDebug(requestName, ex.getMessage());
			handler.sendEmptyMessage(-2);
		} catch (XmlPullParserException e) {
			LogUtil.logDebug(requestName, e.getMessage());
			handler.sendEmptyMessage(-2);
		} catch (IOException e) {
			LogUtil.logDebug(requestName, e.getMessage());
			handler.sendEmptyMessage(-2);
		}
	}

	@Override
	public BaseResponse getResponse() {
		// Created lazily, so later calls return the same PaperDetailResponse instance.
		if (response == null) {
			createResponse();
		}
		return response;
	}

	public void createResponse() {
		response = new PaperDetailResponse();
	}

	@Override
	public void onError() {
		LogUtil.logDebug(requestName, "onResponse");
		handler.sendEmptyMessage(-1);
	}
}
