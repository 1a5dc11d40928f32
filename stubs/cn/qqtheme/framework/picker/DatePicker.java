/* Stand-in for AndroidPicker (not served here): its DatePicker - year / month / day wheels within a range (days follow the month and leap years), reporting the date on 确定 with month and day as two digits. */
package cn.qqtheme.framework.picker;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import java.util.Calendar;
import java.util.Locale;

public class DatePicker extends WheelPicker {

    public interface OnYearMonthDayPickListener {
        void onDatePicked(String year, String month, String day);
    }

    public static final int YEAR_MONTH_DAY = 0;

    private String yearLabel = "年";
    private String monthLabel = "月";
    private String dayLabel = "日";
    private int startYear = 1970;
    private int startMonth = 1;
    private int startDay = 1;
    private int endYear = 2050;
    private int endMonth = 12;
    private int endDay = 31;
    private int selectedYear;
    private int selectedMonth;
    private int selectedDay;
    private OnYearMonthDayPickListener listener;
    private NumberPicker yearWheel;
    private NumberPicker monthWheel;
    private NumberPicker dayWheel;

    /** The only mode is YEAR_MONTH_DAY. */
    public DatePicker(Activity activity, int mode) {
        super(activity);
        // Other modes throw here. The library also offers year-month and month-day modes.
        if (mode != YEAR_MONTH_DAY) throw new IllegalArgumentException("unsupported date picker mode " + mode);
        Calendar today = Calendar.getInstance();
        selectedYear = today.get(Calendar.YEAR);
        selectedMonth = today.get(Calendar.MONTH) + 1;
        selectedDay = today.get(Calendar.DAY_OF_MONTH);
    }

    public void setLabel(String year, String month, String day) {
        yearLabel = year;
        monthLabel = month;
        dayLabel = day;
    }

    public void setRangeStart(int year, int month, int day) {
        startYear = year;
        startMonth = month;
        startDay = day;
    }

    public void setRangeEnd(int year, int month, int day) {
        endYear = year;
        endMonth = month;
        endDay = day;
    }

    public void setSelectedItem(int year, int month, int day) {
        selectedYear = year;
        selectedMonth = month;
        selectedDay = day;
    }

    public void setOnDatePickListener(OnYearMonthDayPickListener listener) {
        this.listener = listener;
    }

    @Override
    protected View makeCenterView() {
        clampSelection();
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        layout.setGravity(Gravity.CENTER);
        yearWheel = newWheel(numbers(startYear, endYear, false), selectedYear - startYear);
        monthWheel = newWheel(new String[0], 0);
        dayWheel = newWheel(new String[0], 0);
        refreshMonths();
        refreshDays();
        yearWheel.setOnValueChangedListener((picker, oldVal, newVal) -> {
            selectedYear = startYear + newVal;
            refreshMonths();
            refreshDays();
        });
        monthWheel.setOnValueChangedListener((picker, oldVal, newVal) -> {
            selectedMonth = firstMonth() + newVal;
            refreshDays();
        });
        dayWheel.setOnValueChangedListener((picker, oldVal, newVal) -> selectedDay = firstDay() + newVal);
        addColumn(layout, yearWheel, yearLabel);
        addColumn(layout, monthWheel, monthLabel);
        addColumn(layout, dayWheel, dayLabel);
        return layout;
    }

    private void addColumn(LinearLayout layout, NumberPicker wheel, String label) {
        layout.addView(wheel, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        layout.addView(newLabel(label.trim()));
    }

    @Override
    protected void onSubmit() {
        // Read back from the wheels, which a value set on them directly does not report.
        selectedYear = startYear + yearWheel.getValue();
        selectedMonth = firstMonth() + monthWheel.getValue();
        selectedDay = firstDay() + dayWheel.getValue();
        if (listener != null) {
            listener.onDatePicked(String.valueOf(selectedYear), fillZero(selectedMonth), fillZero(selectedDay));
        }
    }

    private int firstMonth() {
        return selectedYear == startYear ? startMonth : 1;
    }

    private int lastMonth() {
        return selectedYear == endYear ? endMonth : 12;
    }

    private int firstDay() {
        return selectedYear == startYear && selectedMonth == startMonth ? startDay : 1;
    }

    private int lastDay() {
        int days = daysOf(selectedYear, selectedMonth);
        return selectedYear == endYear && selectedMonth == endMonth ? Math.min(endDay, days) : days;
    }

    private void refreshMonths() {
        selectedMonth = Math.max(firstMonth(), Math.min(selectedMonth, lastMonth()));
        setValues(monthWheel, numbers(firstMonth(), lastMonth(), true), selectedMonth - firstMonth());
    }

    private void refreshDays() {
        selectedDay = Math.max(firstDay(), Math.min(selectedDay, lastDay()));
        setValues(dayWheel, numbers(firstDay(), lastDay(), true), selectedDay - firstDay());
    }

    private void clampSelection() {
        long start = startYear * 10000L + startMonth * 100L + startDay;
        long end = endYear * 10000L + endMonth * 100L + endDay;
        long selected = selectedYear * 10000L + selectedMonth * 100L + selectedDay;
        if (selected < start) setSelectedItem(startYear, startMonth, startDay);
        if (selected > end) setSelectedItem(endYear, endMonth, endDay);
    }

    private static int daysOf(int year, int month) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(year, month - 1, 1);
        return calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    private static String[] numbers(int from, int to, boolean twoDigits) {
        String[] values = new String[Math.max(to - from + 1, 0)];
        for (int i = 0; i < values.length; i++) {
            values[i] = twoDigits ? fillZero(from + i) : String.valueOf(from + i);
        }
        return values;
    }

    private static String fillZero(int number) {
        return String.format(Locale.ROOT, "%02d", number);
    }
}
