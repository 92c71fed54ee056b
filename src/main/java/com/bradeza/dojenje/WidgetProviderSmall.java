/*
 * Home-screen widget that records a feeding type (one of three buttons) with the current time, and
 * shows the latest recorded feeding. A button tap comes back to onReceive as a broadcast whose
 * action names the button. onReceive stores an MAction through DatabaseHandler, sends an analytics
 * screen view and sends the time through PrintTime. It then calls onUpdate, which reads the newest
 * action back, redraws every instance of this widget, optionally posts a notification, and
 * re-attaches the click intents.
 */
package com.bradeza.dojenje;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;
import android.widget.RemoteViews;

import com.android.volley.VolleyError;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.util.Date;

import org.json.JSONObject;

public class WidgetProviderSmall extends AppWidgetProvider {

    /**
     * Intent actions for the three widget buttons; onReceive matches the incoming action against
     * these to decide which feeding to record.
     */
    private final static String BOOB_BUTTON_CLICK = "boob_click";
    private final static String BOTTLE_BUTTON_CLICK = "bottle_click";
    private final static String BOWL_BUTTON_CLICK = "bowl_click";
    /**
     * Values stored as the MAction type in the database; onUpdate compares the stored value
     * against these same constants to pick the icon, so renaming one breaks icons for rows already
     * saved.
     */
    private final static String BOOB = "boob";
    private final static String BOTTLE = "bottle";
    private final static String BOWL = "bowl";

    private Tracker mTracker;
    private DatabaseHandler mDatabaseHandler;
    /**
     * Fixed id, so each notify call replaces the earlier notification instead of adding another.
     */
    private int notification_id = 1;

    /**
     * Runs for every broadcast this provider gets, not only button taps; super.onReceive still
     * dispatches the standard widget broadcasts, and the redraw at the end happens whatever the
     * action was.
     */
    public void onReceive(Context context, Intent intent) {
        super.onReceive(context, intent);

        mDatabaseHandler = new DatabaseHandler(context);
        Log.d("wawa", "onreceive");

        // Stored in Utils.sqliteFormat so onUpdate can parse it back with the same format; a
        // change to either side breaks that round trip.
        String datetime = Utils.sqliteFormat.format(new Date());

        DojenjeApplication application = (DojenjeApplication) context.getApplicationContext();
        mTracker = application.getDefaultTracker();

        if (intent.getAction().equals(BOOB_BUTTON_CLICK)) {
            mDatabaseHandler.addAction(new MAction(BOOB, datetime));

            mTracker.setScreenName("Boob widget click");
            mTracker.send(new HitBuilders.ScreenViewBuilder().build());

            printTime(context);

        } else if (intent.getAction().equals(BOTTLE_BUTTON_CLICK)) {
            mDatabaseHandler.addAction(new MAction(BOTTLE, datetime));

            mTracker.setScreenName("Bottle widget click");
            mTracker.send(new HitBuilders.ScreenViewBuilder().build());

            printTime(context);

        } else if (intent.getAction().equals(BOWL_BUTTON_CLICK)) {
            mDatabaseHandler.addAction(new MAction(BOWL, datetime));

            mTracker.setScreenName("Bowl widget click");
            mTracker.send(new HitBuilders.ScreenViewBuilder().build());

            printTime(context);
        }

        // Looks up every placed instance of this widget so the new last action shows on all of
        // them immediately.
        AppWidgetManager manager = AppWidgetManager.getInstance(context);
        ComponentName thisWidget = new ComponentName(context.getPackageName(), WidgetProviderSmall.class.getName());
        int[] appWidgetIds = manager.getAppWidgetIds(thisWidget);
        onUpdate(context, manager, appWidgetIds);
    }

    /**
     * Sends the current hour and minute through PrintTime; both callbacks are empty, so the result
     * or error is dropped and nothing waits on it.
     */
    private void printTime(Context context) {
        String time = Utils.minHourFormat.format(new Date());

        new PrintTime(context).go(time, new PrintTime.VolleyCallback() {
            @Override
            public void onSuccess(JSONObject response) {

            }

            @Override
            public void onError(VolleyError error) {

            }
        });
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        super.onUpdate(context, appWidgetManager, appWidgetIds);
        // Recreated here because onUpdate can also be called by the framework without going
        // through the onReceive code above.
        mDatabaseHandler = new DatabaseHandler(context);

        ComponentName thisWidget = new ComponentName(context, WidgetProviderSmall.class);
        // Iterates over all ids of this provider, not the appWidgetIds argument, which is only
        // passed on as an extra in the click intents.
        int[] allWidgetIds = appWidgetManager.getAppWidgetIds(thisWidget);

        for (int widgetId : allWidgetIds) {
            RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.widget_4x1);

            // The outer catch covers only a failure of getLastAction itself and then shows ??:??;
            // any later failure, including a null lastAction, lands in the inner catch and leaves
            // the layout's default text.
            try {
                MAction lastAction = mDatabaseHandler.getLastAction();

                try {
                    Date datetime = Utils.sqliteFormat.parse(lastAction.getDatetime());
                    remoteViews.setTextViewText(R.id.tvDatetime, Utils.minHourFormat.format(datetime));

                    // An action value matching none of the three constants leaves the layout's
                    // default image.
                    if (lastAction.getAction().equals(BOOB)) {
                        remoteViews.setImageViewResource(R.id.ivAction, R.drawable.boob);
                    } else if (lastAction.getAction().equals(BOTTLE)) {
                        remoteViews.setImageViewResource(R.id.ivAction, R.drawable.bottle);
                    } else if (lastAction.getAction().equals(BOWL)) {
                        remoteViews.setImageViewResource(R.id.ivAction, R.drawable.bowl);
                    }

                    SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(context);
                    // Notifications are on unless the user has stored false under this key.
                    boolean notifications = sharedPref.getBoolean("notifications", true);

                    if (notifications) {
                        // Shows the last feeding's date and time; the notification is rebuilt on
                        // each pass of the widget loop, but the fixed id means only one stays
                        // visible.
                        Notification notification = new Notification.Builder(context)
                                .setCategory(Notification.CATEGORY_MESSAGE)
                                .setContentTitle("Prethodni obrok")
                                .setContentText(Utils.dateFormat.format(datetime) + " u " + Utils.minHourFormat.format(datetime) + "h")
                                .setSmallIcon(R.drawable.ic_boob_noti)
                                .setAutoCancel(false)
                                .setVisibility(Notification.VISIBILITY_PUBLIC)
                                .build();

                        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                        notificationManager.notify(notification_id, notification);
                    }

                } catch (Exception e) {
                    e.printStackTrace();

                }

            } catch (Exception e) {
                remoteViews.setTextViewText(R.id.tvDatetime, "??:??");

            }

            Intent boob = new Intent(context, WidgetProviderSmall.class);
            boob.setAction(BOOB_BUTTON_CLICK);
            boob.putExtra("appWidgetIds", appWidgetIds);
            // All three broadcasts use request code 0, yet they stay separate PendingIntents
            // because their actions differ; FLAG_UPDATE_CURRENT refreshes the extras on an
            // existing one.
            PendingIntent boobPendingIntent = PendingIntent.getBroadcast(context, 0, boob, PendingIntent.FLAG_UPDATE_CURRENT);
            remoteViews.setOnClickPendingIntent(R.id.llBoob, boobPendingIntent);

            Intent bottle = new Intent(context, WidgetProviderSmall.class);
            bottle.setAction(BOTTLE_BUTTON_CLICK);
            bottle.putExtra("appWidgetIds", appWidgetIds);
            PendingIntent bottlePendingIntent = PendingIntent.getBroadcast(context, 0, bottle, PendingIntent.FLAG_UPDATE_CURRENT);
            remoteViews.setOnClickPendingIntent(R.id.llBottle, bottlePendingIntent);

            Intent bowl = new Intent(context, WidgetProviderSmall.class);
            bowl.setAction(BOWL_BUTTON_CLICK);
            bowl.putExtra("appWidgetIds", appWidgetIds);
            PendingIntent bowlPendingIntent = PendingIntent.getBroadcast(context, 0, bowl, PendingIntent.FLAG_UPDATE_CURRENT);
            remoteViews.setOnClickPendingIntent(R.id.llBowl, bowlPendingIntent);

            Intent main = new Intent(context, MainActivity.class);
            // Tapping the left area opens MainActivity instead of recording a feeding.
            PendingIntent mainPendingIntent = PendingIntent.getActivity(context, 0, main, 0);
            remoteViews.setOnClickPendingIntent(R.id.llLeftHolder, mainPendingIntent);

            appWidgetManager.updateAppWidget(widgetId, remoteViews);
        }
    }
}
