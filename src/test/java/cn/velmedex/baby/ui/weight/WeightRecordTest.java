package cn.velmedex.baby.ui.weight;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.database.Cursor;

import com.aigestudio.wheelpicker.WheelPicker;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.threeten.bp.LocalDate;

import cn.velmedex.baby.AppTest;
import cn.velmedex.baby.R;
import cn.velmedex.baby.view.ruler.RulerView;

public class WeightRecordTest extends AppTest {
    @Test
    public void savesDraggedWeightAtPickedTime() {
        WeightRecordActivity activity = start(WeightRecordActivity.class);
        RulerView ruler = activity.findViewById(R.id.weight_ruler);
        int width = ruler.getWidth();
        drag(ruler, width, width - width / 10);
        assertEquals("50.5", text(activity, R.id.weight_weight));

        activity.findViewById(R.id.weight_time).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((WheelPicker) dialog.findViewById(R.id.time_hour)).setSelectedItemPosition(23);
        ((WheelPicker) dialog.findViewById(R.id.time_minute)).setSelectedItemPosition(59);
        dialog.findViewById(R.id.time_submit).performClick();
        assertEquals("23:59", text(activity, R.id.weight_time));

        activity.findViewById(R.id.weight_submit).performClick();
        assertTrue(activity.isFinishing());
        waitUntil(() -> count("WeightEntity") == 1);
        LocalDate today = LocalDate.now();
        try (Cursor row = db.getOpenHelper().getReadableDatabase()
                .query("select value, year, month, day, hour, minute from WeightEntity")) {
            row.moveToFirst();
            assertEquals(50.5f, row.getFloat(0), 0);
            assertEquals(today.getYear() + "-" + today.getMonthValue() + "-" + today.getDayOfMonth() + " 23:59",
                    row.getInt(1) + "-" + row.getInt(2) + "-" + row.getInt(3) + " " + row.getInt(4) + ":" + row.getInt(5));
        }
    }
}
