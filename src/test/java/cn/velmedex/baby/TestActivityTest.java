/*
 * Starts TestActivity and checks that it shows the count-detail back button and chart. It then
 * lets delayed main-thread posts and background work run for a while, and requires the screen to
 * still be open with no uncaught exception.
 */
package cn.velmedex.baby;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

public class TestActivityTest extends AppTest {
    @Test
    public void showsCountDetailLayoutAndOutlivesItsDelayedLogs() throws Exception {
        List<Throwable> errors = new ArrayList<>();
        Thread.UncaughtExceptionHandler old = Thread.getDefaultUncaughtExceptionHandler();
        // A local handler collects errors so this test can assert on them. The finally block
        // restores the previous handler for AppTest.
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> errors.add(e));
        try {
            TestActivity activity = start(TestActivity.class);
            assertTrue(activity.findViewById(R.id.count_detail_back).isShown());
            assertNotNull(activity.findViewById(R.id.count_detail_chart));
            // idleFor moves the scheduler's clock so 1.5 s of posted delays run. The real sleep
            // gives background threads time, and idle runs whatever they posted back.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
            Thread.sleep(1500);
            idle();
            assertFalse(activity.isFinishing());
            assertTrue(errors.toString(), errors.isEmpty());
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(old);
        }
    }
}
