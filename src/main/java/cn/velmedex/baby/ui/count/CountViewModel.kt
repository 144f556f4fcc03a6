/*
 * Loads the heart, weight, quickening and temperature records and publishes them as chart series
 * for the count screen. initData() reads each table's findAll() on a background coroutine and
 * keeps at most the first six rows of each. It turns each row into one Float, then switches to the
 * main thread. There it sets each series and its first-row entity LiveData pair in a fixed order.
 */
package cn.velmedex.baby.ui.count

import android.app.Application
import android.arch.lifecycle.MutableLiveData

import cn.velmedex.baby.db.MyDatabase
import cn.velmedex.baby.db.heart.HeartEntity
import cn.velmedex.baby.db.quickening.QuickeningEntity
import cn.velmedex.baby.db.temp.TempEntity
import cn.velmedex.baby.db.weight.WeightEntity
import cn.velmedex.baby.ui.BaseAndroidViewModel

import kotlinx.coroutines.experimental.Dispatchers
import kotlinx.coroutines.experimental.GlobalScope
import kotlinx.coroutines.experimental.launch

class CountViewModel(app: Application) : BaseAndroidViewModel(app) {

    /**
     * Each series LiveData holds up to six Floats in findAll() order, and its paired entity
     * LiveData holds that list's first row or null.
     */
    val heartData = MutableLiveData<List<Float>>()
    val leastHeartEntity = MutableLiveData<HeartEntity>()
    val weightData = MutableLiveData<List<Float>>()
    val leastWeightEntity = MutableLiveData<WeightEntity>()
    val quickeningData = MutableLiveData<List<Float>>()
    val leastQuickeningEntity = MutableLiveData<QuickeningEntity>()
    val tempData = MutableLiveData<List<Float>>()
    val leastTempEntity = MutableLiveData<TempEntity>()

    fun initData() {
        // GlobalScope runs the database reads off the main thread, but the job is not cancelled
        // when this ViewModel is cleared.
        GlobalScope.launch {
            val db = MyDatabase.getInstance(getApplication())
            val data = mutableListOf<List<Float>>()
            var eachList: MutableList<Float>
            var heartList = db.heartDao.findAll()
            eachList = mutableListOf()
            // subList keeps the first six rows in query order, so ten rows become indices 0 to 5;
            // six or fewer stay whole.
            if (heartList.size > 6) {
                heartList = heartList.subList(0, 6)
            }
            for (each in heartList) {
                eachList.add(each.value!!)
            }
            data.add(eachList)

            var weightList = db.weightDao.findAll()
            eachList = mutableListOf()
            if (weightList.size > 6) {
                weightList = weightList.subList(0, 6)
            }
            for (each in weightList) {
                eachList.add(each.value!!)
            }
            data.add(eachList)


            var quickeningList = db.quickeningDao.findAll()
            eachList = mutableListOf()
            if (quickeningList.size > 6) {
                quickeningList = quickeningList.subList(0, 6)
            }
            for (each in quickeningList) {
                // The quickening count is converted to Float so all four series share the
                // List<Float> type.
                eachList.add(each.count!!.toFloat())
            }
            data.add(eachList)


            var tempList = db.tempDao.findAll()
            eachList = mutableListOf()
            if (tempList.size > 6) {
                tempList = tempList.subList(0, 6)
            }
            for (each in tempList) {
                eachList.add(each.value!!)
            }
            data.add(eachList)

            // LiveData.value may only be set on the main thread, hence this switch after the reads
            // finish.
            launch(Dispatchers.Main) {
                if (heartList.isNotEmpty()) {
                    leastHeartEntity.value = heartList[0]
                } else {
                    // Setting null when the table is empty clears any entity shown by an earlier
                    // call.
                    leastHeartEntity.value = null
                }
                // data indices follow the add order above: 0 heart, 1 weight, 2 quickening, 3
                // temp.
                heartData.value = data[0]

                if (weightList.isNotEmpty()) {
                    leastWeightEntity.value = weightList[0]
                } else {
                    leastWeightEntity.value = null
                }
                weightData.value = data[1]

                if (quickeningList.isNotEmpty()) {
                    leastQuickeningEntity.value = quickeningList[0]
                } else {
                    leastQuickeningEntity.value = null
                }
                quickeningData.value = data[2]

                if (tempList.isNotEmpty()) {
                    leastTempEntity.value = tempList[0]
                } else {
                    leastTempEntity.value = null
                }
                tempData.value = data[3]

            }
        }
    }
}
