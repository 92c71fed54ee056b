/*
 * Exercises DatabaseHandler under Robolectric: what an empty table returns, how the day query
 * filters and orders rows, how per-type counts stay inside one day, and that update and delete
 * touch only the row they name. The id assertions expect ids 1, 2, 3 in insertion order within
 * each test, so each test starts from an empty table.
 */
package com.bradeza.dojenje;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DatabaseHandlerTest {

    private DatabaseHandler database;

    @Before
    public void setUp() {
        database = new DatabaseHandler(RuntimeEnvironment.getApplication());
    }

    @Test
    public void emptyTableGivesNoEntriesAndBlankFirstAndLast() {
        assertTrue(database.getAllActions().isEmpty());
        // On an empty table, the first and last queries return a blank MAction, not null: it has
        // id 0 and no datetime.
        assertEquals(0, database.getFirstAction().getId());
        assertNull(database.getLastAction().getDatetime());
    }

    @Test
    public void dayFilterNewestFirstAndFirstByIdLastByTime() {
        // Rows go in out of time order, so any order in the results must come from the query. The
        // third row (id 3) is the earliest on the first day.
        database.addAction(new MAction("boob", "2026-03-01 21:00:00"));
        database.addAction(new MAction("bowl", "2026-03-02 06:00:00"));
        database.addAction(new MAction("bottle", "2026-03-01 09:30:00"));

        List<MAction> day = database.getActions("2026-03-01");
        assertEquals(2, day.size());
        // Within the day the newest comes first: 21:00 ahead of 09:30.
        assertEquals("2026-03-01 21:00:00", day.get(0).getDatetime());
        assertEquals("bottle", day.get(1).getAction());
        assertEquals(3, day.get(1).getId());
        assertTrue(database.getActions("2026-03-03").isEmpty());
        // Over all days the third row comes first, though it has neither the newest time nor the
        // lowest id.
        assertEquals("bottle", database.getAllActions().get(0).getAction());

        // First is picked by id (the boob row, id 1) and last by time (the bowl row on the next
        // day).
        assertEquals(1, database.getFirstAction().getId());
        assertEquals("bowl", database.getLastAction().getAction());
    }

    @Test
    public void eachTypeIsCountedForItsDayOnly() {
        // Type i gets i+1 rows on the first day, at hours 10, 11 and so on, plus one row on the
        // next day. The expected counts are therefore 1 to 6, and a count that leaked across days
        // would come out one higher.
        String[] types = {"boob", "bottle", "apple", "drumstick", "corn", "bowl"};
        for (int i = 0; i < types.length; i++) {
            for (int n = 0; n <= i; n++) {
                database.addAction(new MAction(types[i], "2026-03-01 1" + n + ":00:00"));
            }
            database.addAction(new MAction(types[i], "2026-03-02 10:00:00"));
        }
        String date = "2026-03-01";
        assertEquals(1, database.getBoobCount(date));
        assertEquals(2, database.getBottleCount(date));
        assertEquals(3, database.getAppleCount(date));
        assertEquals(4, database.getDrumstickCount(date));
        assertEquals(5, database.getCornCount(date));
        assertEquals(6, database.getBowlCount(date));
    }

    @Test
    public void updateChangesOnlyTheTimeOfItsRowAndDeleteOnlyItsRow() {
        database.addAction(new MAction("boob", "2026-03-01 08:15:30"));
        database.addAction(new MAction("bowl", "2026-03-01 09:00:00"));

        // The update passes a different type, yet only the time changes: the row keeps id 1 and
        // type boob.
        database.updateAction(1, new MAction("bottle", "2026-03-01 21:40:30"));
        // Moved to 21:40:30, row 1 is now the latest row, so getLastAction returns it.
        MAction changed = database.getLastAction();
        assertEquals(1, changed.getId());
        assertEquals("boob", changed.getAction());
        assertEquals("2026-03-01 21:40:30", changed.getDatetime());
        // Row 2 keeps its 09:00 time and now sits second in the day, behind the moved row.
        assertEquals("2026-03-01 09:00:00", database.getActions("2026-03-01").get(1).getDatetime());

        // Deleting an id that does not exist throws nothing and leaves both rows in place.
        database.deleteAction(99);
        database.deleteAction(1);
        List<MAction> left = database.getAllActions();
        assertEquals(1, left.size());
        assertEquals(2, left.get(0).getId());
    }
}
