/*
 * Drives InitTwoActivity, where a last-period date and a cycle length produce a due date, through
 * Robolectric. A date is set with pickDate from InitOneTest and a cycle with pickCycle's wheel
 * sheet, and the computed due date is read from init_two_time. By the asserts, wheel position p
 * means a cycle of 20 + p days, and the due date is the last date plus (cycle − 21) days, then
 * plus nine months. Submitting finishes the screen and carries the date to InitOneActivity and
 * ExpectSettingActivity, started beforehand, and to the row read by stored(db).
 */
package cn.velmedex.baby.ui.initTwo;

import static cn.velmedex.baby.ui.initOne.InitOneTest.pickDate;
import static cn.velmedex.baby.ui.initOne.InitOneTest.snackbar;
import static cn.velmedex.baby.ui.initOne.InitOneTest.stored;
import static cn.velmedex.baby.ui.initOne.InitOneTest.ymd;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;

import com.aigestudio.wheelpicker.WheelPicker;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.threeten.bp.LocalDate;

import cn.velmedex.baby.AppTest;
import cn.velmedex.baby.R;
import cn.velmedex.baby.ui.initOne.InitOneActivity;
import cn.velmedex.baby.ui.setting.expect.ExpectSettingActivity;

public class InitTwoTest extends AppTest {
    /** Opens the cycle sheet, turns its wheel to the position (20 days at 0) and submits it. */
    public static void pickCycle(InitTwoActivity activity, int position) {
        // The sheet is taken as Robolectric's latest dialog, so nothing else may open a dialog
        // between this click and the lookup.
        activity.findViewById(R.id.init_two_interval).performClick();
        idle();
        Dialog sheet = ShadowDialog.getLatestDialog();
        ((WheelPicker) sheet.findViewById(R.id.dialog_interval_wheel)).setSelectedItemPosition(position);
        sheet.findViewById(R.id.dialog_interval_submit).performClick();
        idle();
    }

    @Test
    public void calculatedDueDateReachesFirstRunAndExpectedDateScreens() {
        // Both other screens are started first and stay open, so the later asserts show that
        // submitting here updates screens that are already running.
        InitOneActivity first = start(InitOneActivity.class);
        ExpectSettingActivity expect = start(ExpectSettingActivity.class);
        InitTwoActivity activity = start(InitTwoActivity.class);
        // Day 5 exists in every month, so neither this nor the later plusMonths(9) on the 14th
        // clamps to a month end.
        LocalDate last = LocalDate.now().minusMonths(3).withDayOfMonth(5);
        pickDate(activity.findViewById(R.id.init_two_least), last);
        assertEquals(ymd(last), text(activity, R.id.init_two_least));
        pickCycle(activity, 10);
        assertEquals("30", text(activity, R.id.init_two_interval));
        LocalDate due = last.plusDays(9).plusMonths(9); // 30 days: two past 28, plus 7
        assertEquals(ymd(due), text(activity, R.id.init_two_time));

        activity.findViewById(R.id.init_two_submit).performClick();
        idle();
        assertTrue(activity.isFinishing());
        assertEquals(ymd(due), text(first, R.id.init_one_time));
        // Whole weeks since the last date, truncated: 97 days gives 13.
        long weeks = org.threeten.bp.temporal.ChronoUnit.DAYS.between(last, LocalDate.now()) / 7;
        assertEquals("当前怀孕" + weeks + "周", text(first, R.id.init_one_week));
        assertEquals(due.getYear() + "年" + due.getMonthValue() + "月" + due.getDayOfMonth() + "日",
                text(expect, R.id.expect_setting_expect));
        // Polled rather than asserted at once; the row reads "due last cycle", so an ending of "
        // 30" shows this submit's cycle has been written.
        waitUntil(() -> stored(db) != null && stored(db).endsWith(" 30"));
        assertEquals(ymd(due) + " " + ymd(last) + " 30", stored(db));
    }

    @Test
    public void cycleDefaultsTo28AndRunsFrom20To40() {
        InitTwoActivity activity = start(InitTwoActivity.class);
        // Submitting before a date is picked only shows the snackbar and keeps the screen open.
        activity.findViewById(R.id.init_two_submit).performClick();
        idle();
        assertEquals("您需要选择最后一次月经来的时间哦~", snackbar(activity));
        assertFalse(activity.isFinishing());

        LocalDate last = LocalDate.now().minusDays(40);
        pickDate(activity.findViewById(R.id.init_two_least), last);
        // With no cycle picked the field shows 28, and the due date uses 28 − 21 = 7 days.
        assertEquals("28", text(activity, R.id.init_two_interval));
        assertEquals(ymd(last.plusDays(7).plusMonths(9)), text(activity, R.id.init_two_time));
        pickCycle(activity, 0);
        // Position 0 is a 20-day cycle, so the offset goes negative: 20 − 21 = −1 day.
        assertEquals(ymd(last.plusDays(-1).plusMonths(9)), text(activity, R.id.init_two_time));
        pickCycle(activity, 20);
        assertEquals("40", text(activity, R.id.init_two_interval));
        assertEquals(ymd(last.plusDays(19).plusMonths(9)), text(activity, R.id.init_two_time));
    }
}
