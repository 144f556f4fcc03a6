package cn.velmedex.baby.ui.heart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.database.Cursor;

import com.aigestudio.wheelpicker.WheelPicker;
import com.aigestudio.wheelpicker.widgets.WheelDatePicker;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.threeten.bp.LocalDate;

import cn.velmedex.baby.AppTest;
import cn.velmedex.baby.R;
import cn.velmedex.baby.view.ruler.RulerView;

public class HeartRecordTest extends AppTest {
    @Test
    public void savesDraggedRateAtPickedDateAndTime() {
        HeartRecordActivity activity = start(HeartRecordActivity.class);
        LocalDate today = LocalDate.now();
        assertEquals(today.getYear() + "-" + today.getMonthValue() + "-" + today.getDayOfMonth(),
                text(activity, R.id.heart_date));

        RulerView ruler = activity.findViewById(R.id.heart_ruler);
        int width = ruler.getWidth();
        drag(ruler, width, width - width / 5); // finger left by a fifth of the ruler: +1.0
        assertEquals("131.0", text(activity, R.id.heart_bpm));

        activity.findViewById(R.id.heart_date).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        WheelDatePicker date = dialog.findViewById(R.id.datetime_wheel);
        WheelPicker year = (WheelPicker) date.getChildAt(0);
        year.setSelectedItemPosition(year.getCurrentItemPosition() - 1);
        ((WheelPicker) date.getChildAt(2)).setSelectedItemPosition(1);
        ((WheelPicker) date.getChildAt(4)).setSelectedItemPosition(9);
        dialog.findViewById(R.id.datetime_submit).performClick();
        assertEquals((today.getYear() - 1) + "-2-10", text(activity, R.id.heart_date));

        activity.findViewById(R.id.heart_time).performClick();
        dialog = ShadowDialog.getLatestDialog();
        ((WheelPicker) dialog.findViewById(R.id.time_hour)).setSelectedItemPosition(9);
        ((WheelPicker) dialog.findViewById(R.id.time_minute)).setSelectedItemPosition(5);
        dialog.findViewById(R.id.time_submit).performClick();
        assertEquals("9:05", text(activity, R.id.heart_time));

        activity.findViewById(R.id.heart_submit).performClick();
        assertTrue(activity.isFinishing());
        waitUntil(() -> count("HeartEntity") == 1);
        try (Cursor row = db.getOpenHelper().getReadableDatabase()
                .query("select value, year, month, day, hour, minute from HeartEntity")) {
            row.moveToFirst();
            assertEquals("131.0 " + (today.getYear() - 1) + "-2-10 9:5", row.getFloat(0) + " " + row.getInt(1) + "-"
                    + row.getInt(2) + "-" + row.getInt(3) + " " + row.getInt(4) + ":" + row.getInt(5));
        }
    }
}
