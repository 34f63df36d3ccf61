/*
 * Shows one item from a list passed in the intent, loading its HTML through PaperDetailRequest,
 * whose reply goes to PaperContentHandler. BBSWebView calls back through TurnPageListener to move
 * to the previous or next item and to toggle full screen. Full screen slides the title and bottom
 * bars out by 80 pixels. The settings screen, started for result, reports which of font, full
 * screen, images and day/night mode changed so that each can be re-applied.
 */
package com.obdera.chinaacc.newspaper.phone.ui;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.obdera.common.text.TextConverter;
import com.obdera.lib.ui.DialogUtil;
import com.obdera.chinaacc.newspaper.phone.R;
import com.obdera.chinaacc.newspaper.phone.base.BaseActivity;
import com.obdera.chinaacc.newspaper.phone.config.AppSettings;
import com.obdera.chinaacc.newspaper.phone.entity.ContentsItem;
import com.obdera.chinaacc.newspaper.phone.network.PaperDetailRequest;
import com.obdera.chinaacc.newspaper.phone.ui.view.BBSWebView;
import com.obdera.chinaacc.newspaper.phone.ui.view.TurnPageListener;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PaperContentActivity extends BaseActivity implements View.OnClickListener, TurnPageListener {
	Context						context;
	TextView					titleView;
	private ImageButton			modeButton;
	BBSWebView					webView;

	private Handler				handler		= new PaperContentHandler(this);

	private List				contentItems;
	private ContentsItem		currentItem;
	/**
	 * Index of the shown item in contentItems. Navigation keeps it within 0..size-1.
	 */
	private int					position;

	private String				contentId;
	private String				contentTitle;
	private String				contentDate;
	/**
	 * Raw HTML of the loaded item. It is kept so the page can be re-rendered with or without
	 * images without a new request.
	 */
	String						htmlContent;
	/**
	 * Text size step, clamped to 0..2 by the font buttons and stored in AppSettings.
	 */
	private int					fontSize;

	View						titleBar;
	View						bottomBar;

	private TranslateAnimation	slideInTitle;
	private TranslateAnimation	slideOutTitle;
	private TranslateAnimation	slideInBottom;
	private TranslateAnimation	slideOutBottom;

	private boolean				fullScreen	= false;

	ProgressBar					progressBar;

	// 去掉指定名称且带属性的开始标签
	final String replaceTag(String htmlStr, String findStr) {
		Pattern pattern;
		// Matches an opening tag named findStr that has at least one attribute. "<img
		// src='a.png'>" is removed, while "<img>" and "<imgx src=...>" are left alone because
		// whitespace must follow the name. findStr is used as a regex fragment, so any
		// metacharacters in it act as regex syntax.
		pattern = Pattern.compile("<\\s*" + findStr + "\\s+([^>]*)\\s*>");
		Matcher matcher = pattern.matcher(htmlStr);
		StringBuffer sb = new StringBuffer();
		boolean result = matcher.find();
		while (result) {
			// The replacement is empty, so no "$" or "\" group references can appear in it.
			matcher.appendReplacement(sb, "");
			result = matcher.find();
		}
		matcher.appendTail(sb);
		return sb.toString();
	}

	private void showItem(ContentsItem item) {
		// Only updates the title and contentId; callers then call loadContent to fetch the body.
		titleView.setText(item.getTitle());
		contentId = item.getId();
	}

	private void setBackground(boolean nightMode) {
		View v = findViewById(R.id.content_parent);
		Resources res = getResources();
		if (nightMode) {
			v.setBackgroundColor(res.getColor(R.color.mode_night));
		} else {
			v.setBackgroundColor(res.getColor(R.color.mode_day));
		}
	}

	private void toggleMode() {
		boolean nightMode = AppSettings.getInstance().isNightMode();
		// The button icon always shows the mode a press would switch to: a bright icon while night
		// mode is on.
		if (nightMode) {
			AppSettings.getInstance().setNightMode(false);
			webView.applyDayNightStyle();
			modeButton.setImageResource(R.drawable.night_mode_icon_normal);
		} else {
			AppSettings.getInstance().setNightMode(true);
			webView.applyDayNightStyle();
			modeButton.setImageResource(R.drawable.bright_mode_icon_normal);
		}
	}

	private void initAnimations() {
		titleBar = findViewById(R.id.content_titile);
		bottomBar = findViewById(R.id.content_bottom);

		// TranslateAnimation moves only the drawing, so fillAfter keeps the bars at their final
		// offset. Only the title animations carry listeners; the bottom bar's animations run
		// alongside them with the same 500 ms duration.
		slideInTitle = new TranslateAnimation(0.0f, 0.0f, -80.0f, 0.0f);
		slideInTitle.setAnimationListener(new PaperContentShowAnimationListener(this));
		slideOutTitle = new TranslateAnimation(0.0f, 0.0f, 0.0f, -80.0f);
		slideOutTitle.setAnimationListener(new PaperContentHideAnimationListener(this));
		slideOutTitle.setFillAfter(true);
		slideInTitle.setFillAfter(true);
		slideOutTitle.setDuration(500);
		slideInTitle.setDuration(500);
		slideInBottom = new TranslateAnimation(0.0f, 0.0f, 80.0f, 0.0f);
		slideOutBottom = new TranslateAnimation(0.0f, 0.0f, 0.0f, 80.0f);
		slideInBottom.setFillAfter(true);
		slideOutBottom.setFillAfter(true);
		slideOutBottom.setDuration(500);
		slideInBottom.setDuration(500);
	}

	private void refreshFont() {
		webView.updateTextSize();
	}

	private void switchFullScreen() {
		if (fullScreen) {
			fullScreen = false;
		} else {
			fullScreen = true;
		}
		setFullScreen(fullScreen);
	}

	private void previousItem() {
		// Position moves first and is pulled back when it leaves the list. For example, at 0 a
		// previous step gives -1, shows a toast and resets to 0, with no reload.
		position--;
		if (position < 0) {
			Toast.makeText(this, "已经是第一个栏目了", Toast.LENGTH_SHORT).show();
			position = 0;
		} else {
			ContentsItem item = (ContentsItem) contentItems.get(position);
			showItem(item);
			loadContent();
		}
	}

	private void nextItem() {
		position++;
		// With 5 items at position 4, the next step gives 5, which is not below size, so it shows
		// a toast and returns to 4.
		if (position >= contentItems.size()) {
			Toast.makeText(this, "已经是最后一个栏目了", Toast.LENGTH_SHORT).show();
			position = contentItems.size() - 1;
		} else {
			ContentsItem item = (ContentsItem) contentItems.get(position);
			showItem(item);
			loadContent();
		}
	}

	private void loadContent() {
		// The progress bar is shown here; the request's reply arrives on handler.
		progressBar.setVisibility(View.VISIBLE);
		new PaperDetailRequest(contentId, contentDate, handler).sendRequest();
	}

	protected void initViews() {
		context = this;
		progressBar = (ProgressBar) findViewById(R.id.loading_prgressBar);
		// Must run before setFullScreen below, since that starts the bar animations created here.
		initAnimations();

		// 设置夜间模式
		setBackground(AppSettings.getInstance().isNightMode());
		// 设置全屏模式
		setFullScreen(AppSettings.getInstance().isFullScreen());

		fontSize = AppSettings.getInstance().getTextSize();

		titleView = (TextView) findViewById(R.id.titleTextView);
		titleView.setText(contentTitle);

		Button calendar = (Button) findViewById(R.id.actionButton);
		calendar.setVisibility(View.VISIBLE);
		calendar.setOnClickListener(this);

		findViewById(R.id.backButton).setOnClickListener(this);
		findViewById(R.id.content_btn_home).setOnClickListener(this);
		findViewById(R.id.content_btn_font_small).setOnClickListener(this);
		findViewById(R.id.content_btn_setting).setOnClickListener(this);
		findViewById(R.id.content_btn_font_big).setOnClickListener(this);

		modeButton = (ImageButton) findViewById(R.id.content_btn_mode);
		modeButton.setOnClickListener(this);
		if (AppSettings.getInstance().isNightMode()) {
			modeButton.setImageResource(R.drawable.bright_mode_icon_normal);
		} else {
			modeButton.setImageResource(R.drawable.night_mode_icon_normal);
		}

		webView = (BBSWebView) findViewById(R.id.webView);
		webView.setInit(false);
		webView.setOnTurnPageListener(this);

		// The web view starts invisible and the content request is sent later by the caller.
		webView.setVisibility(View.INVISIBLE);
	}

	public void setFullScreen(boolean fullScreen) {
		this.fullScreen = fullScreen;
		// Both bars always animate together, so the title and bottom bar stay in the same state.
		if (this.fullScreen) {
			bottomBar.startAnimation(slideOutBottom);
			titleBar.startAnimation(slideOutTitle);

		} else {
			bottomBar.startAnimation(slideInBottom);
			titleBar.startAnimation(slideInTitle);
		}
	}

	@Override
	public void showNextPage() {
		nextItem();
	}

	@Override
	public void showPreviousPage() {
		previousItem();
	}

	@Override
	public void toggleFullScreen() {
		switchFullScreen();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request code 0 is the settings screen. Result code 0 is the value of
		// Activity.RESULT_CANCELED, so extras are read only when settings returns with that code.
		if (requestCode == 0 && resultCode == 0 && data != null) {
			if (data.getBooleanExtra("font", false)) {
				webView.updateTextSize();
			}
			if (data.getBooleanExtra("full", false)) {
				// 全屏设置
				setFullScreen(AppSettings.getInstance().isFullScreen());
			}
			if (data.getBooleanExtra("img", false)) {
				// 图片显示设置
				if (htmlContent != null && !htmlContent.equals("")) {
					boolean downloadImages = AppSettings.getInstance().isDownloadImages();
					if (!downloadImages) {
						webView.updateContent(TextConverter.convert(replaceTag(htmlContent, "img")));
					} else {
						webView.updateContent(TextConverter.convert(htmlContent));
					}

				} else {
					DialogUtil.showMessage(context, "数据为空");
				}
			}
			if (data.getBooleanExtra("mode", false)) {
				// 日夜间模式设置
				webView.applyDayNightStyle();
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.content_btn_home:// 返回主界面
			this.finish();
			Intent homeIntent = new Intent(this, BookshelfActivity.class);
			this.startActivity(homeIntent);
			break;

		case R.id.content_btn_mode:// 日夜模式切换
			toggleMode();
			break;

		case R.id.content_btn_font_small:// 缩小
			// The step is clamped and then saved either way. For example, pressing smaller at 0
			// gives -1, which is reset to 0 with a message, and 0 is stored.
			fontSize--;
			if (fontSize < 0) {
				fontSize = 0;
				DialogUtil.showMessage(this, "已经是最小了");
			}
			AppSettings.getInstance().setTextSize(fontSize);
			refreshFont();
			break;

		case R.id.content_btn_font_big:// 放大
			fontSize++;
			if (fontSize > 2) {
				fontSize = 2;
				DialogUtil.showMessage(this, "已经是最大了");
			}
			AppSettings.getInstance().setTextSize(fontSize);
			refreshFont();
			break;

		case R.id.content_btn_setting:// 配置
			Intent intent = new Intent(this, SettingActivity.class);
			startActivityForResult(intent, 0);
			break;

		case R.id.backButton:// 返回
			finish();
			break;

		case R.id.actionButton:// 日历
			Intent calendarIntent = new Intent(this, CalendarActivity.class);
			// The calendar receives its category and title from static fields of ContentsActivity,
			// not from this activity's item.
			calendarIntent.putExtra("category_ID", ContentsActivity.category);
			calendarIntent.putExtra("witch", false);
			calendarIntent.putExtra("titleName", ContentsActivity.examTitle);
			startActivity(calendarIntent);
			break;
		default:
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.content);
		Intent intent = getIntent();// 获取Intent
		contentItems = intent.getParcelableArrayListExtra("contentItems");// 获取传递过来的栏目标题数组值

		// Without a "contentItems" extra, neither initViews nor loadContent runs, so the layout
		// shows with no listeners.
		if (contentItems != null) {
			position = intent.getIntExtra("position", 0);// 获取栏目在列表中的位置
			// The "position" extra, default 0, must be a valid index into the passed list, or get
			// throws.
			currentItem = (ContentsItem) contentItems.get(position);// 获取该位置对应的条目对象
			contentId = currentItem.getId(); // 获取当前条目的id
			contentTitle = currentItem.getTitle();// 获取当前条目的标题
			contentDate = intent.getStringExtra("date");
			initViews();
			loadContent();
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);

		contentItems = intent.getParcelableArrayListExtra("contentItems");// 获取传递过来的栏目标题数组值

		// The views already exist, so only the item state is replaced and the content is reloaded.
		if (contentItems != null) {
			position = intent.getIntExtra("position", 0);// 获取栏目在列表中的位置
			currentItem = (ContentsItem) contentItems.get(position);// 获取该位置对应的条目对象
			contentId = currentItem.getId(); // 获取当前条目的id
			contentTitle = currentItem.getTitle();// 获取当前条目的标题
			contentDate = intent.getStringExtra("date");
			loadContent();
		}
	}
}
