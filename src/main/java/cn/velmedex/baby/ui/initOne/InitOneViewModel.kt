/*
 * Turns a chosen due date and cycle length into an observable map and saves them, with a derived
 * last-period start date, to the expected-date record. setYuCeTime publishes to the LiveData right
 * away and then starts a background job that updates or inserts the record and sets the MMKV
 * "init" flag. Because it assigns the LiveData value directly, setYuCeTime has to run on the main
 * thread.
 */
package cn.velmedex.baby.ui.initOne

import android.app.Application
import android.arch.lifecycle.MutableLiveData
import cn.velmedex.baby.db.MyDatabase
import cn.velmedex.baby.db.expected.ExpectedEntity
import cn.velmedex.baby.event.YuCanEvent
import cn.velmedex.baby.ui.BaseAndroidViewModel
import com.tencent.mmkv.MMKV
import kotlinx.coroutines.experimental.CommonPool
import kotlinx.coroutines.experimental.launch
import kotlinx.coroutines.experimental.withContext
import org.threeten.bp.LocalDate

class InitOneViewModel(application: Application) : BaseAndroidViewModel(application) {

    /**
     * 预测怀孕时间
     */
    val yuCeTime = MutableLiveData<Map<String, Any>>()

    /**
     * Observers read the map by the keys "time" (a LocalDate) and "interval" (an Int).
     * LocalDate.of throws if the event's year, month and day do not form a real date, and then
     * nothing is published or saved.
     */
    fun setYuCeTime(yuCanEvent: YuCanEvent) {
        val localDate = LocalDate.of(yuCanEvent.year, yuCanEvent.month, yuCanEvent.day)
        val m = HashMap<String, Any>()
        m["time"] = localDate
        m["interval"] = yuCanEvent.interval
        yuCeTime.value = m

        //保存到数据库
        saveInfoToDatabase(localDate, yuCanEvent.interval)
    }


    private fun saveInfoToDatabase(localDate: LocalDate, interval: Int) {
        // The database work runs on CommonPool, off the main thread, so the DAO calls do not block
        // the UI.
        val job = launch(CommonPool) {
            withContext(CommonPool) {
                val expectedDao =
                    MyDatabase.getInstance(getApplication()).expectedDao
                val expectedEntity = expectedDao.getExpectedInfo()
                val expectedDay = localDate.dayOfMonth
                val expectedMonth = localDate.monthValue
                val expectedYear = localDate.year
                // last period start: expected date minus the cycle's difference from 28 days, 7 days
                // and 9 months
                val leastYiMa = localDate.minusDays(interval - 28L).minusDays(7).minusMonths(9)
                // Example: due date 2020-10-08 with interval 30 gives minus 2 days to 10-06, minus
                // 7 days to 09-29, then minus 9 months to 2019-12-29. An interval under 28 makes
                // the first step add days.
                val leastYiMaDay = leastYiMa.dayOfMonth
                val leastYiMaMonth = leastYiMa.monthValue
                val leastYiMaYear = leastYiMa.year
                //save data to database
                if (expectedEntity != null) {
                    expectedEntity.expectedDay = expectedDay
                    expectedEntity.expectedMonth = expectedMonth
                    expectedEntity.expectedYear = expectedYear
                    expectedEntity.yiMaInterval = interval
                    expectedEntity.leastYiMaDay = leastYiMaDay
                    expectedEntity.leastYiMaMonth = leastYiMaMonth
                    expectedEntity.leastYiMaYear = leastYiMaYear
                    expectedDao.update(expectedEntity)
                } else {
                    val et = ExpectedEntity()
                    et.expectedDay = expectedDay
                    et.expectedMonth = expectedMonth
                    et.expectedYear = expectedYear
                    et.yiMaInterval = interval
                    et.leastYiMaDay = leastYiMaDay
                    et.leastYiMaMonth = leastYiMaMonth
                    et.leastYiMaYear = leastYiMaYear
                    expectedDao.insert(et)
                }
                // The flag is set only after the update or insert has returned.
                MMKV.defaultMMKV().putBoolean("init", true)
            }
        }
        mJobContainer.add(job)
    }
}
