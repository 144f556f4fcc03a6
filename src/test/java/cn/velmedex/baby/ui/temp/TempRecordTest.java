/*
 * Drags TempRecordActivity's ruler, picks a date in the date-wheel sheet and submits, then checks
 * that the saved TempEntity row joins temperature, date and time.
 */
package cn.velmedex.baby.ui.temp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;

import com.aigestudio.wheelpicker.WheelPicker;
import com.aigestudio.wheelpicker.widgets.WheelDatePicker;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.threeten.bp.LocalDate;

import cn.velmedex.baby.AppTest;
import cn.velmedex.baby.R;
import cn.velmedex.baby.view.ruler.RulerView;

public class TempRecordTest extends AppTest {
    @Test
    public void savesDraggedTemperatureAtPickedDate() {
        TempRecordActivity activity = start(TempRecordActivity.class);
        RulerView ruler = activity.findViewById(R.id.temp_ruler);
        int width = ruler.getWidth();
        // Dragging from the left edge by a fifth of the width lands on 36.0.
        drag(ruler, 0, width / 5);
        assertEquals("36.0", text(activity, R.id.temp_temp));

        activity.findViewById(R.id.temp_date).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        WheelDatePicker date = dialog.findViewById(R.id.datetime_wheel);
        ((WheelPicker) date.getChildAt(2)).setSelectedItemPosition(11);
        ((WheelPicker) date.getChildAt(4)).setSelectedItemPosition(30);
        dialog.findViewById(R.id.datetime_submit).performClick();
        int year = LocalDate.now().getYear();
        assertEquals(year + "-12-31", text(activity, R.id.temp_date));
        // The time is read from the screen, since the test leaves it as it opened.
        String time = text(activity, R.id.temp_time);

        activity.findViewById(R.id.temp_submit).performClick();
        assertTrue(activity.isFinishing());
        assertEquals("36.0 " + year + "-12-31 " + time, savedRecord("TempEntity"));
    }
}
