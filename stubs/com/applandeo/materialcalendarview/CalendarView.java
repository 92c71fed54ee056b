// Stand-in for the calendar library's CalendarView (its one served version is Kotlin on androidx,
// with another call form): the calls MainActivity makes, on the platform's android.widget.CalendarView.
package com.applandeo.materialcalendarview;

import android.content.Context;
import android.util.AttributeSet;

import com.applandeo.materialcalendarview.exceptions.OutOfDateRangeException;

import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;

public class CalendarView extends android.widget.CalendarView {

    private Calendar minimumDate;
    private Calendar maximumDate;
    private Calendar selectedDate;

    public CalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The platform view keeps its date on a tap, so the tapped day is kept here.
        setOnDateChangeListener(new OnDateChangeListener() {
            @Override
            public void onSelectedDayChange(android.widget.CalendarView view, int year, int month, int dayOfMonth) {
                selectedDate = Calendar.getInstance();
                selectedDate.set(year, month, dayOfMonth);
            }
        });
    }

    public void setMinimumDate(Calendar calendar) {
        minimumDate = calendar;
        setMinDate(calendar.getTimeInMillis());
    }

    public void setMaximumDate(Calendar calendar) {
        maximumDate = calendar;
        setMaxDate(calendar.getTimeInMillis());
    }

    public void setDate(Date date) throws OutOfDateRangeException {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        if (minimumDate != null && day(calendar) < day(minimumDate) || maximumDate != null && day(calendar) > day(maximumDate)) {
            throw new OutOfDateRangeException(date + " is outside the calendar's bounds");
        }
        selectedDate = calendar;
        setDate(date.getTime());
    }

    public List<Calendar> getSelectedDates() {
        if (selectedDate == null) {
            selectedDate = Calendar.getInstance();
            selectedDate.setTimeInMillis(getDate());
        }
        return Collections.singletonList(selectedDate);
    }

    private static int day(Calendar calendar) {
        return calendar.get(Calendar.YEAR) * 1000 + calendar.get(Calendar.DAY_OF_YEAR);
    }
}
