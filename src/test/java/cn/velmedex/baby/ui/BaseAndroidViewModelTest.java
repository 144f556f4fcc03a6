/*
 * Checks that destroying a screen cancels the coroutine jobs held by its view model. A job that
 * would wait for 60 s is added to the InitOneActivity view model's job container. After destroy it
 * must already be cancelled and then finish without an uncaught exception.
 */
package cn.velmedex.baby.ui;

import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import cn.velmedex.baby.AppTest;
import cn.velmedex.baby.ui.initOne.InitOneActivity;
import kotlin.coroutines.experimental.EmptyCoroutineContext;
import kotlinx.coroutines.experimental.BuildersKt;
import kotlinx.coroutines.experimental.CoroutineStart;
import kotlinx.coroutines.experimental.DelayKt;
import kotlinx.coroutines.experimental.GlobalScope;
import kotlinx.coroutines.experimental.Job;

public class BaseAndroidViewModelTest extends AppTest {
    @Test
    public void leavingAScreenCancelsItsUnfinishedJobsWithoutACrash() {
        ActivityController<InitOneActivity> screen = Robolectric.buildActivity(InitOneActivity.class).setup();
        // The Java lambda is the suspend block. Its long delay keeps the job running when the
        // screen is destroyed.
        Job job = BuildersKt.launch(GlobalScope.INSTANCE, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT,
                (scope, continuation) -> DelayKt.delay(60000, continuation));
        screen.get().getMViewModel().getMJobContainer().add(job);
        screen.destroy();
        assertTrue(job.isCancelled());
        // Cancellation is marked at once, but the job completes asynchronously, so the test waits
        // for completion.
        waitUntil(job::isCompleted);
    }
}
