package com.bradeza.dojenje;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import java.util.Date;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private final String today = Utils.sqliteDateFormat.format(new Date());
    private final String yesterday = Utils.sqliteDateFormat.format(new Date(System.currentTimeMillis() - 86400000L));
    private DatabaseHandler database;

    @Before
    public void setUp() {
        database = new DatabaseHandler(RuntimeEnvironment.getApplication());
    }

    private MainActivity start() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static String text(MainActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String row(MainActivity activity, int position) {
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.tvDatetime)).getText().toString();
    }

    @Test
    public void dayViewListsTodaysEntriesNewestFirstWithTheirCounts() {
        database.addAction(new MAction("boob", today + " 08:15:00"));
        database.addAction(new MAction("bottle", today + " 10:30:00"));
        database.addAction(new MAction("boob", yesterday + " 23:00:00"));

        MainActivity activity = start();

        assertEquals(2, ((RecyclerView) activity.findViewById(R.id.recycler_view)).getAdapter().getItemCount());
        assertEquals("10:30", row(activity, 0));
        assertEquals("08:15", row(activity, 1));
        assertEquals(Utils.dateFormatNameShort.format(new Date()), text(activity, R.id.tvDate));
        assertEquals("1", text(activity, R.id.tvBoobCount));
        assertEquals("1", text(activity, R.id.tvBottleCount));
        assertEquals("0", text(activity, R.id.tvBowlCount));
    }
}
