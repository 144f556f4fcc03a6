package cn.velmedex.baby;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import com.aigestudio.wheelpicker.WheelPicker;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import cn.velmedex.baby.db.MyDatabase;

/** Runs each test in a freshly started app whose new database has finished importing its seed data. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    static final int EAT_LINES = 115;
    static final int FOOD_LINES = 29;

    protected MyDatabase db;
    private final List<Activity> activities = new ArrayList<>();
    private final List<Throwable> uncaught = new CopyOnWriteArrayList<>();

    @Before
    public void openDatabase() throws Exception {
        // An uncaught exception fails the test; the crash reporter's handler would end the test VM.
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> uncaught.add(e));
        RuntimeEnvironment.getApplication().registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            public void onActivityCreated(Activity activity, Bundle state) { activities.add(activity); }
            public void onActivityStarted(Activity activity) {}
            public void onActivityResumed(Activity activity) {}
            public void onActivityPaused(Activity activity) {}
            public void onActivityStopped(Activity activity) {}
            public void onActivitySaveInstanceState(Activity activity, Bundle state) {}
            public void onActivityDestroyed(Activity activity) {}
        });
        setDatabaseInstance(null);
        db = MyDatabase.Companion.getInstance(RuntimeEnvironment.getApplication());
        waitUntil(() -> count("EatInfoEntity") == EAT_LINES && count("NutritionEntity") == FOOD_LINES);
    }

    /** Destroys the screens a test left open, so that none of them still listens to the app's bus. */
    @After
    public void closeDatabase() throws Exception {
        idle();
        for (Activity activity : activities) {
            if (!activity.isDestroyed()) InstrumentationRegistry.getInstrumentation().callActivityOnDestroy(activity);
        }
        idle();
        db.close();
        setDatabaseInstance(null);
        for (Throwable e : uncaught) throw new AssertionError("uncaught", e);
    }

    private static void setDatabaseInstance(MyDatabase value) throws Exception {
        Field field = MyDatabase.class.getDeclaredField("sInstance");
        field.setAccessible(true);
        field.set(null, value);
    }

    /** Rows in a table, read directly so that the main thread may ask. */
    protected int count(String table) {
        try (Cursor cursor = db.getOpenHelper().getReadableDatabase().query("select count(*) from " + table)) {
            cursor.moveToFirst();
            return cursor.getInt(0);
        }
    }

    /** Waits for the one record a screen saves and gives it as "value year-month-day hour:minute". */
    protected String savedRecord(String table) {
        waitUntil(() -> count(table) == 1);
        try (Cursor row = db.getOpenHelper().getReadableDatabase()
                .query("select value, year, month, day, hour, minute from " + table)) {
            row.moveToFirst();
            return row.getFloat(0) + " " + row.getInt(1) + "-" + row.getInt(2) + "-" + row.getInt(3) + " "
                    + row.getInt(4) + String.format(":%02d", row.getInt(5));
        }
    }

    /** Opens the time dialog by clicking the given view, turns its wheels to the hour and minute, and submits it. */
    protected static void pickTime(Activity activity, int id, int hour, int minute) {
        activity.findViewById(id).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((WheelPicker) dialog.findViewById(R.id.time_hour)).setSelectedItemPosition(hour);
        ((WheelPicker) dialog.findViewById(R.id.time_minute)).setSelectedItemPosition(minute);
        dialog.findViewById(R.id.time_submit).performClick();
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets background coroutines and main-thread posts run until the condition holds. */
    protected static void waitUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000;
        while (true) {
            idle();
            if (condition.getAsBoolean()) return;
            assertTrue("condition not met in time", System.currentTimeMillis() < end);
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    protected static <T extends Activity> T start(Class<T> type) {
        return Robolectric.buildActivity(type).setup().get();
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The shown row at position i, or one bound as the list would bind it when scrolled there. */
    protected static View row(RecyclerView list, int i) {
        idle();
        RecyclerView.ViewHolder h = list.findViewHolderForAdapterPosition(i);
        if (h != null) return h.itemView;
        RecyclerView.Adapter a = list.getAdapter();
        h = a.createViewHolder(list, a.getItemViewType(i));
        a.bindViewHolder(h, i);
        return h.itemView;
    }

    /** Draws a ruler as the screen would, drags a finger across it from one x to another, and draws it again. */
    protected static void drag(View ruler, float fromX, float toX) {
        Canvas canvas = new Canvas(Bitmap.createBitmap(ruler.getWidth(), ruler.getHeight(), Bitmap.Config.ARGB_8888));
        ruler.draw(canvas);
        ruler.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, fromX, 5, 0));
        ruler.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, toX, 5, 0));
        ruler.draw(canvas);
    }
}
