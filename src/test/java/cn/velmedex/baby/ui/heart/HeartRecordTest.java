/*
 * Drives HeartRecordActivity, where a RulerView sets the rate, the date and time labels open
 * pickers, and submit saves a HeartEntity and finishes. drag, pickTime and savedRecord are
 * inherited helpers; savedRecord's string is matched as "value date time". The tests show that the
 * ruler starts at 130.0, that a drag over a fifth of its width changes the value by 1.0, and that
 * the value stops at 50.0 and 250.0.
 */
package cn.velmedex.baby.ui.heart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.MotionEvent;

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
        // Moving the finger left by width/5 raises the rate from 130.0 to 131.0.
        drag(ruler, width, width - width / 5); // finger left by a fifth of the ruler: +1.0
        assertEquals("131.0", text(activity, R.id.heart_bpm));

        activity.findViewById(R.id.heart_date).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        WheelDatePicker date = dialog.findViewById(R.id.datetime_wheel);
        // Children 0, 2 and 4 of the date picker are the year, month and day wheels. Year moves
        // back one, month index 1 means February, and day index 9 means the 10th.
        WheelPicker year = (WheelPicker) date.getChildAt(0);
        year.setSelectedItemPosition(year.getCurrentItemPosition() - 1);
        ((WheelPicker) date.getChildAt(2)).setSelectedItemPosition(1);
        ((WheelPicker) date.getChildAt(4)).setSelectedItemPosition(9);
        dialog.findViewById(R.id.datetime_submit).performClick();
        assertEquals((today.getYear() - 1) + "-2-10", text(activity, R.id.heart_date));

        // The time label has an unpadded hour and a two-digit minute.
        pickTime(activity, R.id.heart_time, 9, 5);
        assertEquals("9:05", text(activity, R.id.heart_time));

        activity.findViewById(R.id.heart_submit).performClick();
        assertTrue(activity.isFinishing());
        // The record keeps the dragged rate together with the picked date and time.
        assertEquals("131.0 " + (today.getYear() - 1) + "-2-10 9:05", savedRecord("HeartEntity"));
    }

    @Test
    public void savesTheShownStartRateWhenTheRulerIsNotMoved() {
        HeartRecordActivity activity = start(HeartRecordActivity.class);
        // With the ruler untouched, the starting value is both shown and saved.
        assertEquals("130.0", text(activity, R.id.heart_bpm));
        activity.findViewById(R.id.heart_submit).performClick();
        assertTrue(savedRecord("HeartEntity").startsWith("130.0 "));
    }

    @Test
    public void rulerAddsUpSlowMovesAndStopsAtItsLimits() {
        HeartRecordActivity activity = start(HeartRecordActivity.class);
        RulerView ruler = activity.findViewById(R.id.heart_ruler);
        int width = ruler.getWidth();
        // Presses at the right edge, then moves left by half a pixel per event, a fifth of the
        // width in total. The result of +1.0 shows that small moves add up instead of being
        // dropped.
        ruler.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, width, 5, 0));
        for (int k = 1; k <= width * 2 / 5; k++) { // half-pixel moves, a fifth of the ruler in all
            ruler.dispatchTouchEvent(MotionEvent.obtain(0, k, MotionEvent.ACTION_MOVE, width - k / 2f, 5, 0));
        }
        // Draws the ruler once into an off-screen bitmap before the label is read.
        ruler.draw(new Canvas(Bitmap.createBitmap(width, ruler.getHeight(), Bitmap.Config.ARGB_8888)));
        assertEquals("131.0", text(activity, R.id.heart_bpm));

        // Dragging right by 20 widths would take 131 down by 100 to 31, so the value stops at
        // 50.0.
        drag(ruler, 0, width * 20); // one fast move worth -100
        assertEquals("50.0", text(activity, R.id.heart_bpm));
        // A move worth +250 would pass 250, so the value stops at 250.0.
        drag(ruler, width * 50, 0); // and one worth +250
        assertEquals("250.0", text(activity, R.id.heart_bpm));
    }
}
