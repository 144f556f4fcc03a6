/*
 * Checks MainActivity's bottom bar end to end. The home and count tabs hide and show the same two
 * fragment instances, found once in the fragment manager, and colour the chosen tab's label with
 * colorPrimary. The add tab opens AddRecordDialog; each of its four entries starts its record
 * screen and closes the dialog, so the loop reopens it every time. Back needs a second press soon
 * after the first to finish the activity.
 */
package cn.velmedex.baby.ui.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.widget.TextView;

import org.junit.Test;

import cn.velmedex.baby.AppTest;
import cn.velmedex.baby.R;
import cn.velmedex.baby.ui.count.CountFragment;
import cn.velmedex.baby.ui.heart.HeartRecordActivity;
import cn.velmedex.baby.ui.home.HomeFragment;
import cn.velmedex.baby.ui.quickening.QuickeningActivity;
import cn.velmedex.baby.ui.temp.TempRecordActivity;
import cn.velmedex.baby.ui.weight.WeightRecordActivity;

public class MainTest extends AppTest {
    @Test
    public void tabsAddDialogAndBackTwiceToExit() throws Exception {
        // An expected date row is written straight through the open helper before MainActivity
        // starts, so the screen opens with a stored due date.
        db.getOpenHelper().getWritableDatabase().execSQL(
                "insert into ExpectedEntity(expectedYear, expectedMonth, expectedDay) values(2030, 1, 1)");
        MainActivity main = start(MainActivity.class);
        FragmentManager fm = main.getSupportFragmentManager();
        // Fragments are looked up once; the later asserts on these same objects hold only while
        // tabs toggle by hide and show instead of replacing fragments.
        Fragment home = find(fm, HomeFragment.class), count = find(fm, CountFragment.class);
        assertTrue(home.isVisible() && count.isHidden());

        main.findViewById(R.id.home_count_layout).performClick();
        idle();
        assertTrue(count.isVisible() && home.isHidden());
        int primary = main.getResources().getColor(R.color.colorPrimary);
        assertEquals(primary, ((TextView) main.findViewById(R.id.home_count_tv)).getCurrentTextColor());
        main.findViewById(R.id.home_home_layout).performClick();
        idle();
        assertTrue(home.isVisible() && count.isHidden());
        assertEquals(primary, ((TextView) main.findViewById(R.id.home_home_tv)).getCurrentTextColor());

        int[] entries = {R.id.dialog_heart, R.id.dialog_temp, R.id.dialog_weight, R.id.dialog_activity};
        Class<?>[] screens = {HeartRecordActivity.class, TempRecordActivity.class, WeightRecordActivity.class,
                QuickeningActivity.class};
        for (int i = 0; i < entries.length; i++) {
            main.findViewById(R.id.home_add_layout).performClick();
            idle();
            find(fm, AddRecordDialog.class).getView().findViewById(entries[i]).performClick();
            idle();
            // getNextStartedActivity takes each intent off Robolectric's queue, so each pass sees
            // only the screen its own entry started.
            assertEquals(screens[i].getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
            // find gives null when no fragment of the type is attached, which is how the dialog's
            // dismissal is checked.
            assertNull(find(fm, AddRecordDialog.class));
        }

        main.onBackPressed();
        idle();
        assertFalse(main.isFinishing());
        // The first press only shows this snackbar.
        assertEquals("再按一次退出程序", text(main.getWindow().getDecorView(), android.support.design.R.id.snackbar_text));
        // After more than two seconds the next press counts as a first press again, so only the
        // third, made at once, finishes.
        Thread.sleep(2100);
        main.onBackPressed();
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    /**
     * Returns the first fragment of the given type, or null when none is present.
     */
    private static <T extends Fragment> T find(FragmentManager fm, Class<T> type) {
        for (Fragment f : fm.getFragments()) if (type.isInstance(f)) return type.cast(f);
        return null;
    }
}
