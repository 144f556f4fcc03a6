/*
 * Hides the action bar, shows the count-detail layout, and from a global-scope coroutine runs two
 * delayed log tasks concurrently, waiting for both.
 */
package cn.velmedex.baby

import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import kotlinx.coroutines.experimental.Deferred
import kotlinx.coroutines.experimental.GlobalScope
import kotlinx.coroutines.experimental.async
import kotlinx.coroutines.experimental.delay
import kotlinx.coroutines.experimental.launch
import timber.log.Timber

class TestActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        supportActionBar?.hide()
        setContentView(R.layout.activity_count_detail)
        GlobalScope.launch {
            val deferred = delayPrint()
            val deferred1 = delayPrint()
            // Both tasks start before the first await, so the wait totals about one second, not
            // two.
            deferred.await()
            deferred1.await()
        }

    }
    suspend fun delayPrint(): Deferred<Unit> = GlobalScope.async {
            delay(1000)
            Timber.e("abc!!!")
        }
}
