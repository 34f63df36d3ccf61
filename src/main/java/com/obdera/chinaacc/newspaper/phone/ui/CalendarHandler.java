/*
 * Handles calendar data results on the handler's thread. Any message first dismisses a progress
 * dialog that is showing. Then, when what is 0, the items of the ItemList are stored as the marked
 * days and passed to the calendar adapter.
 */
package com.obdera.chinaacc.newspaper.phone.ui;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.obdera.chinaacc.newspaper.phone.entity.ItemList;

class CalendarHandler extends Handler {
	final CalendarActivity activity;

	CalendarHandler(CalendarActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (activity.progressDialog != null && activity.progressDialog.isShowing())
			activity.progressDialog.dismiss();
		switch (msg.what) {
		case 0:// 正常获取数据
			// If obj is null on what 0, the previous marked days and the adapter stay unchanged.
			if (msg.obj != null) {
				ItemList itemList = (ItemList) msg.obj;
				activity.markedDays = itemList.getItems();
				activity.calendarAdapter.setMarkedDays(activity.markedDays);
			}
			break;
		case -1:
			// For -1, obj is the error text. It is kept in errorMessage and shown as a toast.
			activity.errorMessage = (String) msg.obj;
			Toast.makeText(activity.context, activity.errorMessage, Toast.LENGTH_SHORT)
					.show();
			break;
		default:
			break;
		}
		super.handleMessage(msg);
	}
}
