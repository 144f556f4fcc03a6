/*
 * Exercises the food lookup screens: the category grid in EatQueryActivity, and EatDetailActivity
 * reached either by tapping a category or through the search button. foods reads each detail row
 * into a sorted set of "name:status", so the checks ignore row order, and set builds the expected
 * set from a space-separated string.
 */
package cn.velmedex.baby.ui.eat;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Arrays;
import java.util.Set;
import java.util.TreeSet;

import cn.velmedex.baby.AppTest;
import cn.velmedex.baby.R;
import cn.velmedex.baby.ui.eat_detail.EatDetailActivity;

public class EatTest extends AppTest {

    /** Each food row as "name:icon" with icon 0 ok, 1 limit, 2 no. */
    static Set<String> foods(EatDetailActivity detail) {
        RecyclerView list = detail.findViewById(R.id.eat_detail_list);
        // A TreeSet sorts the entries and merges duplicates, so two rows with the same name and
        // icon count once.
        Set<String> s = new TreeSet<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            View v = row(list, i);
            // The shadow reports the resource id the drawable was loaded from; any icon other than
            // the three status icons maps to -1, which no expected entry contains.
            int icon = shadowOf(((ImageView) v.findViewById(R.id.eat_status_img)).getDrawable()).getCreatedFromResId();
            s.add(text(v, R.id.eat_status_name) + ":" + (icon == R.mipmap.ic_status_ok ? 0
                    : icon == R.mipmap.ic_status_limit ? 1 : icon == R.mipmap.ic_status_no ? 2 : -1));
        }
        return s;
    }

    static Set<String> set(String items) {
        return new TreeSet<>(Arrays.asList(items.split(" ")));
    }

    @Test
    public void categoryListsItsFoodsWithStatusIcons() {
        EatQueryActivity query = start(EatQueryActivity.class);
        RecyclerView grid = query.findViewById(R.id.eat_items);
        // The grid holds 12 categories; position 2 and the last position, 11, are checked by their
        // captions.
        assertEquals(12, grid.getAdapter().getItemCount());
        View fruit = row(grid, 2);
        assertEquals("水果", text(fruit, R.id.eat_item_tv));
        assertEquals("补品草药", text(row(grid, 11), R.id.eat_item_tv));
        fruit.performClick();

        // Under Robolectric the click only records the intent, so the detail activity is built
        // from it by hand.
        Intent next = shadowOf(query).getNextStartedActivity();
        EatDetailActivity detail = Robolectric.buildActivity(EatDetailActivity.class, next).setup().get();
        // Title and list load asynchronously, so the test waits until both are present.
        waitUntil(() -> text(detail, R.id.eat_detail_title).equals("水果")
                && ((RecyclerView) detail.findViewById(R.id.eat_detail_list)).getAdapter().getItemCount() > 0);
        assertEquals(set("苹果:0 香蕉:0 橙子:0 猕猴桃:0 草莓:0 葡萄:0 荔枝:1 榴莲:1 山楂:1"), foods(detail));
    }

    @Test
    public void typingANameSearchesAllCategories() {
        EatQueryActivity query = start(EatQueryActivity.class);
        query.findViewById(R.id.eat_search).performClick();
        EatDetailActivity detail = Robolectric.buildActivity(EatDetailActivity.class,
                shadowOf(query).getNextStartedActivity()).setup().get();
        waitUntil(() -> text(detail, R.id.eat_detail_title).equals("搜一下"));
        idle();
        // Before anything is typed, the search screen lists no foods.
        assertEquals(0, foods(detail).size());

        ((EditText) detail.findViewById(R.id.eat_detail_edit)).setText("花");
        // One typed character is enough to trigger a search; the expected set mixes foods from
        // several categories.
        waitUntil(() -> !foods(detail).isEmpty());
        assertEquals(set("西兰花:0 紫菜蛋花汤:0 清炒西兰花:0 花椒:1 花生:0 葵花子:0 霉变花生:2 藏红花:2"), foods(detail));
    }
}
