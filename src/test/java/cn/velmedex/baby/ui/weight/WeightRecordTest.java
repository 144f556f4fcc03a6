/*
 * Drags WeightRecordActivity's ruler, sets a time and submits, then checks the saved WeightEntity
 * row.
 */
package cn.velmedex.baby.ui.weight;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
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
        // A drag leftward from the right edge by a tenth of the width reads 50.5.
        drag(ruler, width, width - width / 10);
        assertEquals("50.5", text(activity, R.id.weight_weight));

        pickTime(activity, R.id.weight_time, 23, 59);
        assertEquals("23:59", text(activity, R.id.weight_time));

        activity.findViewById(R.id.weight_submit).performClick();
        assertTrue(activity.isFinishing());
        LocalDate today = LocalDate.now();
        // Month and day are not zero-padded in the saved date, so month 3 appears as "3".
        assertEquals("50.5 " + today.getYear() + "-" + today.getMonthValue() + "-" + today.getDayOfMonth() + " 23:59",
                savedRecord("WeightEntity"));
    }
}
