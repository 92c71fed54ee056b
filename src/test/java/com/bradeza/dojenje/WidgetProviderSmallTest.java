/*
 * Places one WidgetProviderSmall widget before each test and presses its buttons by clicking views
 * in the view the shadow manager built. tap idles the main looper so the provider's work finishes
 * first. The tests check three things. Each button stores an entry of its type with today's date,
 * and the widget then shows that entry's time and icon. The left area starts MainActivity. A
 * notification of the newest entry is posted only while the notifications preference is on.
 */
package com.bradeza.dojenje;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.Date;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAppWidgetManager;

@RunWith(RobolectricTestRunner.class)
public class WidgetProviderSmallTest {

    private Application application;
    private ShadowAppWidgetManager widgets;
    private int widgetId;

    @Before
    public void placeWidget() {
        application = RuntimeEnvironment.getApplication();
        widgets = shadowOf(AppWidgetManager.getInstance(application));
        widgetId = widgets.createWidget(WidgetProviderSmall.class, R.layout.widget_4x1);
    }

    private void tap(int id) {
        widgets.getViewFor(widgetId).findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void tapRecordsEntryOfItsTypeAndWidgetShowsIt() {
        // Each pair holds a button id and the icon the widget must show after that button, in the
        // same order as types.
        int[][] buttons = {{R.id.llBoob, R.drawable.boob}, {R.id.llBottle, R.drawable.bottle}, {R.id.llBowl, R.drawable.bowl}};
        String[] types = {"boob", "bottle", "bowl"};
        DatabaseHandler database = new DatabaseHandler(application);
        for (int i = 0; i < types.length; i++) {
            tap(buttons[i][0]);

            // Entries of one second tie on time, so each tap is looked at alone.
            List<MAction> entries = database.getAllActions();
            assertEquals(1, entries.size());
            MAction last = entries.get(0);
            assertEquals(types[i], last.getAction());
            // Stored timestamps are date then time as text: the first 10 characters are the date
            // and characters 11 to 15 are hh:mm.
            assertEquals(Utils.sqliteDateFormat.format(new Date()), last.getDatetime().substring(0, 10));
            View widget = widgets.getViewFor(widgetId);
            assertEquals(last.getDatetime().substring(11, 16), ((TextView) widget.findViewById(R.id.tvDatetime)).getText().toString());
            assertEquals(buttons[i][1], shadowOf(((ImageView) widget.findViewById(R.id.ivAction)).getDrawable()).getCreatedFromResId());
            // Deleting the entry leaves the table empty for the next button.
            database.deleteAction(last.getId());
        }

        // The left area starts MainActivity rather than recording an entry.
        tap(R.id.llLeftHolder);
        assertEquals(MainActivity.class.getName(), shadowOf(application).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void notificationShowsNewestEntryOnlyWhileTheSettingIsOn() throws Exception {
        NotificationManager notifications = (NotificationManager) application.getSystemService(Context.NOTIFICATION_SERVICE);
        // The preference is committed before the tap, so it is in place when the tap is handled.
        PreferenceManager.getDefaultSharedPreferences(application).edit().putBoolean("notifications", true).commit();
        tap(R.id.llBottle);

        // The notification is posted with id 1.
        Notification notification = shadowOf(notifications).getNotification(1);
        Date datetime = Utils.sqliteFormat.parse(new DatabaseHandler(application).getLastAction().getDatetime());
        assertEquals("Prethodni obrok", notification.extras.getString(Notification.EXTRA_TITLE));
        // The text is the stored entry's date, then "u", then its hh:mm followed by "h", built
        // with the app's own formats.
        assertEquals(Utils.dateFormat.format(datetime) + " u " + Utils.minHourFormat.format(datetime) + "h",
                notification.extras.getString(Notification.EXTRA_TEXT));

        // Cancelling first means the null below shows that nothing new was posted, not a leftover
        // from the first tap.
        notifications.cancelAll();
        PreferenceManager.getDefaultSharedPreferences(application).edit().putBoolean("notifications", false).commit();
        tap(R.id.llBottle);
        assertNull(shadowOf(notifications).getNotification(1));
    }
}
