/*
 * Checks what a new database imports: the day-numbered texts in the key-value store, 115 food rows
 * spread over types 0 to 11, and 29 nutrition rows. The row helper flattens any query result into
 * one string so whole result sets compare at once. The second test reopens the same database file
 * and checks that nothing is imported twice.
 */
package cn.velmedex.baby.db;

import static org.junit.Assert.assertEquals;

import android.database.Cursor;

import com.tencent.mmkv.MMKV;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

import cn.velmedex.baby.AppTest;

public class SeedDataTest extends AppTest {
    /**
     * Columns are joined with commas and each row ends in a semicolon. For example, two rows of
     * two columns give "0,10;1,10;", and an empty result gives "".
     */
    private String row(String sql) {
        try (Cursor c = db.getOpenHelper().getReadableDatabase().query(sql)) {
            StringBuilder s = new StringBuilder();
            while (c.moveToNext()) {
                for (int i = 0; i < c.getColumnCount(); i++) s.append(c.getString(i)).append(i + 1 < c.getColumnCount() ? "," : ";");
            }
            return s.toString();
        }
    }

    @Test
    public void newDatabaseHoldsTheThreeImports() {
        // AppTest waits only for the two tables, so this waits separately for the store import to
        // reach key "280".
        waitUntil(() -> MMKV.defaultMMKV().getString("280", null) != null);
        assertEquals("妈妈，我是一个小小的胚泡，正在钻进子宫内膜里安家", MMKV.defaultMMKV().getString("22", null));
        assertEquals("妈妈，我已经准备好出生了，身长约51.2cm、重约3.4kg", MMKV.defaultMMKV().getString("280", null));
        // The per-type counts add up to 10+10+9+8+10+10+10+9+10+9+10+10 = 115, which is EAT_LINES.
        assertEquals("0,10;1,10;2,9;3,8;4,10;5,10;6,10;7,9;8,10;9,9;10,10;11,10;",
                row("select type, count(*) from EatInfoEntity group by type order by type"));
        assertEquals(29, count("NutritionEntity"));
    }

    @Test
    public void lineFormatsGiveStatusTypeAndNutrientColumns() throws Exception {
        // 'name' -> 0, 'name,1' -> 1, 'name,2' -> 2; type is the file index
        assertEquals("米饭,0,0;方便面,0,1;发芽土豆,1,2;鹿茸,11,2;",
                row("select name, type, eatStatus from EatInfoEntity where name in ('米饭','方便面','发芽土豆','鹿茸') order by type, eatStatus"));
        // No row kept a comma in its name or a null status, so every imported line was split into
        // name and status.
        assertEquals(0, count("EatInfoEntity where eatStatus is null or name like '%,%'"));
        assertEquals("杏仁,22.5,45.4,23.9,562,2.6,97,27,2.2;",
                row("select name, protein, axunge, carbohydrate, calorie, inorganic_salts, calcium, phosphorus, iron"
                        + " from NutritionEntity where name='杏仁'"));

        // a second open of the same file imports nothing again
        db.close();
        // The singleton is cleared after close, so getInstance opens the existing file again
        // instead of handing back the closed instance.
        Field f = MyDatabase.class.getDeclaredField("sInstance");
        f.setAccessible(true);
        f.set(null, null);
        db = MyDatabase.Companion.getInstance(RuntimeEnvironment.getApplication());
        assertEquals(115, count("EatInfoEntity"));
        // The sleep and idle give any import started by the reopen time to run before the recount,
        // which must still be 115.
        Thread.sleep(300);
        idle();
        assertEquals(115, count("EatInfoEntity"));
        assertEquals(29, count("NutritionEntity"));
    }
}
