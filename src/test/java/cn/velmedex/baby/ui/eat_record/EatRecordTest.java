/*
 * Tests NewEatRecordActivity, whose list has one slot per meal, together with the add dialog a
 * slot opens. openDialog builds the activity into the shared controller field, clicks the slot's
 * add button and takes the first fragment as the dialog. fill types food, count and unit, submits
 * and advances the main looper by 500 ms. destroy tears the controller down after each test, so
 * every test must call openDialog first. One test saves a record and checks the database and the
 * slot; the other checks validation messages.
 */
package cn.velmedex.baby.ui.eat_record;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import net.cachapa.expandablelayout.ExpandableLayout;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.threeten.bp.LocalDate;

import java.time.Duration;

import cn.velmedex.baby.AppTest;
import cn.velmedex.baby.R;

public class EatRecordTest extends AppTest {
    /**
     * Set by openDialog; destroy depends on it being non-null.
     */
    private ActivityController<NewEatRecordActivity> controller;

    @After
    public void destroy() {
        controller.pause().stop().destroy();
    }

    private View slot(int position) {
        RecyclerView list = controller.get().findViewById(R.id.new_eat_record_list);
        // Idling first lets the adapter bind its rows; a position that is not laid out returns a
        // null holder and the itemView access throws.
        idle();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private DialogFragment openDialog(int position) {
        controller = Robolectric.buildActivity(NewEatRecordActivity.class).setup();
        slot(position).findViewById(R.id.new_eat_record_add).performClick();
        idle();
        // Assumes the dialog is the only fragment the activity holds.
        return (DialogFragment) controller.get().getSupportFragmentManager().getFragments().get(0);
    }

    private static void fill(DialogFragment dialog, String food, String count, String unit) {
        View v = dialog.getView();
        ((TextView) v.findViewById(R.id.eat_record_food)).setText(food);
        ((TextView) v.findViewById(R.id.eat_record_count)).setText(count);
        ((TextView) v.findViewById(R.id.eat_record_unit)).setText(unit);
        v.findViewById(R.id.eat_record_submit).performClick();
        // Advances the clock so that delayed main-thread work queued by the submit runs before the
        // caller checks the outcome.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    /**
     * Depth-first search for a TextView showing exactly this text. isShown needs every ancestor to
     * be visible, so text inside a collapsed layout counts as absent.
     */
    private static boolean shows(View root, String text) {
        if (root instanceof TextView && root.isShown() && ((TextView) root).getText().toString().equals(text)) return true;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                if (shows(((ViewGroup) root).getChildAt(i), text)) return true;
            }
        }
        return false;
    }

    @Test
    public void recordIsSavedAndShownInItsSlotWhichExpandsAndCollapses() {
        DialogFragment dialog = openDialog(2);
        assertEquals("午餐", text(slot(2), R.id.new_eat_record_title));
        assertTrue(slot(2).findViewById(R.id.new_eat_record_null).isShown());
        fill(dialog, "米粥", "1", "碗");
        assertFalse(dialog.isAdded());

        LocalDate today = LocalDate.now();
        // The saved row must carry type 2, the same number as the slot position, and today's year,
        // month and day.
        waitUntil(() -> count("EatRecordEntity where type=2 and food='米粥' and count=1 and unit='碗' and year="
                + today.getYear() + " and month=" + today.getMonthValue() + " and day=" + today.getDayOfMonth()) == 1
                && text(slot(2), R.id.new_eat_record_sub).equals("米粥:1碗 "));
        assertFalse(slot(2).findViewById(R.id.new_eat_record_null).isShown());
        assertTrue(slot(0).findViewById(R.id.new_eat_record_null).isShown());

        ExpandableLayout expand = slot(2).findViewById(R.id.new_eat_record_expand);
        // While collapsed, the expanded area does not show the record.
        assertFalse(shows(expand, "米粥:1碗 "));
        // Each click on the slot toggles the layout, and the arrow turns to 90 degrees and back to
        // 0.
        slot(2).performClick();
        assertTrue(expand.isExpanded());
        assertTrue(shows(expand, "米粥:1碗 "));
        assertEquals(90f, slot(2).findViewById(R.id.new_eat_record_arrow).getRotation(), 0f);
        slot(2).performClick();
        assertFalse(expand.isExpanded());
        assertEquals(0f, slot(2).findViewById(R.id.new_eat_record_arrow).getRotation(), 0f);
    }

    @Test
    public void dialogReportsTheFirstEmptyField() {
        DialogFragment dialog = openDialog(0);
        View root = dialog.getDialog().getWindow().getDecorView();
        // Each fill sets all three fields again, so every call leaves exactly one of them empty.
        fill(dialog, "", "1", "碗");
        assertTrue(shows(root, "请填写食物"));
        fill(dialog, "米粥", "", "碗");
        assertTrue(shows(root, "请填写数量"));
        fill(dialog, "米粥", "1", "");
        assertTrue(shows(root, "请填写单位"));
        // A count too large for an int is rejected with the same message as an empty count.
        fill(dialog, "米粥", "99999999999", "碗"); // too large for a count
        assertTrue(shows(root, "请填写数量"));
        // After every rejected submit the dialog stays open and nothing is written.
        assertTrue(dialog.isAdded());
        assertEquals(0, count("EatRecordEntity"));
    }
}
