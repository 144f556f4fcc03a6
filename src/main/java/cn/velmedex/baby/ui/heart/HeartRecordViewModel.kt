/*
 * Holds the value, date and time picked on a record screen as LiveData and writes them as one
 * temperature, weight or heart record. The setters and getCurrentDate fill the LiveData on the
 * caller's thread. Each save method then launches a coroutine on CommonPool that reads them back
 * through prepareData and prepareValue, copies them into a new entity and inserts it through the
 * matching DAO. The date, time and value must all be set before a save, because the readers assert
 * non-null.
 */
package cn.velmedex.baby.ui.heart

import android.app.Application
import android.arch.lifecycle.MutableLiveData
import cn.velmedex.baby.db.MyDatabase
import cn.velmedex.baby.db.heart.HeartEntity
import cn.velmedex.baby.db.temp.TempEntity
import cn.velmedex.baby.db.weight.WeightEntity
import cn.velmedex.baby.ui.BaseAndroidViewModel
import kotlinx.coroutines.experimental.CommonPool
import kotlinx.coroutines.experimental.launch
import kotlinx.coroutines.experimental.withContext
import org.threeten.bp.LocalDateTime

// 记录数值与日期时间,并保存到数据库(体温、体重、心跳)
class HeartRecordViewModel(app: Application) : BaseAndroidViewModel(app) {
    val ruleValue = MutableLiveData<Float>()
    /**
     * Assigns through LiveData.value, which must happen on the main thread; observers then receive
     * the new number.
     */
    fun setValue(f: Float) {
        this.ruleValue.value = f
    }

    // 日期: 年、月、日
    val dateArray = MutableLiveData<List<Int>>()
    fun setDate(year: Int, month: Int, day: Int) {
        this.dateArray.value = mutableListOf(year, month, day)
    }

    // 时间: 时、分
    val timeArray = MutableLiveData<List<Int>>()
    fun setTime(hour: Int, minute: Int) {
        this.timeArray.value = mutableListOf(hour, minute)
    }

    /**
     * Seeds both date and time from the device's local clock, with the month as 1 to 12 from
     * monthValue, so prepareData finds both lists set even if nothing is picked.
     */
    fun getCurrentDate() {
        val now = LocalDateTime.now()
        val year = now.year
        val month = now.monthValue
        val day = now.dayOfMonth
        val hour = now.hour
        val min = now.minute
        setDate(year, month, day)
        setTime(hour, min)
    }


    // 读取日期时间与数值后插入数据
    fun saveTemp() {
        // The values are read when the coroutine runs, not when saveTemp is called, and the insert
        // stays off the main thread; saveWeight and saveHeart follow the same pattern.
        launch(CommonPool) {
            val dateTime = withContext(CommonPool) { prepareData() }
            val value = withContext(CommonPool) { prepareValue() }
            val t = TempEntity()
            t.year = dateTime[0]
            t.month = dateTime[1]
            t.day = dateTime[2]
            t.hour = dateTime[3]
            t.minute = dateTime[4]
            t.value = value
            MyDatabase.getInstance(getApplication()).tempDao.insert(t)
        }
    }

    fun saveWeight() {
        launch(CommonPool) {
            val dateTime = withContext(CommonPool) { prepareData() }
            val value = withContext(CommonPool) { prepareValue() }
            val w = WeightEntity()
            w.year = dateTime[0]
            w.month = dateTime[1]
            w.day = dateTime[2]
            w.hour = dateTime[3]
            w.minute = dateTime[4]
            w.value = value
            MyDatabase.getInstance(getApplication()).weightDao.insert(w)
        }
    }

    fun saveHeart() {
        launch(CommonPool) {
            val dateTime = withContext(CommonPool) { prepareData() }
            val value = withContext(CommonPool) { prepareValue() }
            val h = HeartEntity()
            h.year = dateTime[0]
            h.month = dateTime[1]
            h.day = dateTime[2]
            h.hour = dateTime[3]
            h.minute = dateTime[4]
            h.value = value
            MyDatabase.getInstance(getApplication()).heartDao.insert(h)
        }
    }

    /**
     * Flattens the two lists into year, month, day, hour, minute; the save methods rely on this
     * index order, so setTime(14, 5) lands in slots 3 and 4 as 14 and 5.
     */
    private fun prepareData(): Array<Int> {
        val date = dateArray.value!!
        val year = date[0]
        val month = date[1]
        val day = date[2]
        val time = timeArray.value!!
        val hour = time[0]
        val min = time[1]
        return arrayOf(year, month, day, hour, min)
    }

    /**
     * Throws if setValue was never called; the record screens call it with the ruler's start value
     * in init(), so a save without a pick stores that value.
     */
    private fun prepareValue() = ruleValue.value!!
}
