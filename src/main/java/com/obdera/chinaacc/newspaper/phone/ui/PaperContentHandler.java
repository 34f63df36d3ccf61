/*
 * Shows a fetched paper article on the main thread. It hides the progress bar first, then on
 * success (0) passes the article HTML and title through TextConverter into the activity's webView.
 * When image downloading is off in AppSettings, the HTML first goes through the activity's
 * replaceTag with "img". Messages -1 and -2 only show failure toasts.
 */
package com.obdera.chinaacc.newspaper.phone.ui;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.obdera.chinaacc.newspaper.phone.config.AppSettings;
import com.obdera.chinaacc.newspaper.phone.entity.PaperDetail;
import com.obdera.common.text.TextConverter;
import com.obdera.common.ui.ToastUtil;

class PaperContentHandler extends Handler{
	PaperContentHandler(PaperContentActivity activity) {
		this.activity = activity;
	}

	final PaperContentActivity activity;
	@Override
	public void handleMessage(Message msg) {
		if (activity.progressBar != null && activity.progressBar.getVisibility() == View.VISIBLE) {
			activity.progressBar.setVisibility(View.GONE);
		}
		switch (msg.what) {
		case 0:
			PaperDetail paperContent = (PaperDetail) msg.obj;
			// The null-payload case and the images-off case return early and skip
			// super.handleMessage.
			if (paperContent == null) {
				ToastUtil.show(activity.context, "数据为空");
				return;
			} else {
				activity.htmlContent = paperContent.getContent();
				// Null or empty HTML shows the same "data empty" toast as a missing payload.
				if (activity.htmlContent != null && !activity.htmlContent.equals("")) {
					// 加载数据
					if(!AppSettings.getInstance().isDownloadImages()){
						activity.webView.setArticle(TextConverter.convert(activity.replaceTag(activity.htmlContent,"img")), 
								TextConverter.convert(paperContent.getTitle()));
						return;
					}
					
				    activity.webView.setArticle(TextConverter.convert(activity.htmlContent), 
					TextConverter.convert(paperContent.getTitle()));
				} else {
					ToastUtil.show(activity.context, "数据为空");
				}
			}
			break;
		case -1:
			ToastUtil.show(activity.context, "获取失败");
			break;
		case -2:
			ToastUtil.show(activity.context, "服务器无响应");
			break;
		}
		super.handleMessage(msg);
	}
}
