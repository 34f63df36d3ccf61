/*
 * Drives the transform flow on the handler's thread. When what is 0 and arg1 is 10, it sends a
 * TransformResultRequest back to the same handler, so the outcome arrives as another message. When
 * what is 0 with any other arg1, obj is read as a TransformResponse and its categories are shown.
 * Any other what closes the progress dialog and shows a failure toast.
 */
package com.obdera.chinaacc.newspaper.phone.ui;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.obdera.chinaacc.newspaper.phone.entity.CourseItem;
import com.obdera.chinaacc.newspaper.phone.network.TransformResponse;
import com.obdera.chinaacc.newspaper.phone.network.TransformResultRequest;

import java.util.ArrayList;

class TransformHandler extends Handler {
	final TransformActivity activity;

	TransformHandler(TransformActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message message) {
		switch (message.what) {
		case 0:
			// The progress dialog stays open during this follow-up request and is dismissed only
			// when a final outcome arrives.
			if (message.arg1 == 10) {// 查询转换结果
				new TransformResultRequest(activity.user.sid, activity.messageHandler)
						.execute();
			} else {// 用户转换成功
				activity.dismissProgress();
				TransformResponse response = (TransformResponse) message.obj;
				ArrayList<CourseItem> categories = response
						.parseCourseItems();
				activity.showCategories(categories);
				activity.descriptionLayout.setVisibility(View.GONE);
				activity.resultLayout.setVisibility(View.VISIBLE);
				Toast.makeText(activity, "转换成功", Toast.LENGTH_SHORT)
						.show();
			}
			break;
		case -1:// 转换失败
			activity.dismissProgress();
			Toast.makeText(activity, "转换失败", Toast.LENGTH_SHORT).show();
			break;
		default:
			activity.dismissProgress();
			Toast.makeText(activity, "转换失败", Toast.LENGTH_SHORT).show();
			break;
		}
		super.handleMessage(message);
	}
}
