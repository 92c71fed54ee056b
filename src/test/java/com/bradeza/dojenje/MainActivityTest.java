/*
 * Drives MainActivity under Robolectric as a user would. Rows go into DatabaseHandler first, then
 * start builds the activity, and each tap goes through click, which idles the main looper so
 * posted work and dialogs appear before the next assertion. Tests read what the screen shows (the
 * day list, the bottom counter, the dialogs) and check the database, shared preferences, a
 * home-screen widget and a local print server wherever an action should reach them. The row helper
 * throws on a position the list has not bound, because it has no holder there.
 */
package com.bradeza.dojenje;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.appwidget.AppWidgetManager;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.TimePicker;

import com.applandeo.materialcalendarview.CalendarView;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import java.util.Calendar;
import java.util.Date;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import printer.PrintServer;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Expected strings are built with the app's own Utils formats, so they match whatever patterns
     * the app uses.
     */
    private final String today = Utils.sqliteDateFormat.format(new Date());
    /**
     * 86400000 ms is 24 hours; the tests treat this instant as a time on the previous day.
     */
    private final Date yesterday = new Date(System.currentTimeMillis() - 86400000L);
    private DatabaseHandler database;
    private SharedPreferences preferences;

    @Before
    public void setUp() {
        database = new DatabaseHandler(RuntimeEnvironment.getApplication());
        // These are the default preferences whose firststart and notifications keys the tests set
        // and check.
        preferences = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    }

    private MainActivity start() {
        // setup takes the activity through create, start and resume and makes it visible; the idle
        // then runs the work it posted.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        return activity;
    }

    /**
     * Runs every task queued on the main looper. Without it, posted UI work would not have
     * happened by the time of the next assertion.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Returns the newest dialog ever shown, which is an older one if the click opened none.
     * Callers check isShowing where that matters.
     */
    private static Dialog click(View view) {
        view.performClick();
        idle();
        return ShadowDialog.getLatestDialog();
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    // The bottom counter as a user reads it: the day, then the counts of boob, bottle and bowl.
    private static String counter(MainActivity activity) {
        View screen = activity.getWindow().getDecorView();
        return text(screen, R.id.tvDate) + " " + text(screen, R.id.tvBoobCount) + " "
                + text(screen, R.id.tvBottleCount) + " " + text(screen, R.id.tvBowlCount);
    }

    private static RecyclerView list(MainActivity activity) {
        return activity.findViewById(R.id.recycler_view);
    }

    /**
     * Reads the bound view at a list position; a position that is not laid out has no holder and
     * throws.
     */
    private static View row(MainActivity activity, int position) {
        return list(activity).findViewHolderForAdapterPosition(position).itemView;
    }

    // Opens the entry dialog of a row, as a tap on it does.
    private static Dialog entryDialog(MainActivity activity, int position) {
        return click(row(activity, position));
    }

    /**
     * A dialog's views are looked up through its window's decor view.
     */
    private static View decor(Dialog dialog) {
        return dialog.getWindow().getDecorView();
    }

    @Test
    public void dayViewListsTodaysEntriesNewestFirstWithTheirCounts() {
        database.addAction(new MAction("boob", today + " 08:15:00"));
        database.addAction(new MAction("bottle", today + " 10:30:00"));
        // Yesterday's row must stay out of today's list and counts.
        database.addAction(new MAction("boob", Utils.sqliteFormat.format(yesterday)));

        MainActivity activity = start();

        assertEquals(2, list(activity).getAdapter().getItemCount());
        // Rows show only hour and minute, newest first.
        assertEquals("10:30", text(row(activity, 0), R.id.tvDatetime));
        assertEquals("08:15", text(row(activity, 1), R.id.tvDatetime));
        // The card colour follows the entry's type; the newest row is a bottle.
        assertEquals(activity.getResources().getColor(R.color.bottle),
                ((ColorDrawable) row(activity, 0).findViewById(R.id.llCard).getBackground()).getColor());
        // For today the counter reads 1 boob, 1 bottle, 0 bowl.
        assertEquals(Utils.dateFormatNameShort.format(new Date()) + " 1 1 0", counter(activity));
        // The no-data panel is hidden while the list has rows.
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.llNoData).getVisibility());
    }

    @Test
    public void firstStartShowsItsDialogOnceAndStoresTheSettingsOnADayWithNoEntries() {
        MainActivity activity = start();

        // With no rows today, the no-data panel is visible.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.llNoData).getVisibility());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The first start stores firststart and turns notifications on before the dialog is even
        // closed.
        assertTrue(preferences.getBoolean("firststart", false));
        assertTrue(preferences.getBoolean("notifications", false));
        click(decor(dialog).findViewById(R.id.btClose));
        assertFalse(dialog.isShowing());

        // A second start finds firststart set and opens no dialog, so only one dialog was ever
        // shown.
        start();
        assertEquals(1, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void calendarIsBoundedAndShowsThePickedDay() {
        database.addAction(new MAction("bowl", Utils.sqliteFormat.format(yesterday)));
        database.addAction(new MAction("boob", today + " 00:05:00"));
        MainActivity activity = start();

        // The calendar button opens a dialog that holds the calendar view cvMain.
        Dialog dialog = click(activity.findViewById(R.id.ibCalendar));
        CalendarView calendar = decor(dialog).findViewById(R.id.cvMain);
        // The lower bound is the day before the oldest row (here two days back), and the upper
        // bound is today.
        String dayBeforeFirst = Utils.sqliteDateFormat.format(new Date(yesterday.getTime() - 86400000L));
        assertEquals(dayBeforeFirst, Utils.sqliteDateFormat.format(new Date(calendar.getMinDate())));
        assertEquals(today, Utils.sqliteDateFormat.format(new Date(calendar.getMaxDate())));
        // The calendar opens on the day being shown.
        assertEquals(today, Utils.sqliteDateFormat.format(calendar.getSelectedDates().get(0).getTime()));
        click(decor(dialog).findViewById(R.id.btCancel));
        assertFalse(dialog.isShowing());
        // Cancel keeps today, so the list still shows the 00:05 row.
        assertEquals("00:05", text(row(activity, 0), R.id.tvDatetime));

        dialog = click(activity.findViewById(R.id.ibCalendar));
        Calendar day = Calendar.getInstance();
        day.setTime(yesterday);
        // Walks the dialog's view tree to yesterday's month page and taps that day's cell.
        tapDay(decor(dialog), day);
        click(decor(dialog).findViewById(R.id.btConfirm));
        assertFalse(dialog.isShowing());
        // Confirm switches the list and the counter to yesterday: one bowl row, counts 0 0 1.
        assertEquals(Utils.dateFormatNameShort.format(yesterday) + " 0 0 1", counter(activity));
        assertEquals(1, list(activity).getAdapter().getItemCount());
        // The row's time equals yesterday's timestamp to the minute.
        assertEquals(Utils.minHourFormat.format(yesterday), text(row(activity, 0), R.id.tvDatetime));
    }

    @Test
    public void settingsShowTheStoredValueAndStoreTheCheckboxOnClose() {
        // Setting firststart keeps the first-start dialog away, so the next dialog is the settings
        // one.
        preferences.edit().putBoolean("firststart", true).putBoolean("notifications", false).commit();
        MainActivity activity = start();

        Dialog dialog = click(activity.findViewById(R.id.ibSettings));
        CheckBox notify = decor(dialog).findViewById(R.id.cbNotify);
        // The checkbox starts from the stored false.
        assertFalse(notify.isChecked());
        notify.performClick();
        click(decor(dialog).findViewById(R.id.btClose));
        assertFalse(dialog.isShowing());
        // Closing stores the checkbox's new checked state.
        assertTrue(preferences.getBoolean("notifications", false));
    }

    @Test
    public void entryDialogShowsTheEntrysTypeAndTimeWithPrint() {
        database.addAction(new MAction("bowl", today + " 07:05:00"));
        MainActivity activity = start();

        Dialog dialog = entryDialog(activity, 0);
        // The dialog's title shows the entry's time, not its type; the type shows through the
        // header colour and icon.
        assertEquals("07:05", text(decor(dialog), R.id.tvAction));
        assertEquals(activity.getResources().getColor(R.color.bowl),
                ((ColorDrawable) decor(dialog).findViewById(R.id.llHeader).getBackground()).getColor());
        // The header icon must come from the bowl drawable resource.
        assertEquals(R.drawable.bowl, shadowOf(((ImageView) decor(dialog).findViewById(R.id.ivHeader)).getDrawable()).getCreatedFromResId());
        // Print is offered on the entry dialog.
        assertEquals(View.VISIBLE, decor(dialog).findViewById(R.id.btPrint).getVisibility());
        click(decor(dialog).findViewById(R.id.btCancel));
        assertFalse(dialog.isShowing());
    }

    @Test
    public void changeTimeStoresTheNewTimeOnTheSameDayAndReordersTheListAndWidget() {
        database.addAction(new MAction("boob", today + " 08:15:30"));
        database.addAction(new MAction("bottle", today + " 10:30:00"));
        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(RuntimeEnvironment.getApplication()));
        // The widget is placed before start, so the test can see it refreshed after the change.
        int widgetId = widgets.createWidget(WidgetProviderSmall.class, R.layout.widget_4x1);
        MainActivity activity = start();

        // Position 1 is the older 08:15:30 entry, because the list is newest first.
        Dialog timeDialog = click(decor(entryDialog(activity, 1)).findViewById(R.id.btChange));
        TimePicker picker = decor(timeDialog).findViewById(R.id.tpMain);
        // The picker opens in 24-hour mode on the entry's hour and minute.
        assertTrue(picker.is24HourView());
        assertEquals(8, picker.getHour());
        assertEquals(15, picker.getMinute());
        picker.setHour(21);
        picker.setMinute(40);
        click(decor(timeDialog).findViewById(R.id.btConfirm));

        // Only hour and minute change: the day and the 30 seconds stay. At 21:40 the row becomes
        // the latest.
        assertEquals(today + " 21:40:30", database.getLastAction().getDatetime());
        assertEquals("boob", database.getLastAction().getAction());
        // The changed row moves to the top of the list.
        assertEquals("21:40", text(row(activity, 0), R.id.tvDatetime));
        assertEquals("10:30", text(row(activity, 1), R.id.tvDatetime));
        // The widget now shows the newest entry's time, 21:40.
        assertEquals("21:40", text(widgets.getViewFor(widgetId), R.id.tvDatetime));
    }

    @Test
    public void printSendsTheEntrysTimeToThePrinter() throws Exception {
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        // A local HTTP server on port 22283 writes each printed text as a line into the buffer.
        HttpServer printer = PrintServer.start(22283, new PrintStream(printed, true));
        try {
            database.addAction(new MAction("boob", today + " 08:15:00"));
            MainActivity activity = start();

            click(decor(entryDialog(activity, 0)).findViewById(R.id.btPrint));
            // The text arrives on the server's side, not through the looper, so the test polls up
            // to 100 times at 50 ms (about five seconds) until the buffer has a line.
            for (int i = 0; i < 100 && printed.size() == 0; i++) {
                Thread.sleep(50);
            }
            // The printed text is the entry's time as hours and minutes.
            assertEquals("08:15", printed.toString().trim());
        } finally {
            // Stopping the server in finally frees the port even when an assertion fails.
            printer.stop(0);
        }
    }

    @Test
    public void deleteAsksFirstAndDropsTheEntryFromListAndCounters() {
        database.addAction(new MAction("boob", today + " 08:15:00"));
        database.addAction(new MAction("boob", today + " 10:30:00"));
        MainActivity activity = start();

        // Erase first opens a confirmation dialog; its negative button keeps both rows.
        AlertDialog keep = (AlertDialog) click(decor(entryDialog(activity, 0)).findViewById(R.id.btErase));
        click(keep.getButton(DialogInterface.BUTTON_NEGATIVE));
        assertEquals(2, database.getAllActions().size());

        AlertDialog erase = (AlertDialog) click(decor(entryDialog(activity, 0)).findViewById(R.id.btErase));
        // The confirmation title is the time of the entry about to go.
        assertEquals("10:30", ((TextView) erase.findViewById(android.support.v7.appcompat.R.id.alertTitle)).getText().toString());
        click(erase.getButton(DialogInterface.BUTTON_POSITIVE));
        // The toast reports the deleted row's full stored timestamp.
        assertEquals("obrisan " + today + " 10:30:00", ShadowToast.getTextOfLatestToast());
        assertEquals(1, database.getAllActions().size());
        assertEquals(1, list(activity).getAdapter().getItemCount());
        assertEquals("08:15", text(row(activity, 0), R.id.tvDatetime));
        // The counter drops to 1 0 0: only the 08:15 boob row is left.
        assertEquals(Utils.dateFormatNameShort.format(new Date()) + " 1 0 0", counter(activity));
    }

    // Taps a day on the platform calendar's page of its month, as a finger does.
    private static void tapDay(View view, Calendar day) {
        // Finds the platform's internal month view by class name, then checks its private month
        // and year fields, so only the page of the wanted month gets tapped.
        if (view.getClass().getName().equals("android.widget.SimpleMonthView")
                && (int) ReflectionHelpers.getField(view, "mMonth") == day.get(Calendar.MONTH)
                && (int) ReflectionHelpers.getField(view, "mYear") == day.get(Calendar.YEAR)) {
            Rect bounds = new Rect();
            // getBoundsForDay fills bounds with the day's cell. A down and an up event at its
            // centre select the day as a finger would.
            ReflectionHelpers.callInstanceMethod(view, "getBoundsForDay",
                    ClassParameter.from(int.class, day.get(Calendar.DAY_OF_MONTH)), ClassParameter.from(Rect.class, bounds));
            for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
                view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, bounds.exactCenterX(), bounds.exactCenterY(), 0));
            }
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                tapDay(((ViewGroup) view).getChildAt(i), day);
            }
        }
    }
}
