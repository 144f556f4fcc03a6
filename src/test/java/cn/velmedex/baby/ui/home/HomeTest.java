/*
 * Checks the home page of MainActivity: today's date, the pregnancy week label, the days-left
 * label, the baby message and the icon shortcuts. pregnantFor rewrites the single ExpectedEntity
 * row with SQL. On its first call it waits for an MMKV key, starts MainActivity and finds the
 * HomeFragment's HomeViewModel; on later calls it reruns prepareData. main and vm are kept across
 * calls within one test, and pregnantFor returns the week text, the days-left text and the
 * message.
 */
package cn.velmedex.baby.ui.home;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.arch.lifecycle.ViewModelProviders;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tencent.mmkv.MMKV;

import org.junit.Test;
import org.threeten.bp.LocalDate;

import cn.velmedex.baby.AppTest;
import cn.velmedex.baby.R;
import cn.velmedex.baby.ui.eat.EatQueryActivity;
import cn.velmedex.baby.ui.eat_record.NewEatRecordActivity;
import cn.velmedex.baby.ui.main.MainActivity;
import cn.velmedex.baby.ui.nutrition.NutritionActivity;
import cn.velmedex.baby.ui.setting.SettingActivity;
import cn.velmedex.baby.ui.temp.TempRecordActivity;
import cn.velmedex.baby.ui.weight.WeightRecordActivity;
import kotlinx.coroutines.experimental.Deferred;

public class HomeTest extends AppTest {
    /**
     * Message expected in the first weeks; the test checks it on days 5 and 21.
     */
    static final String EARLY = "我离开了爸爸向前跑，超越了亿万个兄弟姐妹，遇到了卵子，准备投入妈妈的怀抱";
    /**
     * Message expected once pregnancy passes 280 days.
     */
    static final String LATE = "妈妈，我来啦！如果是男宝宝，身高48.0-51.38cm、重2.9-3.9kg；如果是女宝宝，身高47.3-51.0cm、重2.8-3.7kg";
    /**
     * Takes the place of the days-left text from day 280 on.
     */
    static final String READY = "宝宝已经准备好和您见面了~";

    private MainActivity main;
    private HomeViewModel vm;

    @Test
    public void showsTodayWeekDaysLeftBabySaysIconWordsAndOpensIconScreens() {
        // Day 45 is 6 weeks and 3 days, with 280 - 45 = 235 days left.
        pregnantFor(45);
        LocalDate now = LocalDate.now();
        assertEquals(now.getYear() + "年" + now.getMonthValue() + "月" + now.getDayOfMonth() + "日", text(main, R.id.home_today));
        assertEquals("怀孕6周+3天", text(main, R.id.home_baby_week));
        assertEquals("距离宝宝出生还有235天", text(main, R.id.home_baby_born));

        for (int id : new int[]{R.id.home_baby_say, R.id.home_setting, R.id.home_eat, R.id.home_nutrition,
                R.id.home_temp, R.id.home_weight, R.id.home_eat_record}) {
            View icon = main.findViewById(id);
            // Each icon's caption is the second child of its parent; it must be visible and match
            // the icon's content description.
            TextView word = (TextView) ((ViewGroup) icon.getParent()).getChildAt(1);
            assertTrue(word.isShown());
            assertEquals(icon.getContentDescription(), word.getText().toString());
        }
        main.findViewById(R.id.home_baby_say).performClick();
        idle();
        // The message fragment is tagged with its own text, so finding it by the expected text and
        // comparing its content checks both.
        Fragment say = main.getSupportFragmentManager().findFragmentByTag("我的心脏开始跳动了，身长约4mm");
        assertEquals(say.getTag(), text(say.getView(), R.id.baby_say_content));

        int[] icons = {R.id.home_setting, R.id.home_eat, R.id.home_nutrition, R.id.home_temp, R.id.home_weight,
                R.id.home_eat_record};
        Class<?>[] screens = {SettingActivity.class, EatQueryActivity.class, NutritionActivity.class,
                TempRecordActivity.class, WeightRecordActivity.class, NewEatRecordActivity.class};
        for (int i = 0; i < icons.length; i++) {
            main.findViewById(icons[i]).performClick();
            // Each icon starts its own screen, read from the intent Robolectric recorded.
            assertEquals(screens[i].getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void weekDaySplitDaysLeftAndBabySaysRanges() {
        // Day 5 leaves 275 days, day 21 is exactly 3 weeks with 259 left, and day 22 adds "+1 day"
        // and switches to the next message.
        assertArrayEquals(new String[]{"怀孕5天", "距离宝宝出生还有275天", EARLY}, pregnantFor(5));
        assertArrayEquals(new String[]{"怀孕3周", "距离宝宝出生还有259天", EARLY}, pregnantFor(21));
        assertArrayEquals(new String[]{"怀孕3周+1天", "距离宝宝出生还有258天", "妈妈，我是一个小小的胚泡，正在钻进子宫内膜里安家"},
                pregnantFor(22));
        // Day 280 shows 40 whole weeks and READY; day 281 shows LATE.
        assertArrayEquals(new String[]{"怀孕40周", READY, "妈妈，我已经准备好出生了，身长约51.2cm、重约3.4kg"}, pregnantFor(280));
        assertArrayEquals(new String[]{"怀孕40周+1天", READY, LATE}, pregnantFor(281));
    }

    /** Sets the due date so that today is the given day of pregnancy and returns what home shows. */
    private String[] pregnantFor(int days) {
        // Puts the due date 280 - days ahead, so today is the given day.
        LocalDate due = LocalDate.now().plusDays(280 - days);
        // Delete before insert, so the home page always reads exactly one row.
        db.getOpenHelper().getWritableDatabase().execSQL("delete from ExpectedEntity");
        db.getOpenHelper().getWritableDatabase().execSQL("insert into ExpectedEntity(expectedYear, expectedMonth, expectedDay)"
                + " values(" + due.getYear() + ", " + due.getMonthValue() + ", " + due.getDayOfMonth() + ")");
        if (main == null) {
            // Before the first start, waits until MMKV holds a string under the key "280".
            waitUntil(() -> MMKV.defaultMMKV().getString("280", null) != null);
            main = start(MainActivity.class);
            for (Fragment f : main.getSupportFragmentManager().getFragments())
                if (f instanceof HomeFragment) vm = ViewModelProviders.of(f).get(HomeViewModel.class);
            waitUntil(() -> vm.getBabySay().getValue() != null && vm.getToday().getValue() != null);
        } else {
            // prepareData returns a Deferred; waiting for it makes the labels reflect the new row.
            Deferred<?> done = vm.prepareData();
            waitUntil(done::isCompleted);
        }
        return new String[]{text(main, R.id.home_baby_week), text(main, R.id.home_baby_born), vm.getBabySay().getValue()};
    }
}
