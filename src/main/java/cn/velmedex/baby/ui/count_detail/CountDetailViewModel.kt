/*
 * Reads every stored record of one kind (heart, weight, quickening or temperature) on a background
 * pool and turns each row into a chart DataSet labelled month/day. It then posts the list to _data
 * on the UI thread. When the list is not empty, it selects the first point through
 * setSelectPosition, whose helpers fill time and value for that row. Every coroutine started here
 * is added to mJobContainer from the base class.
 */
package cn.velmedex.baby.ui.count_detail

import android.app.Application
import android.arch.lifecycle.LiveData
import android.arch.lifecycle.MutableLiveData

import cn.velmedex.baby.db.MyDatabase
import cn.velmedex.baby.ui.BaseAndroidViewModel
import cn.velmedex.baby.view.chart.DataSet

import kotlinx.coroutines.experimental.CommonPool
import kotlinx.coroutines.experimental.launch
import kotlinx.coroutines.experimental.withContext
import kotlinx.coroutines.experimental.android.UI

class CountDetailViewModel(app: Application) : BaseAndroidViewModel(app) {
    val value = MutableLiveData<String>()
    val time = MutableLiveData<String>()

    internal val _data = MutableLiveData<List<DataSet>>()
    /**
     * Callers get a read-only view; only this class and its job files write _data.
     */
    val data: LiveData<List<DataSet>>
        get() = _data

    fun getHeartData() {
        val job = launch(CommonPool) {
            withContext(CommonPool) {
                val list: MutableList<DataSet> = mutableListOf()
                MyDatabase.getInstance(getApplication()).heartDao.findAll().forEach {
                    // No zero padding here, so month 3 and day 7 give the label "3/7", unlike the
                    // padded text from createTimeStr.
                    val label = "${it.month}/${it.day}"
                    val value = it.value!!.toFloat()
                    list += DataSet(label, value)
                }
                // LiveData.value may only be set on the main thread, so the result is posted from
                // a UI coroutine rather than from the pool.
                launch(UI) {
                    _data.value = list
                    // Selection index 0 is requested only for a non-empty list, because the
                    // selection reads that row from the same table.
                    if (list.isNotEmpty()) {
                        setSelectPosition(0, 0)
                    }
                }
            }
        }
        mJobContainer += (job)
    }

    fun getWeightData() {
        val job = launch(CommonPool) {
            // Unlike the heart loader, this one returns the list out of withContext and posts it
            // from the outer coroutine; what reaches _data is the same.
            val dst = withContext(CommonPool) {
                val list: MutableList<DataSet> = mutableListOf()
                MyDatabase.getInstance(getApplication()).weightDao.findAll().forEach {
                    val label = "${it.month}/${it.day}"
                    val value = it.value!!.toFloat()
                    list += DataSet(label, value)
                }
                return@withContext list
            }
            launch(UI) {
                _data.value = dst
                if (dst.isNotEmpty()) {
                    // Type 1 tells setSelectPosition to read the selected point from the weight
                    // table.
                    setSelectPosition(1, 0)
                }
            }
        }
        mJobContainer += (job)
    }

    fun getQuickeningData() {
        val job = launch(CommonPool) {
            withContext(CommonPool) {
                val list: MutableList<DataSet> = mutableListOf()
                MyDatabase.getInstance(getApplication()).quickeningDao.findAll().forEach {
                    val label = "${it.month}/${it.day}"
                    // Quickening rows plot cost_minute rather than a value field.
                    val value = it.cost_minute!!.toFloat()
                    list += DataSet(label, value)
                }
                launch(UI) {
                    _data.value = list
                    if (list.isNotEmpty()) {
                        // Type 2 routes the selection to quickeningSelection.
                        setSelectPosition(2, 0)
                    }
                }
            }
        }
        mJobContainer += (job)
    }

    fun getTemperatureData() {
        val job = launch(CommonPool) {
            val dst = withContext(CommonPool) {
                val list: MutableList<DataSet> = mutableListOf()
                MyDatabase.getInstance(getApplication()).tempDao.findAll().forEach {
                    val label = "${it.month}/${it.day}"
                    val value = it.value!!.toFloat()
                    list += DataSet(label, value)
                }
                return@withContext list
            }
            launch(UI) {
                _data.value = dst
                if (dst.isNotEmpty()) {
                    // Type 3 routes the selection to temperatureSelection.
                    setSelectPosition(3, 0)
                }
            }
        }
        mJobContainer += (job)
    }


    /**
     * Type picks the table: 0 heart, 1 weight, 2 quickening, 3 temperature; any other value posts
     * nothing. selectIndex indexes that table's findAll() list, and the row's fields fill time and
     * value.
     */
    fun setSelectPosition(type: Int, selectIndex: Int) {

        // For types 0 and 1 the job is launched here and the view model is passed in. For types 2
        // and 3 the helper builds and returns its own job. Either way, the job goes into
        // mJobContainer.
        when (type) {
            0 -> {
                val job = launch(CommonPool) {
                    heartSelection(this@CountDetailViewModel, selectIndex)
                }
                mJobContainer += (job)
            }
            1 -> {
                val job = launch(CommonPool) {
                    weightSelection(this@CountDetailViewModel, selectIndex)
                }
                mJobContainer += (job)
            }
            2 -> {
                val job = quickeningSelection(selectIndex)
                mJobContainer += (job)
            }

            3 -> {
                val job = temperatureSelection(selectIndex)
                mJobContainer += (job)
            }
        }
    }

    /**
     * Builds "year-MM-DD H:mm" text. Month, day and minute below 10 get a leading zero, but the
     * hour does not. For example, month 3, day 5, hour 9 and minute 7 give "-03-05 9:07" after the
     * year.
     */
    internal fun createTimeStr(
        year: Int, month: Int, day: Int, hour: Int, minute: Int
            ) : String {
        return (
                "${year}" +
                        "-" +
                        "${if (month in 0..9) "0$month" else "$month"}" +
                        "-" +
                        "${if (day in 0..9) "0$day" else "$day"}" +
                        " ${hour}:" +
                        (if (minute in 0..9) "0$minute" else "$minute")

                )
    }

}
