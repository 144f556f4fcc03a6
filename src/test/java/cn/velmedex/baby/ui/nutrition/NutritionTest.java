/*
 * Exercises NutritionActivity's food search, where one RecyclerView switches between
 * HotSearchAdapter for the five hot keywords and NutritionAdapter for matches; the adapter's type
 * tells the tests which list is showing. Tapping a keyword or typing text leads to results, an
 * empty box brings back the tip and the hot list, and an unknown name shows the no-result group.
 * Each test builds the activity with open() and the After method tears it down.
 */
package cn.velmedex.baby.ui.nutrition;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.arch.lifecycle.ViewModelProviders;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import cn.velmedex.baby.AppTest;
import cn.velmedex.baby.R;

public class NutritionTest extends AppTest {
    /**
     * Set by open(); every test must call open() first, or destroy() fails on a null controller.
     */
    private ActivityController<NutritionActivity> controller;

    @After
    public void destroy() {
        controller.pause().stop().destroy();
    }

    private NutritionActivity open() {
        controller = Robolectric.buildActivity(NutritionActivity.class).setup();
        return controller.get();
    }

    /**
     * The same view holds both hot keywords and search results.
     */
    private static RecyclerView list(NutritionActivity a) {
        return a.findViewById(R.id.nutrition_hot_search);
    }


    @Test
    public void tappingAHotKeywordListsItsNutrients() {
        NutritionActivity a = open();
        assertTrue(a.findViewById(R.id.nutrition_search_tip).isShown());
        assertEquals(5, list(a).getAdapter().getItemCount());
        // Row 2 is the third hot keyword.
        View hot = row(list(a), 2);
        assertEquals("红薯", text(hot, R.id.hot_item_tv));
        hot.performClick();

        // Results replace the adapter later than the click, so the test polls for the swap.
        waitUntil(() -> list(a).getAdapter() instanceof NutritionAdapter);
        assertEquals("红薯", text(a, R.id.nutrition_search));
        assertEquals(1, list(a).getAdapter().getItemCount());
        View r = row(list(a), 0);
        assertEquals("红薯", text(r, R.id.adatper_nutrition_name));
        // Each row packs nutrients into three lines, value and unit joined, entries separated by
        // commas.
        assertEquals("蛋白质:1.1克,脂肪:0.2克,碳水化合物:24.7克", text(r, R.id.adatper_nutrition_zero));
        assertEquals("热量:99千卡,无机盐类:0.6克", text(r, R.id.adatper_nutrition_first));
        assertEquals("钙:23毫克,磷:39毫克,铁:0.5毫克", text(r, R.id.adatper_nutrition_second));
        assertEquals(View.GONE, a.findViewById(R.id.nutrition_search_tip).getVisibility());
    }

    @Test
    public void noResultShowsEmptyGroupAndEnterSearchesTheTypedName() {
        NutritionActivity a = open();
        EditText search = a.findViewById(R.id.nutrition_search);
        search.setText("榴莲");
        // "榴莲" has no entry, so the search group appears with the no-result view while the list is
        // gone.
        waitUntil(() -> a.findViewById(R.id.nutrition_search_group).getVisibility() == View.VISIBLE);
        idle();
        assertTrue(a.findViewById(R.id.nutrition_no_result).isShown());
        assertEquals(View.GONE, list(a).getVisibility());

        // Clearing the box goes back to the tip and the hot keyword adapter.
        search.setText("");
        idle();
        assertTrue(a.findViewById(R.id.nutrition_search_tip).isShown());
        assertTrue(list(a).getAdapter() instanceof HotSearchAdapter);

        search.setText("豆");
        waitUntil(() -> list(a).getAdapter() instanceof NutritionAdapter);
        // setNull puts the hot list back while "豆" stays typed, so the Enter key below must search
        // the box's text again rather than rely on earlier results.
        ViewModelProviders.of(a).get(NutritionViewModel.class).setNull();
        assertTrue(list(a).getAdapter() instanceof HotSearchAdapter);
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        waitUntil(() -> list(a).getAdapter() instanceof NutritionAdapter);
        assertEquals(2, list(a).getAdapter().getItemCount());
        String names = text(row(list(a), 0), R.id.adatper_nutrition_name) + text(row(list(a), 1), R.id.adatper_nutrition_name);
        // The two matches may come back in either order.
        assertTrue(names, names.equals("黄豆豆腐") || names.equals("豆腐黄豆"));
    }
}
