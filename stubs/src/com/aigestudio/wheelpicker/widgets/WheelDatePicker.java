/*
 * Stand-in for aigestudio's WheelDatePicker: a row of three wheels (year, month, day), each a
 * WheelPicker with a label beside it. It starts at today's date; the day wheel offers the days of the
 * chosen month and year. Only the members the app calls: the look setters (visibleItemCount,
 * atmospheric, itemTextSize), yearStart, yearEnd, currentYear, currentMonth (1-12), currentDay and
 * the labels textViewYear, textViewMonth, textViewDay.
 */
package com.aigestudio.wheelpicker.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.aigestudio.wheelpicker.WheelPicker;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class WheelDatePicker extends LinearLayout {
    private final WheelPicker yearWheel;
    private final WheelPicker monthWheel;
    private final WheelPicker dayWheel;
    private final TextView textViewYear;
    private final TextView textViewMonth;
    private final TextView textViewDay;
    private int yearStart = 1900;
    private int yearEnd = 2100;

    public WheelDatePicker(Context context) {
        this(context, null);
    }

    public WheelDatePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        yearWheel = new WheelPicker(context);
        monthWheel = new WheelPicker(context);
        dayWheel = new WheelPicker(context);
        textViewYear = label(context, "年");
        textViewMonth = label(context, "月");
        textViewDay = label(context, "日");
        addView(yearWheel);
        addView(textViewYear);
        addView(monthWheel);
        addView(textViewMonth);
        addView(dayWheel);
        addView(textViewDay);

        monthWheel.setData(numbers(1, 12));
        Calendar today = Calendar.getInstance();
        setYears(yearStart, yearEnd, today.get(Calendar.YEAR));
        monthWheel.setSelectedItemPosition(today.get(Calendar.MONTH));
        updateDays();
        dayWheel.setSelectedItemPosition(today.get(Calendar.DAY_OF_MONTH) - 1);

        NumberPicker.OnValueChangeListener dayUpdater = new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                updateDays();
            }
        };
        yearWheel.setOnValueChangedListener(dayUpdater);
        monthWheel.setOnValueChangedListener(dayUpdater);
    }

    public TextView getTextViewYear() {
        return textViewYear;
    }

    public TextView getTextViewMonth() {
        return textViewMonth;
    }

    public TextView getTextViewDay() {
        return textViewDay;
    }

    public int getVisibleItemCount() {
        return yearWheel.getVisibleItemCount();
    }

    public void setVisibleItemCount(int count) {
        yearWheel.setVisibleItemCount(count);
        monthWheel.setVisibleItemCount(count);
        dayWheel.setVisibleItemCount(count);
    }

    public boolean isAtmospheric() {
        return yearWheel.isAtmospheric();
    }

    public void setAtmospheric(boolean atmospheric) {
        yearWheel.setAtmospheric(atmospheric);
        monthWheel.setAtmospheric(atmospheric);
        dayWheel.setAtmospheric(atmospheric);
    }

    public int getItemTextSize() {
        return yearWheel.getItemTextSize();
    }

    public void setItemTextSize(int size) {
        yearWheel.setItemTextSize(size);
        monthWheel.setItemTextSize(size);
        dayWheel.setItemTextSize(size);
    }

    public int getYearStart() {
        return yearStart;
    }

    /** First year offered; the picked year is kept if it is still in the range. */
    public void setYearStart(int start) {
        setYears(start, yearEnd, getCurrentYear());
    }

    public int getYearEnd() {
        return yearEnd;
    }

    /** Last year offered; the picked year is kept if it is still in the range. */
    public void setYearEnd(int end) {
        setYears(yearStart, end, getCurrentYear());
    }

    public int getCurrentYear() {
        return yearStart + yearWheel.getCurrentItemPosition();
    }

    /** The picked month, 1 to 12. */
    public int getCurrentMonth() {
        return monthWheel.getCurrentItemPosition() + 1;
    }

    public int getCurrentDay() {
        return dayWheel.getCurrentItemPosition() + 1;
    }

    private void setYears(int start, int end, int keepYear) {
        yearStart = start;
        yearEnd = end;
        yearWheel.setData(numbers(start, Math.max(start, end)));
        yearWheel.setSelectedItemPosition(Math.max(start, Math.min(keepYear, end)) - start);
        updateDays();
    }

    // Offers the days of the picked month, keeping the picked day where the month has it.
    private void updateDays() {
        Calendar month = Calendar.getInstance();
        month.clear();
        month.set(getCurrentYear(), getCurrentMonth() - 1, 1);
        int days = month.getActualMaximum(Calendar.DAY_OF_MONTH);
        int day = dayWheel.getCurrentItemPosition();
        dayWheel.setData(numbers(1, days));
        dayWheel.setSelectedItemPosition(Math.min(day, days - 1));
    }

    private static List<Integer> numbers(int from, int to) {
        List<Integer> list = new ArrayList<Integer>();
        for (int i = from; i <= to; i++) {
            list.add(i);
        }
        return list;
    }

    private static TextView label(Context context, String text) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setGravity(Gravity.CENTER_VERTICAL);
        view.setPadding(8, 0, 16, 0);
        return view;
    }
}
