/*
 * Checks what app start sets up: the running Application is the one MyApplication exposes as its
 * instance, the backport's zone rules are loaded (Shanghai is UTC+8 at the epoch), and the
 * key-value store reads back a written string.
 */
package cn.velmedex.baby.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import com.tencent.mmkv.MMKV;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.threeten.bp.Instant;
import org.threeten.bp.ZoneId;
import org.threeten.bp.ZoneOffset;

import cn.velmedex.baby.AppTest;

public class AppStartTest extends AppTest {
    @Test
    public void startSetsUpTimeZonesAndKeyValueStore() {
        assertSame(RuntimeEnvironment.getApplication(), MyApplication.Companion.getInstance());
        assertEquals(ZoneOffset.ofHours(8), ZoneId.of("Asia/Shanghai").getRules().getOffset(Instant.EPOCH));
        MMKV.defaultMMKV().putString("k", "v");
        assertEquals("v", MMKV.defaultMMKV().getString("k", null));
    }
}
