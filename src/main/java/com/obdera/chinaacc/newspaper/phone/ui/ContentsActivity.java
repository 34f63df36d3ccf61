/*
 * Shows one newspaper's column list for a date, under a header with the solar and lunar date and,
 * for most categories, a countdown to the user's exam. onCreate reads the intent into static and
 * instance fields, builds the header and list, and creates ContentsHandler. initComponents then
 * picks a date, fills the header and loads the columns. Column ids come from NewsPaperColumnTable
 * and go to NewsPaperColumnListRequest, which replies through the handler, while offline the local
 * columns are shown at once. A date picked in the calendar reloads header and list, and the
 * bookshelf button, back press or a non-cancelled settings result return to the shelf.
 */
package com.obdera.chinaacc.newspaper.phone.ui;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.obdera.chinaacc.newspaper.phone.R;
import com.obdera.chinaacc.newspaper.phone.account.NewsPaperColumnTable;
import com.obdera.chinaacc.newspaper.phone.account.UserSession;
import com.obdera.chinaacc.newspaper.phone.adapter.ContentsAdapter;
import com.obdera.chinaacc.newspaper.phone.base.BaseActivity;
import com.obdera.chinaacc.newspaper.phone.config.CategoryConfig;
import com.obdera.chinaacc.newspaper.phone.entity.ContentsItem;
import com.obdera.chinaacc.newspaper.phone.network.NewsPaperColumnListRequest;
import com.obdera.chinaacc.newspaper.phone.util.DateRangeUtil;
import com.obdera.chinaacc.newspaper.phone.util.LogUtil;
import com.obdera.chinaacc.newspaper.phone.util.LunarUtil;
import com.obdera.lib.net.NetworkUtil;
import com.obdera.dialog.DialogHelper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class ContentsActivity extends BaseActivity implements View.OnClickListener {
    private final String logTag = "ContentsActivity";
    /** 报纸ID **/
    public static String category;
    public static String examTitle;
    /**
     * Header date parts written by parseDate and read in updateExamInfo. Being static, they keep
     * their previous values when a parse fails partway.
     */
    private static String lunarDate;
    private static String dateMonth;
    private static String dateDay;
    private static String weekday;
    private static String dateYear;
    /**
     * Column entries for the current date. loadContents appends to it, so it is cleared before
     * each reload.
     */
    ArrayList<ContentsItem> contentsItems;
    ProgressDialog progressDialog;
    ContentsActivity context;
    private TextView titleView;
    private ListView contentsList;
    private ImageView examImage;
    private TextView solarCalendarView;
    private TextView lunarCalendarView;
    private TextView examNameView;
    private TextView examTimeView;
    private TextView examStartView;
    private TextView examEndView;
    private LinearLayout examLayout;
    /**
     * Today as a date-time string: the session's server time when present, else the device clock.
     */
    private String defaultTime;
    /**
     * Date passed by the opener in the "contents_time" extra.
     */
    private String contentsTime;
    private String serverTime;
    private ImageView kaoshiImage;
    private ContentsAdapter contentsAdapter;
    private String currentDate;
    /**
     * Days from the shown date to the exam day. It is set only when an exam date exists.
     */
    private int remainingDays;
    /**
     * From the "cont" extra, default true. True selects defaultTime and false selects
     * contentsTime.
     */
    private boolean useContentsTime;
    // 错误信息
    String errorMessage;
    private String fallbackDate;
    private String selectedCalendarTime;
    public Handler handler;
    
    /**
     * Creates the adapter on first use and afterwards only updates the mode and date and notifies,
     * so the adapter keeps using the same contentsItems list. Mode 3 is used when no network is
     * available.
     */
    void refreshList(int displayMode) {
        if (contentsAdapter == null) {
            contentsAdapter = new ContentsAdapter(contentsItems, this);
            contentsAdapter.setDisplayMode(displayMode);
            contentsAdapter.setDate(currentDate);
            contentsList.setAdapter(contentsAdapter);
        } else {
            contentsAdapter.setDisplayMode(displayMode);
            contentsAdapter.setDate(currentDate);
            contentsAdapter.notifyDataSetChanged();
        }
    }
    
    /**
     * The header is inflated separately and its views are looked up on it, not on the activity,
     * before it is added to the list. Category "1224" shows the image instead of the exam name and
     * countdown.
     */
    private void initViews() {
        View headerView = View.inflate(this, R.layout.newspaper_listview_item, null);
        titleView = (TextView) findViewById(R.id.titleTextView);
        findViewById(R.id.backButton).setVisibility(View.INVISIBLE);
        findViewById(R.id.image_line).setVisibility(View.INVISIBLE);
        findViewById(R.id.bookshelf).setOnClickListener(this);
        Button changeButton = (Button) findViewById(R.id.actionButton);
        changeButton.setOnClickListener(this);
        changeButton.setVisibility(View.VISIBLE);
        findViewById(R.id.setting).setOnClickListener(this);
        solarCalendarView = (TextView) headerView.findViewById(R.id.solar_calendar);
        lunarCalendarView = (TextView) headerView.findViewById(R.id.lunar_calendar);
        examLayout = (LinearLayout) headerView.findViewById(R.id.exam_linear);
        examStartView = (TextView) headerView.findViewById(R.id.exam_tv_start);
        examEndView = (TextView) headerView.findViewById(R.id.exam_tv_end);
        examNameView = (TextView) headerView.findViewById(R.id.exam_name);
        examTimeView = (TextView) headerView.findViewById(R.id.exam_time);
        examImage = (ImageView) headerView.findViewById(R.id.exam_img);
        kaoshiImage = (ImageView) headerView.findViewById(R.id.kaoshi_img);
        if ("1224".equals(category)) {
            examNameView.setVisibility(View.GONE);
            examLayout.setVisibility(View.GONE);
            examImage.setVisibility(View.VISIBLE);
        } else {
            examNameView.setVisibility(View.VISIBLE);
            examLayout.setVisibility(View.VISIBLE);
            examImage.setVisibility(View.GONE);
        }
        contentsList = (ListView) findViewById(R.id.contents_list);
        contentsList.addHeaderView(headerView);
    }
    
    /**
     * Finishes this screen and starts a new bookshelf activity.
     */
    private void returnToBookshelf() {
        finish();
        Intent intent = new Intent(this, BookshelfActivity.class);
        startActivity(intent);
    }
    
    /**
     * Replaces any dialog that is showing, appends the category's columns, joins their ids with
     * commas and drops the trailing comma. For example, ids 5 and 7 give "5,7", and with no
     * columns the string stays empty. The request reports to handler, so setupUi must run first.
     */
    private void loadContents(String dateStandard) {
        if ((progressDialog != null) && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        progressDialog = DialogHelper.createProgressDialog(context, "正在获取信息，请稍后。");
        progressDialog.setCancelable(true);
        progressDialog.show();
        ArrayList<ContentsItem> categoryItems = NewsPaperColumnTable.getColumnsByCategory(category);
        contentsItems.addAll(categoryItems);
        StringBuilder ids = new StringBuilder("");
        for (ContentsItem contentsItem : contentsItems) {
            ids.append(contentsItem.getId()).append(",");
        }
        
        String subColumnIds = ids.toString();
        if (!TextUtils.isEmpty(subColumnIds)) {
            subColumnIds = subColumnIds.substring(0, subColumnIds.length() - 1);
        }
        if (NetworkUtil.isNetworkAvailable(context)) {
            new NewsPaperColumnListRequest(subColumnIds, dateStandard, handler).execute();
        } else {
            progressDialog.dismiss();
            refreshList(3);
        }
    }
    
    /**
     * The title suffix depends on category "1224". The header is filled before loading so
     * currentDate is already set when refreshList hands it to the adapter.
     */
    @Override
    protected void initComponents() {
        String shownTime;
        if (useContentsTime) {
            shownTime = defaultTime;
        } else {
            shownTime = contentsTime;
        }
        if ("1224".equals(category)) {
            titleView.setText(examTitle + "手机报");
        } else {
            titleView.setText(examTitle + "学习报");
        }
        updateExamInfo(shownTime);
        loadContents(shownTime);
    }
    
    /**
     * Also sets context, which the dialogs and toasts use.
     */
    public void readIntent(Intent intent) {
        context = this;
        examTitle = intent.getStringExtra("title");
        category = intent.getStringExtra("category");
        useContentsTime = intent.getBooleanExtra("cont", true);
        contentsTime = intent.getStringExtra("contents_time");
        serverTime = UserSession.getInstance().getUser().serverTime;
        LogUtil.logDebug(logTag, "当前服务器返回的时间：" + serverTime);
        if (serverTime != null) {
            defaultTime = serverTime;
        } else {
            Date currentTime = new Date();
            defaultTime = CategoryConfig.formatDate(currentTime);
        }
    }
    
    public void updateExamInfo(String shownTime) {
        // A null date leaves the header untouched. remainingDays counts from the shown date to
        // the exam date's day part.
        if (shownTime != null) {
            String examDate = UserSession.getInstance().getExamDate();
            currentDate = shownTime;
            String examYear = "";
            if (!"".equals(examDate) && (examDate != null)) {
                String[] examDateTime = examDate.split(" ");
                String examDay = examDateTime[0];
                examYear = examDay.split("-")[0];
                remainingDays = DateRangeUtil.daysBetween(examDay, shownTime);
            }
            try {
                parseDate(shownTime);
            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(context, "日期计算错误", Toast.LENGTH_SHORT).show();
                parseDate(fallbackDate);
                examStartView.setVisibility(View.VISIBLE);
                examEndView.setVisibility(View.VISIBLE);
                examStartView.setText("还有");
                examTimeView.setText("0");
                examEndView.setText("天");
            }
            // Uses the static parts set by parseDate.
            solarCalendarView.setText(dateMonth + "月" + dateDay + "日" + "(" + weekday + ")");
            lunarCalendarView.setText(lunarDate);
            // Only the date parts are compared, so different times on the same day still match.
            String shownDay = shownTime.split(" ")[0];
            String defaultDay = defaultTime.split(" ")[0];
            if (!"1224".equals(category)) {
                // The countdown appears only when the shown day equals today's day part and an
                // exam date exists. More than 0 shows "还有 N 天", 0 shows "<year>考试已结束", and less
                // than 0 shows the image instead.
                if ((shownDay.equals(defaultDay)) && !TextUtils.isEmpty(examDate)) {
                    kaoshiImage.setVisibility(View.GONE);
                    examNameView.setText("距" + examTitle + "考试");
                    examNameView.setVisibility(View.VISIBLE);
                    examLayout.setVisibility(View.VISIBLE);
                    if (remainingDays > 0) {
                        examStartView.setVisibility(View.VISIBLE);
                        examEndView.setVisibility(View.VISIBLE);
                        examStartView.setText("还有");
                        examTimeView.setText(remainingDays + "");
                        examEndView.setText("天");
                    } else if (remainingDays == 0) {
                        examStartView.setVisibility(View.GONE);
                        examTimeView.setText(examYear + "考试已结束");
                        examEndView.setVisibility(View.GONE);
                    } else {
                        examNameView.setVisibility(View.GONE);
                        examLayout.setVisibility(View.GONE);
                        kaoshiImage.setVisibility(View.VISIBLE);
                    }
                } else {
                    examNameView.setVisibility(View.GONE);
                    examLayout.setVisibility(View.GONE);
                    kaoshiImage.setVisibility(View.VISIBLE);
                }
            }
        }
    }
    
    /**
     * Parses yyyy-MM-dd and formats it with pattern E, a short weekday name in the default locale.
     * A parse failure returns an empty string.
     */
    public String getWeekday(String date) {
        SimpleDateFormat sdfInput = new SimpleDateFormat("yyyy-MM-dd");
        SimpleDateFormat sdfOutput = new SimpleDateFormat("E");
        String weekday = "";
        try {
            weekday = sdfOutput.format(sdfInput.parse(date));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return weekday;
    }
    
    /**
     * Creating the handler here, before initComponents, gives loadContents a handler to pass to
     * the request.
     */
    @Override
    protected void setupUi() {
        handler = new ContentsHandler(this);
    }
    
    /**
     * Splits off the time at the space, then year, month and day at '-', and derives the weekday
     * and lunar date. Any exception is printed and the fields not yet reached keep their earlier
     * values.
     */
    public void parseDate(String date) {
        try {
            String[] serverDateTime = date.split(" ");
            String dateReal = serverDateTime[0];
            String[] dateArray = dateReal.split("-");
            dateYear = dateArray[0];
            dateMonth = dateArray[1];
            dateDay = dateArray[2];
            weekday = getWeekday(dateReal);
            lunarDate = LunarUtil.toLunar(dateYear, dateMonth, dateDay);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    /**
     * Request 0 is settings, and any result except RESULT_CANCELED returns to the shelf. Request 1
     * is the calendar: on RESULT_OK its "calendar_time" extra becomes the shown date. The list is
     * cleared first because loadContents appends.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        switch (requestCode) {
            case 0:
                if (resultCode != RESULT_CANCELED) {
                    returnToBookshelf();
                }
                break;
            case 1:
                if (resultCode == RESULT_OK) {
                    selectedCalendarTime = intent.getStringExtra("calendar_time");
                    updateExamInfo(selectedCalendarTime);
                    contentsItems.clear();
                    loadContents(selectedCalendarTime);
                }
                break;
        }
    }
    
    /**
     * Opens a new shelf, then runs the default back handling.
     */
    @Override
    public void onBackPressed() {
        returnToBookshelf();
        super.onBackPressed();
    }
    
    /**
     * The calendar opens with request code 1 and settings with code 0, matching the cases in
     * onActivityResult.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.actionButton:
                Intent intent = new Intent(ContentsActivity.this, CalendarActivity.class);
                intent.putExtra("category_ID", category);
                intent.putExtra("witch", true);
                intent.putExtra("titleName", examTitle);
                startActivityForResult(intent, 1);
                break;
            case R.id.bookshelf:
                returnToBookshelf();
                break;
            case R.id.setting:
                startActivityForResult(new Intent(this, SettingActivity.class), 0);
                break;
        }
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtil.logDebug(logTag, "onCreate");
        setContentView(R.layout.newspaper_contents);
        contentsItems = new ArrayList<>();
        readIntent(getIntent());
        initViews();
        setupUi();
        initComponents();
    }
    
    /**
     * Reuses this screen for a new newspaper. It rereads the intent, empties the list, sets the
     * header for the category as initViews does, then reloads. The existing adapter is kept and
     * only notified.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        LogUtil.logDebug(logTag, "onNewIntent");
        readIntent(intent);
        if (contentsItems != null && !contentsItems.isEmpty()) {
            contentsItems.clear();
        }
        if ("1224".equals(category)) {
            examNameView.setVisibility(View.GONE);
            examLayout.setVisibility(View.GONE);
            examImage.setVisibility(View.VISIBLE);
        } else {
            examNameView.setVisibility(View.VISIBLE);
            examLayout.setVisibility(View.VISIBLE);
            examImage.setVisibility(View.GONE);
        }
        initComponents();
    }
    
}
