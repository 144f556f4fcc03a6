/*
 * Inserts a due date, seven heart records, one weight and one fetal-movement record, then opens
 * the main screen's statistics tab. It checks each card's latest value, time and chart bars, and
 * that tapping each chart opens the detail screen with its type index. Inserts run on a background
 * thread and are joined before the screen starts, because Room refuses queries on the main thread
 * by default.
 */
package cn.velmedex.baby.ui.count;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import org.junit.Test;

import org.threeten.bp.LocalDate;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Collections;
import java.util.concurrent.CompletableFuture;

import cn.velmedex.baby.AppTest;
import cn.velmedex.baby.R;
import cn.velmedex.baby.db.expected.ExpectedEntity;
import cn.velmedex.baby.db.heart.HeartEntity;
import cn.velmedex.baby.db.quickening.QuickeningEntity;
import cn.velmedex.baby.db.weight.WeightEntity;
import cn.velmedex.baby.ui.count_detail.CountDetailActivity;
import cn.velmedex.baby.ui.main.MainActivity;
import cn.velmedex.baby.view.simplechart.SimpleChartView;

public class CountTest extends AppTest {
    /**
     * Sets Year through Minute with reflection on setters that take an Integer, so one helper fits
     * every entity kind. Every record gets 2019-03 at 8:05 on the given day, and a missing setter
     * fails the test.
     */
    private static <T> T dated(T e, int day) {
        String[] names = {"Year", "Month", "Day", "Hour", "Minute"};
        int[] values = {2019, 3, day, 8, 5};
        try {
            for (int i = 0; i < 5; i++) e.getClass().getMethod("set" + names[i], Integer.class).invoke(e, values[i]);
        } catch (ReflectiveOperationException x) {
            throw new AssertionError(x);
        }
        return e;
    }

    /**
     * Reads the chart's private dataSets field so bar values can be compared without drawing.
     */
    private static Object bars(MainActivity main, int id) throws Exception {
        Field field = SimpleChartView.class.getDeclaredField("dataSets");
        field.setAccessible(true);
        return field.get(main.findViewById(id));
    }

    @Test
    public void statisticsTabShowsLatestSixAndLatestRecordAndChartsOpenTheirKind() throws Exception {
        CompletableFuture.runAsync(() -> {
            ExpectedEntity due = new ExpectedEntity();
            due.setExpectedYear(LocalDate.now().plusDays(100).getYear());
            due.setExpectedMonth(1);
            due.setExpectedDay(1);
            db.getExpectedDao().insert(due);
            for (int day = 1; day <= 7; day++) {
                HeartEntity h = dated(new HeartEntity(), day);
                h.setValue(120f + day);
                db.getHeartDao().insert(h);
            }
            WeightEntity w = dated(new WeightEntity(), 9);
            w.setValue(55.5f);
            db.getWeightDao().insert(w);
            QuickeningEntity q = dated(new QuickeningEntity(), 10);
            q.setCount(9);
            q.setCost_minute(4);
            db.getQuickeningDao().insert(q);
        }).join();
        MainActivity main = start(MainActivity.class);
        main.findViewById(R.id.home_count_layout).performClick();
        // The heart value reads "0" until the background load posts its result, so the test polls
        // for a change.
        waitUntil(() -> !text(main, R.id.count_heart_value).equals("0"));
        assertEquals("127.0", text(main, R.id.count_heart_value));
        assertEquals("2019-03-07 8:05", text(main, R.id.count_heart_time));
        // The bars run newest first and hold at most six. Days 7 to 2 give 127 to 122, and day 1
        // (121) is left out.
        assertEquals(Arrays.asList(127f, 126f, 125f, 124f, 123f, 122f), bars(main, R.id.count_chart_bpm));
        assertEquals("55.5", text(main, R.id.count_weight_value));
        assertEquals("2019-03-09 8:05", text(main, R.id.count_weight_time));
        // The fetal-movement card shows the record's cost_minute (4), while its chart bar uses the
        // count (9).
        assertEquals("4", text(main, R.id.count_quickening_value));
        assertEquals(Collections.singletonList(9f), bars(main, R.id.count_chart_quickening));
        // With no temperature records the value stays "0", the time view is gone and the chart has
        // no bars.
        assertEquals("0", text(main, R.id.count_temp_value));
        assertEquals(View.GONE, main.findViewById(R.id.count_temp_time).getVisibility());
        assertEquals(Collections.emptyList(), bars(main, R.id.count_chart_temp));

        int[] charts = {R.id.count_chart_bpm, R.id.count_chart_weight, R.id.count_chart_quickening, R.id.count_chart_temp};
        // Charts in the order heart, weight, fetal movement, temperature map to types 0 to 3.
        // getNextStartedActivity takes each intent off the queue, so each pass checks only its own
        // click.
        for (int type = 0; type < 4; type++) {
            main.findViewById(charts[type]).performClick();
            Intent next = shadowOf(main).getNextStartedActivity();
            assertEquals(CountDetailActivity.class.getName(), next.getComponent().getClassName());
            assertEquals(type, next.getIntExtra("type", -1));
        }
    }
}
