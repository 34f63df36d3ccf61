/*
 * Handles a tap on a contents row. In modes 2 and 3 it only toasts the matching status message;
 * otherwise it opens PaperContentActivity with the adapter's items, the tapped position and a date
 * string.
 */
package com.obdera.chinaacc.newspaper.phone.adapter;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.obdera.chinaacc.newspaper.phone.ui.ContentsActivity;
import com.obdera.chinaacc.newspaper.phone.ui.PaperContentActivity;
import com.obdera.chinaacc.newspaper.phone.util.LogUtil;
import com.obdera.chinaacc.newspaper.phone.config.CategoryConfig;

import java.util.Date;

class ContentsClickListener implements View.OnClickListener {
	private final int position;
	final ContentsAdapter adapter;

	ContentsClickListener(ContentsAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		if(adapter.displayMode == 2){
			Toast.makeText(adapter.context, "本期没有手机报", Toast.LENGTH_SHORT).show();
		}else if(adapter.displayMode == 3){
			Toast.makeText(adapter.context, "网络链接失败，无法获取数据", Toast.LENGTH_SHORT).show();
		}else{
			LogUtil.logInfo("mycontentsadapter", "onClick");
			// A date without a time part gains a fixed time in place, e.g. a 10-character day
			// string becomes 19 characters. The change stays in the adapter, and because the
			// result contains ':' later taps leave it alone. With no date, today formatted by
			// CategoryConfig is sent.
			if ((adapter.date != null) && (adapter.date.length() < 19) && (!adapter.date.contains(":"))) {
				adapter.date += " 15:30:30";
			}
			// The adapter's context is later cast to ContentsActivity, so the adapter must be
			// built with that activity.
			Intent i = new Intent(adapter.context, PaperContentActivity.class);
			i.putParcelableArrayListExtra("contentItems", adapter.items);
			i.putExtra("position", position);
			i.putExtra("date", (adapter.date != null) ? adapter.date
					: CategoryConfig.formatDate(new Date()));
			((ContentsActivity) adapter.context).startActivity(i);
		}
	}
}
