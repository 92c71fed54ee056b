// Stand-in for the calendar library's exception (its one served version is Kotlin on androidx and
// no longer throws it): thrown by CalendarView.setDate for a day outside the bounds.
package com.applandeo.materialcalendarview.exceptions;

public class OutOfDateRangeException extends Exception {

    public OutOfDateRangeException(String message) {
        super(message);
    }
}
