/*
 * Shows a year wheel, a month wheel and a day wheel and keeps the chosen date in currentYear,
 * currentMonth and currentDay. Construction inflates the layout, styles the wheels, sets their
 * ranges from today's date and then attaches one select listener to each wheel. A change of year
 * or month rebuilds the day wheel to the length of that month and pulls the day back into range; a
 * change of day only updates currentDay. getCurrentDate writes the three fields into the shared
 * Calendar and returns it.
 */
package com.vivo.wallet.base.component.view.datechoose;

import app.resources.widgets.Dimens;
import app.resources.widgets.Ids;
import app.resources.widgets.Layouts;
import app.base.widgets.common.resources.Strings;
import app.device.LogUtils;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.vivo.wallet.base.component.view.wheelpicker.WheelPicker;

import java.util.Calendar;

/**
 * A date picker view with wheel pickers for year, month and day
 *
 */
public class DateWheelChoosePicker extends FrameLayout {
    private static final String TAG = "WheelChoosePicker";
    private WheelPicker yearWheel;
    private WheelPicker monthWheel;
    private WheelPicker dayWheel;
    /**
     * Shared scratch instance. The listeners use it to work out month lengths, and getCurrentDate
     * returns this same object, so a later call changes a Calendar that a caller may still hold.
     */
    private Calendar calendar;
    private int currentYear;
    /**
     * Kept 1-based, from 1 to 12, matching the values on the month wheel.
     */
    private int currentMonth;
    private int currentDay;

    private Context context;

    public DateWheelChoosePicker(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Constructor to initialize the view info
     *
     * @param defStyle if define attr info in xml,style can use it
     */
    public DateWheelChoosePicker(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Stored before initView runs so that setupWheelStyle can read the label strings.
        this.context = context;
        initView(context);
    }

    /**
     * inflate the layout and set up the wheels and their listeners
     */
    private void initView(Context context) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // On this early return the wheels and calendar stay null, and no listener is attached.
        if (inflater == null) {
            LogUtils.logError(TAG, "inflater is null");
            return;
        }
        inflater.inflate(Layouts.date_wheel_choose_picker, this, true);
        yearWheel = (WheelPicker) findViewById(Ids.year_wheel);
        monthWheel = (WheelPicker) findViewById(Ids.month_wheel);
        dayWheel = (WheelPicker) findViewById(Ids.day_wheel);
        int paddingLeft = getResources().getDimensionPixelSize(Dimens.wheel_picker_text_padding_left);
        yearWheel.setSelectPickTextPaddingLeft(paddingLeft);
        monthWheel.setSelectPickTextPaddingLeft(paddingLeft);
        dayWheel.setSelectPickTextPaddingLeft(paddingLeft);
        // The order matters: initDateRange creates calendar, which the listeners attached below
        // depend on.
        setupWheelStyle();
        initDateRange();
        yearWheel.setOnSelectChangedListener(
                new WheelPicker.OnSelectChangedListener() {
                    @Override
                    public void onSelectChanged(String oldValue, String newValue) {
                        LogUtils.logDebug(TAG, "mYearWheelView onChanged() oldVal:" + oldValue + ",newVal:" + newValue);
                        try {
                            // A non-numeric value throws here and is caught, so currentYear keeps
                            // its old value.
                            currentYear = Integer.parseInt(newValue);
                            LogUtils.logDebug(TAG, "mCurSelectYear:" + currentYear);
                            monthWheel.stopFling();
                            // Day 1 is used so a lenient Calendar cannot roll into the next month.
                            // Setting day 31 in February would land in March and give the wrong
                            // month length.
                            calendar.set(currentYear, currentMonth - 1, 1);
                            int maximum = calendar.getActualMaximum(Calendar.DATE);
                            dayWheel.setNumberRange(1, maximum, 5);
                            // Clamps the day so neither the day wheel nor currentDay points past
                            // the end of the month. For example, day 31 becomes 28 when February
                            // of a non-leap year is chosen.
                            currentDay = currentDay > maximum ? maximum : currentDay;
                            dayWheel.setScrollItemPositionByRange(currentDay);
                            dayWheel.stopFling();
                        } catch (Exception e) {
                            LogUtils.logError(TAG, "mYearWheelView Exception:" + e);
                        }
                    }
                });
        monthWheel.setOnSelectChangedListener(
                new WheelPicker.OnSelectChangedListener() {
                    @Override
                    public void onSelectChanged(String oldValue, String newValue) {
                        LogUtils.logDebug(TAG, "mMonthWheelView onChanged() oldVal:" + oldValue + ",newVal:" + newValue);
                        try {
                            currentMonth = Integer.parseInt(newValue);
                            LogUtils.logDebug(TAG, "mCurSelectMonth:" + currentMonth);
                            // Same month-length recalculation as in the year listener, using the
                            // year already stored.
                            calendar.set(currentYear, currentMonth - 1, 1);
                            int maximum = calendar.getActualMaximum(Calendar.DATE);
                            dayWheel.setNumberRange(1, maximum, 5);
                            currentDay = currentDay > maximum ? maximum : currentDay;
                            dayWheel.setScrollItemPositionByRange(currentDay);
                            dayWheel.stopFling();
                        } catch (Exception e) {
                            LogUtils.logError(TAG, "mMonthWheelView Exception:" + e);
                        }
                    }
                });
        dayWheel.setOnSelectChangedListener(
                new WheelPicker.OnSelectChangedListener() {
                    @Override
                    public void onSelectChanged(String oldValue, String newValue) {
                        try {
                            LogUtils.logDebug(TAG, "mDayWheelView onChanged() oldVal:" + oldValue + ",newVal:" + newValue);
                            currentDay = Integer.parseInt(newValue);
                        } catch (Exception e) {
                            LogUtils.logError(TAG, "mDayWheelView Exception:" + e);
                        }
                    }
                });
    }

    /**
     * set item height and texts of the wheels
     */
    private void setupWheelStyle() {
        Resources resource = getResources();
        int itemHeight = resource.getDimensionPixelSize(Dimens.wheel_picker_item_height);

        yearWheel.setItemHeight(itemHeight);
        monthWheel.setItemHeight(itemHeight);
        dayWheel.setItemHeight(itemHeight);
        // context was set in the constructor before initView ran.
        if(context != null) {
            yearWheel.setSelectPickText(context.getResources().getString(Strings.year_text));
            monthWheel.setSelectPickText(context.getResources().getString(Strings.month_text));
            dayWheel.setSelectPickText(context.getResources().getString(Strings.day_text));
        }
        yearWheel.setPickText("");
        monthWheel.setPickText("");
        dayWheel.setPickText("");
    }

    /**
     * initialize the wheel ranges and select today's date
     */
    private void initDateRange() {
        try {
            calendar = Calendar.getInstance();
            currentYear = calendar.get(Calendar.YEAR);
            // Calendar.MONTH counts from 0; adding 1 lines it up with the month wheel's values of
            // 1 to 12.
            currentMonth = calendar.get(Calendar.MONTH) + 1;
            currentDay = calendar.get(Calendar.DATE);
            // Years run from 1900 to ten years past the current year.
            yearWheel.setNumberRange(1900, currentYear + 10, 5);
            monthWheel.setNumberRange(1, 12, 5);
            // The day range starts with the length of the current month.
            dayWheel.setNumberRange(1, calendar.getActualMaximum(Calendar.DATE), 5);
            yearWheel.setScrollItemPositionByRange(currentYear);
            monthWheel.setScrollItemPositionByRange(currentMonth);
            dayWheel.setScrollItemPositionByRange(currentDay);
        } catch (Exception e) {
            LogUtils.logError(TAG, e.getMessage());
        }
    }

    /**
     * Call this to get current selected date.
     */
    public Calendar getCurrentDate() {
        // currentMonth is 1-based, Calendar months are 0-based
        calendar.set(currentYear, currentMonth - 1, currentDay);
        // Only the year, month and day are set, so the time of day stays as it was when calendar
        // was created.
        return calendar;
    }

    public int getCurrentDay() {
        return currentDay;
    }

    public int getCurrentMonth() {
        return currentMonth;
    }

    public int getCurrentYear() {
        return currentYear;
    }
}
