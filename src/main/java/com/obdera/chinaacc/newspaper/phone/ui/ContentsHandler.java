/*
 * Receives contents-list results on the main thread and closes any progress dialog. It then
 * refills the activity's shared contentsItems list and asks the activity to redraw it. Message 512
 * may carry a list; an absent or empty result falls back to the static columns of the category.
 * Message -1 may carry an error text and always falls back to those columns.
 */
package com.obdera.chinaacc.newspaper.phone.ui;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.obdera.chinaacc.newspaper.phone.account.NewsPaperColumnTable;
import com.obdera.chinaacc.newspaper.phone.util.LogUtil;

import java.util.ArrayList;

class ContentsHandler extends Handler {
	ContentsHandler(ContentsActivity activity) {
		this.activity = activity;
	}

	final ContentsActivity activity;

	public void handleMessage(Message msg) {
		if (activity.progressDialog != null && activity.progressDialog.isShowing()) {
			activity.progressDialog.dismiss();
		}
		// Mode passed to refreshList: 1 after a received list, 2 for the empty-list fallback, 3 on
		// the error path.
		int displayMode = 2;
		switch (msg.what) {
		case 512:
			LogUtil.logInfo("contentsact", "CODE_CONTENT_LIST");
			// A null payload leaves the previous items in place; only if those are also empty does
			// the fallback below apply.
			if (msg.obj != null) {
				activity.contentsItems.clear();
				activity.contentsItems.addAll((ArrayList) msg.obj);
				displayMode = 1;
			}
			if (activity.contentsItems.size() == 0) {
				Toast.makeText(activity.context, "本期没有手机报",
						Toast.LENGTH_LONG).show();
				activity.contentsItems.addAll(NewsPaperColumnTable
						.getColumnsByCategory(ContentsActivity.category));
				displayMode = 2;
			}
			activity.refreshList(displayMode);
			break;
		case -1:
			// Without a payload, the error text already stored on the activity is shown again.
			if (msg.obj != null) {
				activity.errorMessage = (String) msg.obj;
			}
			Toast.makeText(activity.context, activity.errorMessage, Toast.LENGTH_SHORT)
					.show();

			if (!activity.contentsItems.isEmpty()) {
				activity.contentsItems.clear();
			}
			activity.contentsItems.addAll(NewsPaperColumnTable
					.getColumnsByCategory(ContentsActivity.category));
			activity.refreshList(3);
			break;

		}
		super.handleMessage(msg);
	}
}
