/*
 * Shows the reading shelf as a list filled by BookShelfAdapter and opens settings from the
 * settings button. onCreate starts the user session, builds the views, then schedules
 * BookshelfLoadRunnable on the handler five seconds later, and onDestroy drops that pending work.
 * The back key goes through a BackPressGuard: a first press only shows a hint, while a confirmed
 * press reports the time since onCreate, logs out, finishes and kills the package's background
 * processes.
 */
package com.obdera.chinaacc.newspaper.phone.ui;

import android.app.ActivityManager;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;

import com.obdera.analytics.ReportUtil;
import com.obdera.chinaacc.newspaper.phone.R;
import com.obdera.chinaacc.newspaper.phone.account.UserSession;
import com.obdera.chinaacc.newspaper.phone.adapter.BookShelfAdapter;
import com.obdera.chinaacc.newspaper.phone.base.BaseActivity;
import com.obdera.chinaacc.newspaper.phone.util.LogUtil;
import com.obdera.common.ui.ToastUtil;

/**
 * 本手机报书架
 */
public class BookshelfActivity extends BaseActivity implements View.OnClickListener {
    
    /**
     * Static, so it is shared by all instances. onCreate resets it, and handleBack reports the
     * milliseconds elapsed since then.
     */
    public static long startTime = System.currentTimeMillis();
    private BackPressGuard backPressGuard;
    private ListView bookshelfListView;
    
    BookShelfAdapter adapter;
    /**
     * BookshelfHandler is given this activity and runs the delayed load posted in onCreate.
     */
    Handler handler = new BookshelfHandler(this);
    
    /**
     * 处理返回键事件
     */
    private void handleBack() {
        // Only a confirmed press ends the session, finishes and kills background processes. An
        // unconfirmed press shows a hint and arms the guard.
        if (backPressGuard.isConfirmed()) {
            ReportUtil.reportTime(this, System.currentTimeMillis() - startTime);
            UserSession.getInstance().logout();
            finish();
            ActivityManager activityMgr = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
            activityMgr.killBackgroundProcesses(getPackageName());
        } else {
            ToastUtil.showResource(getApplicationContext(), R.string.click_back_button);
            backPressGuard.arm();
        }
    }
    
    @Override
    protected void initComponents() {
        bookshelfListView = (ListView) findViewById(R.id.bookshelf_list);
        findViewById(R.id.setting).setOnClickListener(this);
    }
    
    @Override
    protected void setupUi() {
        LogUtil.logDebug("BookshelfActivity", "setUI");
        adapter = new BookShelfAdapter(this);
        bookshelfListView.setAdapter(adapter);
    }
    
    @Override
    public void onClick(View v) {
        startActivity(new Intent(this, SettingActivity.class));
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bookshelf);
        startTime = System.currentTimeMillis();
        UserSession.initInstance();
        // The guard must exist before any back press reaches handleBack.
        backPressGuard = new BackPressGuard();
        initComponents();
        setupUi();
        
        // The delay is 5000 ms, so the runnable runs after the list adapter is already set up.
        handler.postDelayed(new BookshelfLoadRunnable(this), 5000);
    }
    
    @Override
    protected void onDestroy() {
        // A refresh still pending must not run for a finished shelf.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean consumed = false;
        // Only the back key is consumed. Any other key returns false without calling the
        // superclass handler.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            consumed = true;
            handleBack();
        }
        return consumed;
    }
    
}
