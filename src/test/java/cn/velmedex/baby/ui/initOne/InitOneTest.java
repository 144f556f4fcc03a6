/*
 * Tests InitOneActivity, where the due date is entered, and provides public static helpers other
 * tests can use. pickDate drives the date sheet's wheels, ymd formats a date without padding,
 * stored reads the ExpectedEntity row as text, and snackbar reads the visible snackbar text. The
 * tests check three things. A picked due date gives a week label, a stored row with a derived last
 * period and a 28-day cycle, and the "init" MMKV flag. Submitting without a date shows a snackbar
 * and reopens the picker a second later. The week label follows values entered through
 * InitTwoActivity.
 */
package cn.velmedex.baby.ui.initOne;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.database.Cursor;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.aigestudio.wheelpicker.WheelPicker;
import com.aigestudio.wheelpicker.widgets.WheelDatePicker;
import com.tencent.mmkv.MMKV;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.threeten.bp.LocalDate;
import org.threeten.bp.temporal.ChronoUnit;

import java.time.Duration;

import cn.velmedex.baby.AppTest;
import cn.velmedex.baby.R;
import cn.velmedex.baby.db.MyDatabase;
import cn.velmedex.baby.ui.initTwo.InitTwoActivity;
import cn.velmedex.baby.ui.initTwo.InitTwoTest;
import cn.velmedex.baby.ui.main.MainActivity;

public class InitOneTest extends AppTest {
    /** Opens the date sheet with a click on the label, turns its wheels to the date and submits. */
    public static void pickDate(View label, LocalDate date) {
        label.performClick();
        idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        WheelDatePicker wheel = dialog.findViewById(R.id.datetime_wheel);
        ((WheelPicker) wheel.getChildAt(0)).setSelectedItemPosition(date.getYear() - wheel.getYearStart());
        ((WheelPicker) wheel.getChildAt(2)).setSelectedItemPosition(date.getMonthValue() - 1);
        ((WheelPicker) wheel.getChildAt(4)).setSelectedItemPosition(date.getDayOfMonth() - 1);
        dialog.findViewById(R.id.datetime_submit).performClick();
        idle();
        // A successful submit must close the sheet.
        assertFalse(dialog.isShowing());
    }

    public static String ymd(LocalDate d) {
        return d.getYear() + "-" + d.getMonthValue() + "-" + d.getDayOfMonth();
    }

    /** The stored row as "expected last-period interval", or null when there is none. */
    public static String stored(MyDatabase db) {
        // try-with-resources closes the cursor. Only the first row is read, with each column taken
        // as a string.
        try (Cursor c = db.getOpenHelper().getReadableDatabase().query("select expectedYear, expectedMonth,"
                + " expectedDay, leastYiMaYear, leastYiMaMonth, leastYiMaDay, yiMaInterval from ExpectedEntity")) {
            if (!c.moveToFirst()) return null;
            return c.getString(0) + "-" + c.getString(1) + "-" + c.getString(2) + " "
                    + c.getString(3) + "-" + c.getString(4) + "-" + c.getString(5) + " " + c.getString(6);
        }
    }

    public static String snackbar(Activity activity) {
        TextView view = activity.getWindow().getDecorView().findViewById(android.support.design.R.id.snackbar_text);
        // Returns null when no snackbar is shown.
        return view == null ? null : view.getText().toString();
    }

    @Test
    public void pickedDueDateIsShownStoredAndSubmitOpensMain() {
        InitOneActivity activity = start(InitOneActivity.class);
        View label = activity.findViewById(R.id.init_one_time);
        // Day 15 keeps the derived last period on day 8, which exists in every month.
        LocalDate due = LocalDate.now().plusMonths(2).withDayOfMonth(15);
        pickDate(label, due);
        assertEquals(ymd(due), text(activity, R.id.init_one_time));
        // The last period is nine months and seven days before the due date, here day 8 nine
        // months earlier. Weeks are whole days since then divided by 7, with integer division.
        long days = ChronoUnit.DAYS.between(due.withDayOfMonth(8).minusMonths(9), LocalDate.now());
        assertEquals("当前怀孕" + days / 7 + "周", text(activity, R.id.init_one_week));
        waitUntil(() -> MMKV.defaultMMKV().getBoolean("init", false));
        assertEquals(ymd(due) + " " + ymd(due.withDayOfMonth(8).minusMonths(9)) + " 28", stored(db));

        LocalDate next = due.plusMonths(1);
        pickDate(label, next);
        // Picking again rewrites the stored row; the count check shows no second row is added.
        waitUntil(() -> stored(db).startsWith(ymd(next) + " "));
        assertEquals(1, count("ExpectedEntity"));

        activity.findViewById(R.id.init_one_submit).performClick();
        // Once a date is set, submit starts MainActivity.
        assertEquals(MainActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void submitWithoutDateShowsSnackbarAndReopensPicker() {
        InitOneActivity activity = start(InitOneActivity.class);
        activity.findViewById(R.id.init_one_submit).performClick();
        idle();
        assertEquals("您需要先设置预产期时间哦~", snackbar(activity));
        // The snackbar appears at once, but the picker only appears after about a second.
        assertNull(ShadowDialog.getLatestDialog());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // A rejected submit starts nothing and leaves the init flag unset.
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertFalse(MMKV.defaultMMKV().getBoolean("init", false));
    }

    @Test
    public void weekLabelCountsWholeWeeksSinceLastPeriod() {
        InitOneActivity activity = start(InitOneActivity.class);
        // A due date a year ahead puts the last period in the future, so the label reads under one
        // week.
        pickDate(activity.findViewById(R.id.init_one_time), LocalDate.now().plusYears(1));
        assertEquals("当前怀孕小于一周", text(activity, R.id.init_one_week));

        String[] weeks = {"小于一周", "1周", "2周"};
        // 6 days gives under one week, 7 gives 1 week, and 20 gives 2 weeks, since 20 / 7 = 2.
        int[] daysAgo = {6, 7, 20};
        for (int i = 0; i < 3; i++) {
            LocalDate last = LocalDate.now().minusDays(daysAgo[i]);
            int cycle = 20;
            // a cycle that keeps the month arithmetic exact
            while (last.plusDays(cycle - 21).getDayOfMonth() < 8 || last.plusDays(cycle - 21).getDayOfMonth() > 28) cycle++;
            InitTwoActivity calc = Robolectric.buildActivity(InitTwoActivity.class).setup().get();
            pickDate(calc.findViewById(R.id.init_two_least), last);
            // The cycle is passed as its offset from 20.
            InitTwoTest.pickCycle(calc, cycle - 20);
            calc.findViewById(R.id.init_two_submit).performClick();
            idle();
            assertEquals("当前怀孕" + weeks[i], text(activity, R.id.init_one_week));
            // Copied into an effectively final local for the lambda; the stored interval must
            // equal the chosen cycle.
            int interval = cycle;
            waitUntil(() -> stored(db).endsWith(" " + interval));
        }
    }
}
