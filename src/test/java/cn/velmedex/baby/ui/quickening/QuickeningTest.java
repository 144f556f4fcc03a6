/*
 * Tests QuickeningActivity, which counts fetal movements during a countdown seeded at sixty
 * minutes, together with its QuickeningViewModel. The first add click starts the countdown; later
 * clicks count a movement only when more than five minutes passed since the last counted one,
 * cancel-once takes one back, reset returns to the start, and leaving or reaching zero saves a
 * QuickeningEntity row. Tests reach the view model through ViewModelProviders to set its live data
 * directly and use reflection on lastRecordTime to fake elapsed time. By the asserts, getCostTime
 * holds seconds then minutes left, and the saved minute and second are the time elapsed since
 * 60:00.
 */
package cn.velmedex.baby.ui.quickening;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.arch.lifecycle.ViewModelProviders;
import android.content.DialogInterface;
import android.database.Cursor;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.v7.app.AlertDialog;
import android.widget.Button;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import cn.velmedex.baby.AppTest;
import cn.velmedex.baby.R;
import cn.velmedex.baby.view.cycle.RoundCycleView;

public class QuickeningTest extends AppTest {
    private ActivityController<QuickeningActivity> controller;
    private QuickeningActivity activity;
    private QuickeningViewModel model;
    private Button add;

    /**
     * Every test must call this first; the fields stay unset otherwise and stopTimer fails on a
     * null controller.
     */
    private void open() {
        controller = Robolectric.buildActivity(QuickeningActivity.class).setup();
        activity = controller.get();
        model = ViewModelProviders.of(activity).get(QuickeningViewModel.class);
        add = activity.findViewById(R.id.quickning_add);
    }

    @After
    public void stopTimer() {
        controller.destroy();
    }

    @Test
    public void countsMovementsAndSavesWhenLeaving() {
        open();
        add.performClick();
        // The first click only starts the countdown; 59:59 means one tick has passed and the
        // minute rolled over from 60:00.
        waitUntil(() -> text(activity, R.id.quickening_time).equals("59:59"));
        assertEquals("宝宝动了", add.getText().toString());
        // The first of these counts; the second comes within five minutes and is refused with a
        // snackbar.
        add.performClick();
        add.performClick();
        idle();
        assertEquals("1", text(activity, R.id.quickening_counts));
        String tip = text(activity, android.support.design.R.id.snackbar_text);
        // 300 or 299 depending on whether a second boundary passed between the two clicks.
        assertTrue(tip, tip.matches("距离下次可记录胎动时间还有(300|299)秒"));

        // Taking one back drops the count to 0.
        activity.findViewById(R.id.quickning_cancel_once).performClick();
        assertEquals("0", text(activity, R.id.quickening_counts));
        add.performClick(); // counts at once after taking one back
        assertEquals("1", text(activity, R.id.quickening_counts));

        activity.findViewById(R.id.quickning_back).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The save prompt quotes the current count.
        assertEquals("是否要保存您记录的1次胎动记录?", text(dialog.getWindow().getDecorView(), android.R.id.message));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(activity.isFinishing());
        waitUntil(() -> count("QuickeningEntity") == 1);
        // cost_second > 0 yields 1 because some seconds passed, while less than a minute elapsed
        // gives cost_minute 0.
        assertEquals("1 0 1", rows("select count, cost_minute, cost_second > 0 from QuickeningEntity"));
    }

    @Test
    public void countdownSeedsRollsOverResetsAndStopsAtZero() throws Exception {
        open();
        add.performClick();
        waitUntil(() -> text(activity, R.id.quickening_time).equals("59:59")); // seeded 60:00, minute rolled over
        waitUntil(() -> text(activity, R.id.quickening_time).equals("59:58"));

        activity.findViewById(R.id.quickning_reset).performClick();
        // The sleep lets at least one tick pass, so an unchanged 60:00 shows the countdown really
        // stopped.
        Thread.sleep(1500);
        idle();
        assertEquals("60:00 开始计时 0", text(activity, R.id.quickening_time) + " " + add.getText() + " "
                + text(activity, R.id.quickening_counts));

        add.performClick();
        // The list is seconds then minutes, so [1, 0] leaves one second.
        model.getCostTime().setValue(Arrays.asList(1, 0)); // 0:01 left
        waitUntil(() -> text(activity, R.id.quickening_time).equals("00:00"));
        // Waiting past zero checks the display stays at 00:00 and the button turns to save.
        Thread.sleep(2500);
        idle();
        assertEquals("00:00 保存", text(activity, R.id.quickening_time) + " " + add.getText());
        add.performClick();
        assertTrue(activity.isFinishing());
        waitUntil(() -> count("QuickeningEntity") == 1);
        // Nothing was counted and all 60 minutes elapsed, so count 0, 60 minutes, 0 seconds.
        assertEquals("0 60 0", rows("select count, cost_minute, cost_second from QuickeningEntity"));
    }

    @Test
    public void saveStoresTimePassedSinceSixtyMinutes() {
        open();
        model.getRecordTimes().setValue(3);
        // 30 s and 45 min left: 60:00 − 45:30 = 14:30, stored as 14 and 30.
        model.getCostTime().setValue(Arrays.asList(30, 45));
        model.saveData();
        waitUntil(() -> count("QuickeningEntity") == 1);
        // 0 s and 45 min left gives exactly 15:00, stored as 15 and 0.
        model.getCostTime().setValue(Arrays.asList(0, 45));
        model.saveData();
        waitUntil(() -> count("QuickeningEntity") == 2);
        assertEquals("3 14 30,3 15 0", rows("select count, cost_minute, cost_second from QuickeningEntity order by id"));
    }

    @Test
    public void movementCountsOnlyAfterMoreThanFiveMinutes() throws Exception {
        open();
        Field last = QuickeningViewModel.class.getDeclaredField("lastRecordTime");
        last.setAccessible(true);
        // lastRecordTime is in whole seconds since the epoch, matching this division.
        long now = System.currentTimeMillis() / 1000;
        last.setLong(model, now - 299); // last movement counted 299 s ago
        model.addCount();
        // 299 s is too soon, so no count is made and recordTimes is still unset; 301 s below
        // counts. Exactly 300 s is not checked here.
        assertNull(model.getRecordTimes().getValue());
        last.setLong(model, now - 301);
        model.addCount();
        assertEquals(Integer.valueOf(1), model.getRecordTimes().getValue());
    }

    /**
     * Joins columns with spaces and rows with commas, each value read as a string: two rows give
     * "3 14 30,3 15 0".
     */
    private String rows(String sql) {
        StringBuilder rows = new StringBuilder();
        try (Cursor cursor = db.getOpenHelper().getReadableDatabase().query(sql)) {
            while (cursor.moveToNext()) {
                if (rows.length() > 0) rows.append(',');
                for (int i = 0; i < cursor.getColumnCount(); i++) rows.append(i > 0 ? " " : "").append(cursor.getString(i));
            }
        }
        return rows.toString();
    }

    @Test
    public void progressRingIsCentredInAWideViewAndItsTextIsFilled() {
        open();
        RoundCycleView ring = activity.findViewById(R.id.quickning_roundCycleView);
        // A 300×200 layout is wider than tall; the arc's centre at 150,100 shows the ring sits in
        // the middle on both axes.
        ring.layout(0, 0, 300, 200);
        ring.showProgressText(true);
        List<String> drawn = new ArrayList<>();
        // Only arcs and text are recorded; other drawing goes to the plain Canvas and is not
        // checked.
        ring.draw(new Canvas() {
            @Override
            public void drawArc(RectF oval, float start, float sweep, boolean useCenter, Paint paint) {
                drawn.add("arc at " + oval.centerX() + "," + oval.centerY());
            }

            @Override
            public void drawText(String text, float x, float y, Paint paint) {
                drawn.add("text " + paint.getStyle());
            }
        });
        // Exactly one arc and one text, the text drawn with a FILL paint.
        assertEquals("[arc at 150.0,100.0, text FILL]", drawn.toString());
    }
}
