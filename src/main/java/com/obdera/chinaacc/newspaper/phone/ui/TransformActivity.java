/*
 * Screen for converting a user's subscription. It shows the session user's name and asks for
 * confirmation before sending a transform request. On success it fills a table with each course
 * category and its end time, and replaces the description section with the result section.
 * onCreate runs findViews, initHandler and bindListeners in that order, and TransformHandler and
 * the listeners call back into the package-private members. Dialog id 1 is the progress dialog
 * shown while converting.
 */
package com.obdera.chinaacc.newspaper.phone.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TextView;

import com.obdera.chinaacc.newspaper.phone.R;
import com.obdera.chinaacc.newspaper.phone.base.BaseActivity;
import com.obdera.chinaacc.newspaper.phone.account.UserSession;
import com.obdera.chinaacc.newspaper.phone.entity.CourseItem;
import com.obdera.chinaacc.newspaper.phone.entity.User;

import java.util.ArrayList;

/**
 * 转换
 */
public class TransformActivity extends BaseActivity {
	/**
	 * Taken from UserSession in findViews. Its sid goes with each transform request, and its
	 * username fills the name text.
	 */
	User user;
	/** 转换按钮 */
	private Button transformButton;
	/** 用户名 */
	private TextView userNameText;
	/** 分类表 */
	private TableLayout categoryTable;
	/** 进入书架按钮 */
	private Button enterButton;
	/** 转换说明控件 */
	LinearLayout descriptionLayout;
	/** 转换结果控件 */
	LinearLayout resultLayout;

	 Handler messageHandler;



	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_transform);
		findViews();
		// messageHandler has to exist before any confirm click, because that path passes it to
		// TransformRequest.
		initHandler();
		bindListeners();
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		// Only id 1 builds a dialog here. showDialog(1) in the confirm listener and
		// dismissDialog(1) in dismissProgress both refer to it.
		if (id == 1) {
			ProgressDialog ret = ProgressDialog.show(this,
					null, "正在转换...");
			return ret;
		} else {
			return super.onCreateDialog(id);
		}
	}

	protected void findViews() {
		transformButton = (Button) findViewById(R.id.transformButton);
		userNameText = (TextView) findViewById(R.id.userNameText);
		enterButton = (Button) findViewById(R.id.enterButton);
		descriptionLayout = (LinearLayout) findViewById(R.id.transformDescriptionLayout);
		resultLayout = (LinearLayout) findViewById(R.id.transformResultLayout);
		categoryTable = (TableLayout) findViewById(R.id.categoryTableLayout);
		user = UserSession.getInstance().getUser();
		// The name is formatted into the transform_username string resource.
		userNameText.setText(getString(R.string.transform_username, user.username));
	}

	protected void initHandler() {
		messageHandler = new TransformHandler(this);
	}

	protected void bindListeners() {
		transformButton.setOnClickListener(new TransformButtonListener(this));
		enterButton.setOnClickListener(new TransformExitListener(this));
	}


	void confirmTransform() {
		AlertDialog.Builder builder = new AlertDialog.Builder(TransformActivity.this);
		builder.setMessage("您订阅的手机报即将从彩信版转换为应用版")
				.setTitle("请确认").setCancelable(false)
				.setPositiveButton("确定", new TransformConfirmListener(this))
				.setNegativeButton("取消", new TransformCancelListener(this));
		AlertDialog alert = builder.create();
		alert.show();
	}


	/**
	 * 显示该用户所有可用的课程分类名称及到期日
	 * 
	 * @param categories
	 */
	void showCategories(ArrayList<CourseItem> categories) {
		// Each category adds two children: a one-pixel white divider with margins 4, 2, 4, 2, then
		// an inflated row with the name and end time. Three categories therefore add six children.
		// Rows are appended to whatever the table already holds.
		for (CourseItem category : categories) {
			View line = new View(this);
			line.setBackgroundColor(0xFFFFFFFF);
			TableLayout.LayoutParams layoutParams = new TableLayout.LayoutParams(
					TableLayout.LayoutParams.FILL_PARENT, 1);
			layoutParams.setMargins(4, 2, 4, 2);
			categoryTable.addView(line, layoutParams);
			View view = getLayoutInflater().inflate(R.layout.transform_item, null);
			TextView categoryNameText = (TextView) view
					.findViewById(R.id.categoryNameText);
			TextView endTimeText = (TextView) view
					.findViewById(R.id.endTimeText);
			categoryNameText.setText(category.getCategoryName());
			endTimeText.setText(category.getEndTime());
			categoryTable.addView(view);
		}
	}

	void dismissProgress() {
		try {
			// dismissDialog throws if dialog 1 was never shown. The exception is printed and
			// ignored, so the failure paths can call this in any case.
			dismissDialog(1);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
