/*
 * Drives the detail screen for each record kind. The newest record shows first, tapping a chart
 * bar shows that bar's record, and the next button opens the item screen with the type and tapped
 * position. It also covers the empty case and drawing after scrolling to the end. Density is
 * pinned to xxhdpi so the chart's pixel size stays fixed for tapBar's offsets.
 */
package cn.velmedex.baby.ui.count_detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.arch.lifecycle.ViewModelProviders;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;
import java.util.concurrent.CompletableFuture;

import cn.velmedex.baby.AppTest;
import cn.velmedex.baby.R;
import cn.velmedex.baby.db.heart.HeartEntity;
import cn.velmedex.baby.db.quickening.QuickeningEntity;
import cn.velmedex.baby.db.temp.TempEntity;
import cn.velmedex.baby.db.weight.WeightEntity;
import cn.velmedex.baby.ui.count_item.CountItemActivity;
import cn.velmedex.baby.view.chart.ChartView;
import cn.velmedex.baby.view.chart.DataSet;

@Config(qualifiers = "xxhdpi")
public class CountDetailTest extends AppTest {
    /**
     * Like CountTest's helper, except the caller gives all five fields in year, month, day, hour,
     * minute order.
     */
    private static <T> T dated(T e, int... ymdhm) {
        String[] names = {"Year", "Month", "Day", "Hour", "Minute"};
        try {
            for (int i = 0; i < 5; i++) e.getClass().getMethod("set" + names[i], Integer.class).invoke(e, ymdhm[i]);
        } catch (ReflectiveOperationException x) {
            throw new AssertionError(x);
        }
        return e;
    }

    /**
     * Each call stores the same time under all four kinds with numbers derived from value. 120
     * gives heart 120, weight 60, fetal-movement cost (int)120/20 = 6 and temperature 30. 160
     * gives 160, 80, 8 and 40, which are the older and newer arrays below.
     */
    private void insert(int month, int day, int hour, int minute, float value) {
        CompletableFuture.runAsync(() -> {
            HeartEntity h = dated(new HeartEntity(), 2019, month, day, hour, minute);
            h.setValue(value);
            db.getHeartDao().insert(h);
            WeightEntity w = dated(new WeightEntity(), 2019, month, day, hour, minute);
            w.setValue(value / 2);
            db.getWeightDao().insert(w);
            QuickeningEntity q = dated(new QuickeningEntity(), 2019, month, day, hour, minute);
            q.setCount(10);
            q.setCost_minute((int) value / 20);
            db.getQuickeningDao().insert(q);
            TempEntity t = dated(new TempEntity(), 2019, month, day, hour, minute);
            t.setValue(value / 4);
            db.getTempDao().insert(t);
        }).join();
    }

    /**
     * The type extra picks the record kind: 0 heart, 1 weight, 2 fetal movement, 3 temperature,
     * matching the order of the arrays.
     */
    private static CountDetailActivity open(int type) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CountDetailActivity.class).putExtra("type", type);
        return Robolectric.buildActivity(CountDetailActivity.class, intent).setup().get();
    }

    private static void tapBar(ChartView chart, int index) {
        // tapBar assumes the chart fits seven bars in its width minus 180 px, starts 120 px from
        // the left and draws index 0 rightmost. With a width of 1080, perWidth is 128 and index 1
        // lands at 5*128+120+64 = 824. y sits midway between 150 px from the top and 124 px above
        // the bottom.
        int perWidth = (chart.getWidth() - 180) / 7;
        float x = (6 - index) * perWidth + 120 + perWidth / 2f, y = (150 + chart.getHeight() - 124) / 2f;
        long now = SystemClock.uptimeMillis();
        chart.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        chart.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        // The chart is drawn after the tap, as the screen would redraw it, so the draw path runs
        // with the new selection.
        chart.draw(new Canvas(Bitmap.createBitmap(chart.getWidth(), chart.getHeight(), Bitmap.Config.ARGB_8888)));
    }

    @Test
    public void selectingBarOfEachKindShowsItsRecordAndNextOpensIt() {
        insert(3, 7, 8, 5, 120f);
        insert(11, 12, 10, 30, 160f);
        String[] older = {"120.0", "60.0", "6", "30.0"}, newer = {"160.0", "80.0", "8", "40.0"};
        for (int type = 0; type < 4; type++) {
            CountDetailActivity activity = open(type);
            String latest = newer[type], old = older[type];
            // The newer record loads first. Index 1 is the second bar from the right, the March
            // record.
            waitUntil(() -> text(activity, R.id.count_detail_value).equals(latest));
            assertEquals("2019-11-12 10:30", text(activity, R.id.count_detail_time));
            tapBar(activity.findViewById(R.id.count_detail_chart), 1);
            waitUntil(() -> text(activity, R.id.count_detail_value).equals(old));
            assertEquals("2019-03-07 8:05", text(activity, R.id.count_detail_time));
            activity.findViewById(R.id.count_detail_next).performClick();
            Intent next = shadowOf(activity).getNextStartedActivity();
            assertEquals(CountItemActivity.class.getName(), next.getComponent().getClassName());
            assertEquals(type, next.getIntExtra("type", -1));
            // Position carries the tapped bar index, so the item screen opens the record that is
            // shown.
            assertEquals(1, next.getIntExtra("position", -1));
        }
    }

    @Test
    public void withoutRecordsValueIsZeroAndNextOpensNothing() {
        CountDetailActivity activity = open(0);
        // The wait ends once the loaded list is set, even when it is empty, so the assertions see
        // the finished load rather than the initial state.
        waitUntil(() -> ViewModelProviders.of(activity).get(CountDetailViewModel.class).getData().getValue() != null);
        assertEquals("0", text(activity, R.id.count_detail_value));
        assertEquals(View.GONE, activity.findViewById(R.id.count_detail_group).getVisibility());
        activity.findViewById(R.id.count_detail_next).performClick();
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    /**
     * The move spans twenty chart widths, far more than any content, so the chart scrolls as far
     * as it can go.
     */
    private static void scrollToTheEnd(ChartView chart) {
        chart.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 5, 0));
        chart.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, chart.getWidth() * 20, 5, 0));
        chart.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, chart.getWidth() * 20, 5, 0));
    }

    @Test
    public void chartScrolledToTheEndStillDrawsWithFewerBarsOrANarrowerWidth() {
        // Ten records, May 1 to 10, with values 101 to 110.
        for (int day = 1; day <= 10; day++) insert(5, day, 8, 0, 100f + day);
        CountDetailActivity activity = open(0);
        CountDetailViewModel model = ViewModelProviders.of(activity).get(CountDetailViewModel.class);
        waitUntil(() -> model.getData().getValue() != null && model.getData().getValue().size() == 10);
        ChartView chart = activity.findViewById(R.id.count_detail_chart);
        Canvas canvas = new Canvas(Bitmap.createBitmap(chart.getWidth(), chart.getHeight(), Bitmap.Config.ARGB_8888));
        List<DataSet> bars = model.getData().getValue();

        // After scrolling to the end, the chart is given fewer bars (8 of 10) and then half its
        // width. Each draw must still complete.
        scrollToTheEnd(chart);
        chart.setData(bars.subList(0, 8));
        chart.draw(canvas);

        scrollToTheEnd(chart);
        chart.layout(0, 0, chart.getWidth() / 2, chart.getHeight());
        chart.draw(canvas);
    }
}
