/*
 * A WebView that shows one article. It loads a local blank page, fills it with a title and body
 * through page JavaScript functions, applies day or night style and the user's text size from
 * AppSettings, and exposes a bridge named demo for opening media. setArticle stores the text and
 * calls getPaperAgain, which renders only after setInit(true). Until then it hands
 * DelayedRefreshTask to CacheUtil.executor, which posts a message to handler 500 ms later, and
 * ArticleHandler calls getPaperAgain again, looping until the flag is set. Horizontal flings and
 * double taps are passed on to the TurnPageListener.
 */
package com.obdera.chinaacc.newspaper.phone.ui.view;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.webkit.WebSettings;
import android.webkit.WebSettings.TextSize;
import android.webkit.WebView;

import com.obdera.chinaacc.newspaper.phone.config.AppSettings;
import com.obdera.chinaacc.newspaper.phone.util.CacheUtil;
import com.obdera.chinaacc.newspaper.phone.util.LogUtil;

public class BBSWebView extends WebView implements
		GestureDetector.OnDoubleTapListener, GestureDetector.OnGestureListener {
	GestureDetector gestureDetector;
	/**
	 * Minimum horizontal travel in pixels between the start and end of a fling for a page turn;
	 * see onFling.
	 */
	private final int swipeThreshold = 150;
	private TurnPageListener turnPageListener;
	WebSettings settings;
	private final String blankPageUrl = "file:///android_asset/blank.html";

	private String content;
	private String title;

	private boolean initialized = false;

	Context context;
	
	public BBSWebView(Context context) {
		super(context);
		this.context = context;
		initWebView();

	}

	public BBSWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initWebView();
	}

	public BBSWebView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		initWebView();
	}

	/**
	 * Runs title, then content, then style through page scripts, each value placed inside a
	 * single-quoted script string literal, then resets the scroll to the top and reveals the view
	 * if it was hidden.
	 */
	private void renderPage() {
		this.loadUrl("javascript:setTitle('" + this.title + "')");
		this.loadUrl("javascript:setContent('" + this.content + "')");
		this.applyDayNightStyle();
		this.scrollTo(0, 0);
		if (getVisibility() == INVISIBLE) {
			this.setVisibility(VISIBLE);
		}
	}

	/**
	 * On the retry path the executor thread only sends the message, so renderPage then runs on the
	 * thread whose Looper the handler was built with.
	 */
	final void getPaperAgain() {
		if (isInit()) {
			this.renderPage();
		} else {
			CacheUtil.executor.execute(new DelayedRefreshTask(this));
		}
	}

	/**
	 * 更新正文内容
	 * 
	 * @param content
	 */
	public void updateContent(String content) {
		this.loadUrl("javascript:setContent('" + content + "')");
	}

	/**
	 * 设置文章正文和标题
	 * 
	 * @param content
	 * @param title
	 */
	public void setArticle(String content, String title) {
		this.content = content;
		this.title = title;
		this.getPaperAgain();
	}

	/**
	 * @return the initialized
	 */
	public boolean isInit() {
		return initialized;
	}

	/**
	 * 设置webview 一些特性 超链接跳转 文字大小
	 */
	public void initWebView() {
		this.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
		this.settings = getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setSaveFormData(false);
		settings.setSavePassword(false);
		settings.setSupportZoom(true);
		setWebChromeClient(new AlertChromeClient(this));
		// Page scripts reach this bridge under the name demo.
		this.jsInterface = new JavaScriptBridge(this);
		this.addJavascriptInterface(this.jsInterface, "demo");
		this.loadUrl(blankPageUrl);
		setWebViewClient(new BBSWebViewClient(this));
		// AppSettings text size 0, 1 and 2 map to SMALLER, NORMAL and LARGER; any other value
		// leaves the WebView's current size.
		int textSizeValue = AppSettings.getInstance().getTextSize();
		switch (textSizeValue) {
		case 0:
			settings.setTextSize(TextSize.SMALLER);
			break;
		case 1:
			settings.setTextSize(TextSize.NORMAL);
			break;
		case 2:
			settings.setTextSize(TextSize.LARGER);
			break;
		default:
			break;
		}
		// Passing the view, which also implements OnDoubleTapListener, makes the detector report
		// double taps as well as flings.
		gestureDetector = new GestureDetector(this);
		setOnTouchListener(new BBSTouchListener(this));
	}

	 private JavaScriptBridge jsInterface;

	 /**
	  * Object exposed to page scripts; it calls back into the view's Context to start activities
	  * or show messages.
	  */
	 final class JavaScriptBridge {
	    final BBSWebView webView;

	    JavaScriptBridge(BBSWebView view) {
	      webView = view;
	    }

	    public void openImage(final String imageUrl) {
	     
	    }

	    public void openMedia(final String mediaUrl,final  String type) {
	    	LogUtil.logDebug("bbswebview", "mediaUrl=" + mediaUrl +"类型=" + type);
				if (type.equalsIgnoreCase("mp3")){
					Intent intent = new Intent(Intent.ACTION_VIEW);
					Uri data = Uri.parse(mediaUrl);
					intent.setDataAndType(data, "audio/mp3");
					intent.setComponent(new ComponentName("com.android.music","com.android.music.MediaPlaybackActivity"));
					webView.context.startActivity(intent);
				}else if (type.equalsIgnoreCase("mov") || type.equalsIgnoreCase("mp4")){
				
					android.content.Intent intent = new android.content.Intent(
							android.content.Intent.ACTION_VIEW);
					Uri u = Uri.parse(mediaUrl);
					intent.setDataAndType(u, "video/*");
					webView.context.startActivity(intent);
				}else{
					com.obdera.lib.ui.DialogUtil.showMessage(webView.context, "文件格式无法解析，请谅解");
				}
			
	    }
	     
	    /** 把字符串字符还原
	     * @param input
	     * @return
	     */
	    public String unescape(String input) {
	    	// Fallback text returned when EscapeUtil throws, so a failure still gives the page a
	    	// string to show.
	    	String s = "对不起，服务器未返回数据，请谅解";
	    	try {
				s = com.obdera.lib.text.EscapeUtil.unescape(input);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return s;
	    }
	}
	    
	/**
	 * renderPage calls this after each content load, so the chosen style follows every new
	 * article.
	 */
	public void applyDayNightStyle() {
		if (AppSettings.getInstance().isNightMode()) {
			this.loadUrl("javascript:setStyleNight()");
		} else {
			this.loadUrl("javascript:setStyleDay()");
		}
	}

	/**
	 * Same mapping as in initWebView, applied again so a changed setting takes effect on this
	 * existing view.
	 */
	public void updateTextSize() {
		int textSizeValue = AppSettings.getInstance().getTextSize();
		switch (textSizeValue) {
		case 0:
			settings.setTextSize(TextSize.SMALLER);
			break;
		case 1:
			settings.setTextSize(TextSize.NORMAL);
			break;
		case 2:
			settings.setTextSize(TextSize.LARGER);
			break;
		default:
			break;
		}
	}

	@Override
	public boolean onDoubleTap(MotionEvent e) {
		// Requires a listener set through setOnTurnPageListener before the user double-taps.
		turnPageListener.toggleFullScreen();
		return false;
	}

	@Override
	public boolean onDoubleTapEvent(MotionEvent e) {
		return false;
	}

	@Override
	public boolean onDown(MotionEvent e) {
		return false;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		// Only flings faster horizontally than vertically count. Example: start x 400, end x 200
		// gives 200, above 150, so the next page shows; start 200, end 400 gives -200, below -150,
		// so the previous page shows; a 100-pixel move turns nothing.
		if (Math.abs(velocityX) > Math.abs(velocityY)) {
			LogUtil.logInfo("BBSWebView", "velocityX = " + velocityX
					+ " velocityY = " + velocityY + " e1.getX() - e2.getX() = "
					+ (e1.getX() - e2.getX()));
			if (e1.getX() - e2.getX() > swipeThreshold) {
				turnPageListener.showNextPage();
			} else if (e1.getX() - e2.getX() < -swipeThreshold) {
				turnPageListener.showPreviousPage();
			}
		}

		return false;
	}

	@Override
	public void onLongPress(MotionEvent e) {

	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		return false;
	}

	@Override
	public void onShowPress(MotionEvent e) {
	}

	@Override
	public boolean onSingleTapConfirmed(MotionEvent e) {
		return false;
	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}

	/**
	 * @param initialized
	 *            the initialized to set
	 */
	public void setInit(boolean initialized) {
		// Gate read by getPaperAgain; until it is set true, rendering keeps retrying every 500 ms.
		this.initialized = initialized;
	}

	/**
	 * @param turnPageListener
	 *            the turnPageListener to set
	 */
	public void setOnTurnPageListener(TurnPageListener turnPageListener) {
		this.turnPageListener = turnPageListener;
	}

	/**
	 * Created as the view is constructed, so it is bound to the Looper of the thread that
	 * constructs the view.
	 */
	Handler handler = new ArticleHandler(this);
}
