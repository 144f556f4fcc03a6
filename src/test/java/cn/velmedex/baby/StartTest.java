/*
 * Checks the first-start gate. With no "init" flag in the key-value store, the due-date screen
 * stays open with its submit button shown. Once the flag is true, starting the same screen
 * finishes it at once and hands on to MainActivity.
 */
package cn.velmedex.baby;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.tencent.mmkv.MMKV;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import cn.velmedex.baby.app.MyApplication;
import cn.velmedex.baby.ui.initOne.InitOneActivity;
import cn.velmedex.baby.ui.main.MainActivity;

public class StartTest extends AppTest {
    @Test
    public void firstStartShowsDueDateScreenThenMainScreenOnceSet() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof MyApplication);
        InitOneActivity first = start(InitOneActivity.class);
        assertTrue(!first.isFinishing());
        assertTrue(first.findViewById(R.id.init_one_submit).isShown());

        // The flag is written straight to the default store, so the second start sees a finished
        // setup without going through the submit button.
        MMKV.defaultMMKV().putBoolean("init", true);
        InitOneActivity again = start(InitOneActivity.class);
        assertTrue(again.isFinishing());
        Intent next = shadowOf(again).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
    }
}
