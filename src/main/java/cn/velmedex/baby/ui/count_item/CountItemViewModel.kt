/*
 * Loads or deletes a single heart, weight, quickening or temperature record, picked by a type code
 * and the record's index, on CommonPool coroutines. Each launched Job is added to mJobContainer
 * from the base class. Loading and the temperature delete are handed to job objects that are given
 * this ViewModel, while the other deletes call the DAO directly. After such a DAO delete, a
 * CloseSelf event is posted on RxBus. createTimeStr builds a date-time string with zero-padded
 * fields.
 */
package cn.velmedex.baby.ui.count_item

import android.app.Application
import android.arch.lifecycle.MutableLiveData

import cn.velmedex.baby.db.MyDatabase
import cn.velmedex.baby.event.CloseSelf
import cn.velmedex.baby.ui.BaseAndroidViewModel
import cn.velmedex.baby.utils.RxBus

import kotlinx.coroutines.experimental.CommonPool
import kotlinx.coroutines.experimental.launch
import kotlinx.coroutines.experimental.withContext

class CountItemViewModel(app: Application) : BaseAndroidViewModel(app) {

    /*数据项*/
    val value: MutableLiveData<String> = MutableLiveData()

    /*数据值 间隔*/
    val interval: MutableLiveData<String> = MutableLiveData()

    /*数据点记录时间*/
    val time: MutableLiveData<String> = MutableLiveData()

    /**
     * Type uses the same codes as deleRecord; any other value launches nothing and adds no job.
     */
    fun getInfo(
        type: Int,
        position: Int
    ) {
        when (type) {
            0 -> {
                val job = launch(CommonPool) {
                    HeartInfoJob(this@CountItemViewModel, position)()
                }
                mJobContainer.add(job)
            }
            1 -> {
                val job = launch(CommonPool) {
                    loadWeightInfo(position)
                }
                mJobContainer.add(job)
            }
            2 -> {
                val job = launch(CommonPool) {
                    loadQuickeningInfo(position)
                }
                mJobContainer.add(job)
            }
            3 -> {
                val job = launch(CommonPool) {
                    GetInfoJob(this@CountItemViewModel, position).run()
                }
                mJobContainer.add(job)
            }
            else -> {
            }
        }
    }

    /**
     * The work runs inside IntervalJob; this method just launches it and keeps the Job.
     */
    fun getInterval() {
        val job = launch(CommonPool) {
            IntervalJob(this@CountItemViewModel).run()
        }
        mJobContainer.add(job)
    }


    /**
     * For (2018, 3, 7, 9, 5) the result is "2018-03-07 9:05", because the hour is never padded.
     */
    internal fun createTimeStr(
        year: Int,
        month: Int,
        day: Int,
        hour: Int,
        minute: Int
    ) = buildString {
        append(year)
        append("-")
        // Only values 0 to 9 get a leading zero, so 12 stays "12" and -1 stays "-1".
        append(if (month < 0 || 9 < month) month else "0$month")
        append("-")
        append(if (day < 0 || 9 < day) day else "0$day")
        append(" ")
        append(hour)
        append(":")
        append(if (minute < 0 || 9 < minute) minute else "0$minute")
    }

    fun deleRecord(type: Int, position: Int) {
        // Types 0, 1, 2 and 3 select the heart, weight, quickening and temperature tables.
        when (type) {
            0 -> {
                val job = launch(CommonPool) {
                    withContext(CommonPool) {
                        MyDatabase.getInstance(getApplication<Application>()).heartDao.run {
                            // The whole table is loaded and position indexes that list, so
                            // position must be below its size, and the list's order decides which
                            // row is removed.
                            delete(findAll()[position])
                            /*
                            * 窗口自动关闭
                            * */
                            RxBus.get().post(CloseSelf())
                        }
                    }
                }
                mJobContainer.add(job)
            }
            1 -> {
                val job = launch(CommonPool) {
                    withContext(CommonPool) {
                        MyDatabase.getInstance(getApplication<Application>()).weightDao.run {
                            delete(findAll()[position])
                            // CloseSelf is posted only after delete returns, so if the delete
                            // throws, no event is sent.
                            RxBus.get().post(CloseSelf())
                        }
                    }
                }
                mJobContainer.add(job)
            }
            2 -> {
                val job = launch(CommonPool) {
                    withContext(CommonPool) {
                        MyDatabase.getInstance(getApplication<Application>()).quickeningDao.run {
                            delete(findAll()[position])
                            /*
                            * 窗口自动关闭
                            * */
                            RxBus.get().post(CloseSelf())
                        }
                    }
                }
                mJobContainer.add(job)
            }
            3 -> {
                val job = launch(CommonPool) {
                    // Unlike the other branches, this delete runs in TemperatureDeleteJob rather
                    // than through a DAO here.
                    TemperatureDeleteJob(this@CountItemViewModel, position)()
                }
                mJobContainer.add(job)
            }
            else -> {
            }
        }
    }
}
