/*
 * Tests SettingActivity and ExpectSettingActivity. A due date seeded into ExpectedEntity is shown
 * in a Chinese year-month-day format; birthday, weight and height are picked through a date picker
 * and wheel sheets, shown with units, written to the default MMKV store and shown again by a new
 * SettingActivity. The expected-date screen rewrites the single stored date, updates an open
 * SettingActivity and links to the InitTwoActivity calculator.
 */
package cn.velmedex.baby.ui.setting;

import static cn.velmedex.baby.ui.initOne.InitOneTest.pickDate;
import static cn.velmedex.baby.ui.initOne.InitOneTest.stored;
import static cn.velmedex.baby.ui.initOne.InitOneTest.ymd;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;

import com.aigestudio.wheelpicker.WheelPicker;
import com.tencent.mmkv.MMKV;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.threeten.bp.LocalDate;

import cn.velmedex.baby.AppTest;
import cn.velmedex.baby.R;
import cn.velmedex.baby.ui.initTwo.InitTwoActivity;
import cn.velmedex.baby.ui.setting.expect.ExpectSettingActivity;

public class SettingTest extends AppTest {
    /**
     * No zero padding: month 3, day 5 gives "3月5日".
     */
    private static String chinese(LocalDate d) {
        return d.getYear() + "年" + d.getMonthValue() + "月" + d.getDayOfMonth() + "日";
    }

    private LocalDate storeDueDate() {
        // Four months ahead on the 10th, so the date lies in the future and exists in every month.
        LocalDate due = LocalDate.now().plusMonths(4).withDayOfMonth(10);
        db.getOpenHelper().getWritableDatabase().execSQL("insert into ExpectedEntity (expectedYear, expectedMonth,"
                + " expectedDay) values (" + due.getYear() + "," + due.getMonthValue() + "," + due.getDayOfMonth() + ")");
        return due;
    }

    /**
     * positions[i] goes to wheels[i]; positions must be at least as long as wheels.
     */
    private static void submitWheels(Activity activity, int button, int submit, int[] wheels, int... positions) {
        activity.findViewById(button).performClick();
        idle();
        Dialog sheet = ShadowDialog.getLatestDialog();
        for (int i = 0; i < wheels.length; i++) {
            ((WheelPicker) sheet.findViewById(wheels[i])).setSelectedItemPosition(positions[i]);
        }
        sheet.findViewById(submit).performClick();
        idle();
    }

    @Test
    public void pickedValuesAreKeptAndShownOnTheNextVisit() {
        LocalDate due = storeDueDate();
        SettingActivity activity = start(SettingActivity.class);
        waitUntil(() -> text(activity, R.id.setting_expect).equals(chinese(due)));
        activity.findViewById(R.id.setting_expect_tip).performClick();
        assertEquals(ExpectSettingActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        LocalDate birthday = LocalDate.now().minusYears(1).withDayOfMonth(3);
        pickDate(activity.findViewById(R.id.setting_birthday), birthday);
        // By the asserts, weight wheel positions 20 and 5 read 55 and .5, and height position 45
        // reads 165.
        submitWheels(activity, R.id.setting_weight, R.id.dialog_weight_submit,
                new int[] {R.id.dialog_weight_int, R.id.dialog_weight_float}, 20, 5);
        submitWheels(activity, R.id.setting_height, R.id.dialog_height_submit, new int[] {R.id.dialog_height_wheel}, 45);
        assertEquals(chinese(birthday), text(activity, R.id.setting_birthday_tip));
        assertEquals("55.5KG", text(activity, R.id.setting_weight_tip));
        assertEquals("165cm", text(activity, R.id.setting_height_tip));
        // Height is stored with its "cm" unit but weight without "KG", and birthday in the same
        // Chinese format as shown; polled rather than checked at once.
        waitUntil(() -> "165cm".equals(MMKV.defaultMMKV().getString("height", ""))
                && "55.5".equals(MMKV.defaultMMKV().getString("weight", ""))
                && chinese(birthday).equals(MMKV.defaultMMKV().getString("birthday", "")));

        // A fresh activity must read all four values back from storage.
        SettingActivity again = start(SettingActivity.class);
        waitUntil(() -> text(again, R.id.setting_height_tip).equals("165cm")
                && text(again, R.id.setting_weight_tip).equals("55.5KG")
                && text(again, R.id.setting_birthday_tip).equals(chinese(birthday))
                && text(again, R.id.setting_expect).equals(chinese(due)));
    }

    @Test
    public void expectSettingShowsStoredDateUpdatesItAndOpensCalculator() {
        LocalDate due = storeDueDate();
        SettingActivity setting = start(SettingActivity.class);
        ExpectSettingActivity activity = start(ExpectSettingActivity.class);
        waitUntil(() -> text(activity, R.id.expect_setting_expect).equals(chinese(due)));

        LocalDate picked = due.minusMonths(1).withDayOfMonth(20);
        // Picking a date rewrites both this screen and the earlier SettingActivity at once.
        pickDate(activity.findViewById(R.id.expect_setting), picked);
        assertEquals(chinese(picked), text(activity, R.id.expect_setting_expect));
        assertEquals(chinese(picked), text(setting, R.id.setting_expect));
        waitUntil(() -> stored(db).startsWith(ymd(picked) + " "));
        // The pick replaces the seeded row instead of adding a second one.
        assertEquals(1, count("ExpectedEntity"));

        activity.findViewById(R.id.expect_tip).performClick();
        assertEquals(InitTwoActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // Submit only closes the screen; the date was already saved when picked.
        activity.findViewById(R.id.expect_submit).performClick();
        assertTrue(activity.isFinishing());
    }
}
