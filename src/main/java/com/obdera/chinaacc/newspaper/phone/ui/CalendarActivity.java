/*
 * Shows a month calendar in a seven-column grid inside a ViewFlipper, with a block of study days
 * marked. onCreate takes today's date from the session's server time, or from the device clock. It
 * then either marks fifteen days from the user's start date locally or, without a start date, asks
 * NewsPaperDaysRequest for the month, whose result comes back through CalendarHandler. A
 * horizontal fling shifts the static monthOffset and loadMonth builds a new CalendarAdapter for
 * the base date plus offset. Clicks on the arrows and buttons go to small listener classes that
 * receive this activity.
 */
package com.obdera.chinaacc.newspaper.phone.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.Display;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.obdera.chinaacc.newspaper.phone.R;
import com.obdera.chinaacc.newspaper.phone.account.UserSession;
import com.obdera.chinaacc.newspaper.phone.adapter.CalendarAdapter;
import com.obdera.chinaacc.newspaper.phone.config.CategoryConfig;
import com.obdera.chinaacc.newspaper.phone.entity.CalendarUtil;
import com.obdera.chinaacc.newspaper.phone.network.NewsPaperDaysRequest;
import com.obdera.chinaacc.newspaper.phone.ui.view.BorderText;
import com.obdera.lib.net.NetworkUtil;
import com.obdera.dialog.DialogHelper;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 日历展示
 */
public class CalendarActivity extends Activity implements GestureDetector.OnGestureListener {
    /** 月偏移量，用户滑动屏幕后月偏移量增大或减小。 **/
    static int monthOffset = 0;
    /**
     * Static like monthOffset, so the values outlive an instance. initDate resets both to 0 each
     * time the activity is created.
     */
    static int yearOffset = 0;
    ViewFlipper flipper = null;
    /** 手势检测 **/
    GestureDetector gestureDetector = null;
    CalendarAdapter calendarAdapter = null;
    GridView gridView = null;
    BorderText topText = null;
    private CalendarUtil calendarEntity = null;
    private boolean isLeapYear = false;
    String startDate;
    String endDate;
    String todayDate;
    String markDate;
    String categoryId;
    List markedDays;
    String pickedDate;
    CalendarActivity context;
    int year;
    int month;
    int day;
    ProgressDialog progressDialog;
    private Button actionButton;
    private TextView titleView;
    private ImageView leftArrow;
    private ImageView rightArrow;
    private ImageButton bookshelfButton;
    private ImageButton settingButton;
    private ImageButton backButton;
    private String serverTime;
    /**
     * Receives the result of each NewsPaperDaysRequest started in fetchCalendar.
     */
    public Handler handler = new CalendarHandler(this);
    public String selectedDate;
    public String selectedDay;
    String titleName;
    /**
     * Day numbers, as strings, of the marked days that fall in the start date's month.
     * nextMonthDays holds those spilling into the following month. Both are filled in onCreate.
     */
    private List currentMonthDays;
    public List nextMonthDays;
    /**
     * selectedMonth and nextMonth are plain month numbers (nextMonth is selectedMonth + 1, so
     * month 12 gives 13). They are compared with baseMonth + monthOffset, which is not wrapped
     * either.
     */
    public int nextMonth;
    public int selectedMonth;
    /**
     * Copied from the user's hasStartDate. True means days are marked locally, false means months
     * are requested from the server.
     */
    public boolean hasServerData;
    String calendarDates;
    public int daysInMonth;
    String markedDates;
    /**
     * Read from the "witch" extra, default true.
     */
    boolean returnsDate;
    String errorMessage, selectedYear, selectedMonthText, monthText, dayText, selectedTime;
    
    /**
     * The action button is hidden. The title is built from titleName, so initDate must run first
     * to read it from the intent.
     */
    private void initViews() {
        actionButton = (Button) findViewById(R.id.actionButton);
        actionButton.setVisibility(View.INVISIBLE);
        leftArrow = (ImageView) findViewById(R.id.left);
        rightArrow = (ImageView) findViewById(R.id.right);
        backButton = (ImageButton) findViewById(R.id.backButton);
        bookshelfButton = (ImageButton) findViewById(R.id.bookshelf);
        settingButton = (ImageButton) findViewById(R.id.setting);
        gestureDetector = new GestureDetector(this);
        flipper = (ViewFlipper) findViewById(R.id.flipper);
        titleView = (TextView) findViewById(R.id.titleTextView);
        titleView.setText(titleName + "学习报");
    }
    
    /**
     * Splits a date-time string at the space, then the date at '-' into year, month and day. An
     * empty or null server time falls back to the device clock formatted by CategoryConfig and
     * shows a toast.
     */
    private void initDate() {
        serverTime = UserSession.getInstance().getUser().serverTime;
        titleName = getIntent().getStringExtra("titleName");
        categoryId = getIntent().getStringExtra("category_ID");
        
        if ((serverTime != null) && (!serverTime.equals(""))) {
            
            String[] serverDateTime = serverTime.split(" ");
            String date = serverDateTime[0];
            
            year = Integer.parseInt(date.split("-")[0]);
            month = Integer.parseInt(date.split("-")[1]);
            day = Integer.parseInt(date.split("-")[2]);
        } else {
            String[] currentDateTime = CategoryConfig.formatDate(new Date()).split(" ");
            String[] dateArray = currentDateTime[0].split("-");
            year = Integer.parseInt(dateArray[0]);
            month = Integer.parseInt(dateArray[1]);
            day = Integer.parseInt(dateArray[2]);
            Toast.makeText(context, "获取服务器时间失败", Toast.LENGTH_LONG).show();
        }
        // Because the offsets are static, resetting them here makes a reopened calendar start at
        // the current month.
        monthOffset = 0;
        yearOffset = 0;
    }
    
    private void bindListeners() {
        leftArrow.setOnClickListener(new PreviousMonthListener(this));
        rightArrow.setOnClickListener(new NextMonthListener(this));
        backButton.setOnClickListener(new CalendarBackListener(this));
        bookshelfButton.setOnClickListener(new CalendarCloseClickListener(this));
        settingButton.setOnClickListener(new CalendarSettingClickListener(this));
    }
    
    /**
     * Builds a new GridView on each call but does not attach it. Callers set the adapter and put
     * it in the flipper. The column width is 46, except on a 480 by 800 display where it is 69.
     * The touch and item-click listeners get this activity.
     */
    final void initGrid() {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
        Display display = this.getWindowManager().getDefaultDisplay();
        int width = display.getWidth();
        int height = display.getHeight();
        gridView = new GridView(this);
        gridView.setNumColumns(7);
        gridView.setColumnWidth(46);
        gridView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        gridView.setVerticalScrollBarEnabled(false);
        if ((width == 480) && (height == 800)) {
            gridView.setColumnWidth(69);
        }
        gridView.setGravity(Gravity.CENTER_VERTICAL);
        gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
        gridView.setVerticalSpacing(1);
        gridView.setHorizontalSpacing(1);
        gridView.setOnTouchListener(new CalendarTouchListener(this));
        gridView.setOnItemClickListener(new CalendarItemClickListener(this));
        gridView.setLayoutParams(params);
    }
    
    /**
     * Rebuilds calendarAdapter for the base date plus offsets, and callers then attach it. With
     * local data, marks are set only when baseMonth + monthOffset equals selectedMonth or
     * nextMonth. For example, base month 3 with offset +1 gives 4, which matches nextMonth 4 when
     * the start month is 3. Without local data the month is requested from the server instead.
     */
    public void loadMonth(int monthOffset, int yearOffset, int baseYear, int baseMonth, int baseDay) {
        calendarAdapter = new CalendarAdapter(this, this.getResources(), monthOffset, yearOffset, baseYear, baseMonth, baseDay);
        int calMonth = baseMonth + monthOffset;
        if (hasServerData) {
            if (calMonth == selectedMonth) {
                calendarAdapter.setMarkedDays(currentMonthDays);
            }
            if (calMonth == nextMonth) {
                calendarAdapter.setMarkedDays(nextMonthDays);
            }
        } else {
            requestMonth(monthOffset, yearOffset, baseYear, baseMonth, baseDay);
        }
    }
    
    /**
     * Reads year and month from the current adapter, so it must follow loadMonth or the adapter
     * creation in onCreate.
     */
    public void setTitle(TextView titleText) {
        StringBuffer sb = new StringBuffer();
        sb.append(calendarAdapter.getYear()).append("年").append(calendarAdapter.getMonth()).append("月").append("\t");
        titleText.setText(sb);
        titleText.setTextColor(Color.WHITE);
        titleText.setTypeface(Typeface.DEFAULT_BOLD);
    }
    
    /**
     * Keeps only the month and day of a date-time string and drops the year. Null or empty input
     * leaves both fields as they were.
     */
    public void parseSelectedDate(String sourceDate) {
        if ((sourceDate != null) && (!sourceDate.equals(""))) {
            String[] serverDateTime = sourceDate.split(" ");
            String date = serverDateTime[0];
            String[] dateArray = date.split("-");
            selectedMonth = Integer.parseInt(dateArray[1]);
            selectedDay = dateArray[2];
        }
    }
    
    /**
     * Turns base month plus offset into a real year and month, then requests that month with the
     * day fixed at 15. For positive totals, 14 gives year+1 and month 2, and 24 gives year+1 and
     * month 12, since a multiple of 12 is December of the year before. For zero or negative
     * totals, 0 gives year-1 and month 12, -1 gives year-1 and month 11, and -12 gives year-2 and
     * month 12. The month is zero-padded to two digits.
     */
    public void requestMonth(int monthOffset, int yearOffset, int baseYear, int baseMonth, int baseDay) {
        int currentMonth = baseMonth + monthOffset;
        int y;
        int m;
        if (currentMonth > 0) {
            if ((currentMonth % 12) == 0) {
                y = (currentMonth / 12) + baseYear - 1;
                m = 12;
            } else {
                y = (currentMonth / 12) + baseYear;
                m = currentMonth % 12;
            }
        } else {
            y = baseYear - 1 + (currentMonth / 12);
            m = (currentMonth % 12) + 12;
        }
        String yearString = String.valueOf(y);
        String monthString = m < 10 ? "0" + m : String.valueOf(m);
        String dayString = String.valueOf(15);
        String dateOffset = new StringBuilder(String.valueOf(yearString)).append("-").append(monthString).append("-")
                .append(dayString).toString();
        fetchCalendar(dateOffset);
    }
    
    public void fetchCalendar(String dateOffset) {
        // Dismisses any earlier dialog so only one is showing. The request delivers its result to
        // handler; without a network the dialog is closed at once.
        if ((progressDialog != null) && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        progressDialog = DialogHelper.createProgressDialog(context, "正在获取信息，请稍后。");
        progressDialog.setCancelable(true);
        progressDialog.show();
        if (NetworkUtil.isNetworkAvailable(context)) {
            new NewsPaperDaysRequest(categoryId, UserSession.getInstance().getUser().sid, dateOffset, handler).execute();
        } else {
            progressDialog.dismiss();
            Toast.makeText(context, "获取服务器数据失败", Toast.LENGTH_LONG).show();
        }
    }
    
    /**
     * Every touch goes to the gesture detector before normal dispatch. Flings over the grid still
     * reach onFling, and the grid still receives the event.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        gestureDetector.onTouchEvent(ev);
        return super.dispatchTouchEvent(ev);
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.calendar);
        returnsDate = getIntent().getBooleanExtra("witch", true);
        context = this;
        year = 0;
        month = 0;
        day = 0;
        initDate();
        initViews();
        // Starts with an empty flipper, and the first grid is added below.
        flipper.removeAllViews();
        hasServerData = UserSession.getInstance().getUser().hasStartDate;
        
        calendarEntity = new CalendarUtil();
        // Leap year and days in the month come from the server's year and month, not from the
        // start date.
        isLeapYear = calendarEntity.isLeapYear(year);
        
        daysInMonth = calendarEntity.getDaysInMonth(isLeapYear, month);
        currentMonthDays = new ArrayList();
        nextMonthDays = new ArrayList();
        calendarAdapter = new CalendarAdapter(this, this.getResources(), monthOffset, yearOffset, year, month, day);
        if (hasServerData) {
            selectedDate = UserSession.getInstance().getUser().startDate;
            parseSelectedDate(selectedDate);
            int count = 0;
            // 从起始日开始标记15天，超出本月天数的部分记入下个月
            for (int i = 0; i < 15; i++) {
                // For example, start day 25 in a 30-day month puts 25 to 30 in currentMonthDays
                // and 1 to 9 in nextMonthDays.
                int d = Integer.parseInt(selectedDay) + i;
                if (d > daysInMonth) {
                    count++;
                    nextMonth = (selectedMonth + 1);
                    String dayStr = String.valueOf(count);
                    nextMonthDays.add(dayStr);
                } else {
                    String dayStr = String.valueOf(d);
                    currentMonthDays.add(dayStr);
                    
                }
            }
            // The list is empty when the start day is already past daysInMonth, because then every
            // marked day overflows.
            if ((currentMonthDays == null) || (currentMonthDays.size() == 0)) {
                Toast.makeText(context, "日期错误", Toast.LENGTH_LONG).show();
            } else {
                // monthOffset is 0 here after initDate, so only the current month is checked
                // against the start month and the month after it.
                int calMonth = month + monthOffset;
                if (calMonth == selectedMonth) {
                    calendarAdapter.setMarkedDays(currentMonthDays);
                }
                if (calMonth == nextMonth) {
                    calendarAdapter.setMarkedDays(nextMonthDays);
                }
            }
            
        } else {
            requestMonth(monthOffset, yearOffset, year, month, day);
        }
        // The grid is built after the adapter so it can be attached and become the flipper's only
        // child.
        initGrid();
        gridView.setAdapter(calendarAdapter);
        flipper.addView(gridView);
        topText = (BorderText) findViewById(R.id.toptext);
        setTitle(topText);
        bindListeners();
    }
    
    @Override
    public boolean onDown(MotionEvent e) {
        return false;
    }
    
    /**
     * A drag of more than 120 px to the left moves one month forward, and more than 120 px to the
     * right moves one month back. Shorter flings return false. The new grid is added at index 1
     * and shown with the slide animation, then the old one at index 0 is removed, so the flipper
     * keeps a single grid.
     */
    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        float beginX = e1.getX();
        float endX = e2.getX();
        
        if ((beginX - endX) > 120) {
            initGrid();
            monthOffset++;
            loadMonth(monthOffset, yearOffset, year, month, day);
            gridView.setAdapter(calendarAdapter);
            setTitle(topText);
            flipper.addView(gridView, 1);
            flipper.setInAnimation(AnimationUtils.loadAnimation(this, R.anim.push_left_in));
            flipper.setOutAnimation(AnimationUtils.loadAnimation(this, R.anim.push_left_out));
            flipper.showNext();
            flipper.removeViewAt(0);
            return true;
        } else if ((beginX - endX) < -120) {
            initGrid();
            monthOffset--;
            loadMonth(monthOffset, yearOffset, year, month, day);
            gridView.setAdapter(calendarAdapter);
            setTitle(topText);
            flipper.addView(gridView, 1);
            flipper.setInAnimation(AnimationUtils.loadAnimation(this, R.anim.push_right_in));
            flipper.setOutAnimation(AnimationUtils.loadAnimation(this, R.anim.push_right_out));
            flipper.showPrevious();
            flipper.removeViewAt(0);
            return true;
        }
        return false;
    }
    
    @Override
    public void onLongPress(MotionEvent e) {
        
    }
    
    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        return false;
    }
    
    @Override
    public void onShowPress(MotionEvent e) {
        
    }
    
    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return false;
    }
    
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return gestureDetector.onTouchEvent(event);
    }
    
}
