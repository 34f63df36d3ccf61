/*
 * Receives the bookshelf category download results on the handler's thread. When what is 0 and obj
 * is a non-empty list, it passes the list to NewsPaperCategoryTable.saveCategories, refreshes the
 * shelf adapter and records the update time. When what is -1 or -2, it shows a long toast.
 */
package com.obdera.chinaacc.newspaper.phone.ui;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.obdera.chinaacc.newspaper.phone.config.AppSettings;
import com.obdera.chinaacc.newspaper.phone.account.NewsPaperCategoryTable;

import java.util.List;

class BookshelfHandler extends Handler {
	final BookshelfActivity activity;

	BookshelfHandler(BookshelfActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message message) {
		switch (message.what) {
		case 0:// 正常获取
			List categoies = (List) message.obj;
			if (categoies != null && categoies.size() > 0) {
				NewsPaperCategoryTable.saveCategories(null, categoies);
				/**Category update*/
				activity.adapter.notifyDataSetChanged();
				// The time is stamped only after a non-empty list was saved. A null or empty list
				// leaves the previous stamp and the adapter as they were.
				AppSettings.getInstance().setLastUpgradeTime(System.currentTimeMillis());
			}
			break;
		case -1:
			Toast.makeText(activity, "更新辅导失败", Toast.LENGTH_LONG).show();
			break;
		case -2:
			Toast.makeText(activity, "网络错误", Toast.LENGTH_LONG).show();
			break;
		default:
			break;
		}
		super.handleMessage(message);
	}

}
