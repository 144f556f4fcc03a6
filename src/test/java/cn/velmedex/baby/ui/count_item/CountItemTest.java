/*
 * Drives CountItemActivity under Robolectric against database rows the test seeds itself. insert
 * writes one heart, weight, quickening and temperature row per call at 8:mm today; pregnantFor
 * stores a due date so that today falls on a chosen day of pregnancy; open launches the screen
 * with "type" and "position" extras and waits for the pregnancy label. The first test opens
 * position 1 of each of the four kinds, checks value, time and week text, deletes, and checks only
 * the minute-30 row is left. The second checks that the label leaves out a zero week or zero day
 * part.
 */
package cn.velmedex.baby.ui.count_item;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.threeten.bp.LocalDate;

import java.util.concurrent.CompletableFuture;

import cn.velmedex.baby.AppTest;
import cn.velmedex.baby.R;
import cn.velmedex.baby.db.expected.ExpectedEntity;
import cn.velmedex.baby.db.heart.HeartEntity;
import cn.velmedex.baby.db.quickening.QuickeningEntity;
import cn.velmedex.baby.db.temp.TempEntity;
import cn.velmedex.baby.db.weight.WeightEntity;

public class CountItemTest extends AppTest {
    /**
     * Sets Year, Month, Day, Hour and Minute on any entity by calling its set<Name>(Integer)
     * setter through reflection, with the hour fixed at 8. getMethod looks only for a boxed
     * Integer parameter, so an entity whose setter takes a primitive int fails with
     * NoSuchMethodException.
     */
    private static <T> T today(T e, int minute) {
        LocalDate d = LocalDate.now();
        String[] names = {"Year", "Month", "Day", "Hour", "Minute"};
        int[] values = {d.getYear(), d.getMonthValue(), d.getDayOfMonth(), 8, minute};
        try {
            // getClass gives the runtime type, so the setters are found on the concrete entity;
            // names and values are paired by index.
            for (int i = 0; i < 5; i++) e.getClass().getMethod("set" + names[i], Integer.class).invoke(e, values[i]);
        } catch (ReflectiveOperationException x) {
            // Turns a missing or failing setter into a test failure instead of a checked exception
            // the callers would have to declare.
            throw new AssertionError(x);
        }
        return e;
    }

    private void insert(int minute, float value) {
        // The DAO calls run on a pool thread, and join blocks until every insert is done, so the
        // rows exist before any activity is opened.
        CompletableFuture.runAsync(() -> {
            HeartEntity h = today(new HeartEntity(), minute);
            h.setValue(value);
            db.getHeartDao().insert(h);
            WeightEntity w = today(new WeightEntity(), minute);
            w.setValue(value / 2);
            db.getWeightDao().insert(w);
            QuickeningEntity q = today(new QuickeningEntity(), minute);
            // The cast binds to value before the division, so this is integer division: 120 gives
            // 10 and 156 gives 13.
            q.setCount((int) value / 12);
            db.getQuickeningDao().insert(q);
            TempEntity t = today(new TempEntity(), minute);
            t.setValue(value / 4);
            db.getTempDao().insert(t);
        }).join();
    }

    private void pregnantFor(int days) {
        // Puts the due date 40 weeks after the day that was `days` ago, so today is day `days` of
        // a 280-day pregnancy; for example, 144 days reads as 20 weeks and 4 days.
        LocalDate due = LocalDate.now().minusDays(days).plusWeeks(40);
        CompletableFuture.runAsync(() -> {
            ExpectedEntity stored = db.getExpectedDao().getExpectedInfo();
            // Reuses an existing row so that repeated calls update the single due-date record
            // instead of adding a second one.
            ExpectedEntity e = stored == null ? new ExpectedEntity() : stored;
            e.setExpectedYear(due.getYear());
            e.setExpectedMonth(due.getMonthValue());
            e.setExpectedDay(due.getDayOfMonth());
            if (stored == null) db.getExpectedDao().insert(e); else db.getExpectedDao().update(e);
        }).join();
    }

    private static CountItemActivity open(int type, int position) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CountItemActivity.class)
                .putExtra("type", type).putExtra("position", position);
        CountItemActivity activity = Robolectric.buildActivity(CountItemActivity.class, intent).setup().get();
        // The pregnancy label fills in after the screen's asynchronous load, so an empty label
        // means the data is not ready yet.
        waitUntil(() -> !text(activity, R.id.count_item_intervel).isEmpty());
        return activity;
    }

    @Test
    public void recordOfEachKindShowsValueTimeWeekAndDeleteRemovesItAndCloses() {
        pregnantFor(20 * 7 + 4);
        insert(5, 120f);
        insert(30, 156f);
        // Values of the minute-5 row in table order, derived from 120: heart 120.0, weight 60.0,
        // quickening 10, temperature 30.0.
        String[] older = {"120.0", "60.0", "10", "30.0"};
        String[] tables = {"HeartEntity", "WeightEntity", "QuickeningEntity", "TempEntity"};
        LocalDate d = LocalDate.now();
        // Month and day are zero-padded and the hour is not, matching the 8:05 row at position 1.
        String time = String.format("%d-%02d-%02d 8:05", d.getYear(), d.getMonthValue(), d.getDayOfMonth());
        for (int type = 0; type < 4; type++) {
            CountItemActivity activity = open(type, 1);
            // The value label loads separately from the pregnancy label, so the test waits for it
            // too.
            waitUntil(() -> !text(activity, R.id.count_item_value).isEmpty());
            assertEquals(older[type], text(activity, R.id.count_item_value));
            assertEquals(older[type], text(activity, R.id.count_item_value_tv));
            assertEquals(time, text(activity, R.id.count_item_time));
            assertEquals("怀孕20周+4天", text(activity, R.id.count_item_intervel));
            // Deleting should finish the activity, and afterwards only the minute-30 row may
            // remain, which proves position 1 pointed at the 8:05 row.
            activity.findViewById(R.id.count_item_delete).performClick();
            waitUntil(activity::isFinishing);
            assertEquals(1, count(tables[type]));
            assertEquals(1, count(tables[type] + " where minute = 30"));
        }
    }

    @Test
    public void weekLeavesOutZeroWeeksAndZeroDays() {
        insert(5, 120f);
        // Three days is under one week, so only the day count is shown.
        pregnantFor(3);
        assertEquals("怀孕3天", text(open(0, 0), R.id.count_item_intervel));
        // Fourteen days is exactly two weeks, so the day part is dropped.
        pregnantFor(14);
        assertEquals("怀孕2周", text(open(0, 0), R.id.count_item_intervel));
    }
}
