/*
 * Counts taps during a countdown timer and saves the session to the database. The timer counts
 * down from 60:00, one step per second, and stops at zero. Taps count only when they are more than
 * five minutes apart. The countdown lives in costTime as [seconds, minutes], the tap count in
 * recordTimes, and the time of the last counted tap in lastRecordTime. saveData turns what is left
 * of the countdown into elapsed time.
 */
package cn.velmedex.baby.ui.quickening

import android.app.Application
import android.arch.lifecycle.MutableLiveData
import cn.velmedex.baby.db.MyDatabase
import cn.velmedex.baby.event.QuickeningTipEvent
import cn.velmedex.baby.db.quickening.QuickeningEntity
import cn.velmedex.baby.ui.BaseAndroidViewModel
import cn.velmedex.baby.utils.RxBus
import java.util.Timer
import kotlin.concurrent.timer
import kotlinx.coroutines.experimental.Dispatchers
import kotlinx.coroutines.experimental.GlobalScope
import kotlinx.coroutines.experimental.launch
import org.threeten.bp.LocalDateTime

class QuickeningViewModel(app: Application) : BaseAndroidViewModel(app) {

    internal var mTimer: Timer? = null
    val recordTimes = MutableLiveData<Int>()
    val costTime = MutableLiveData<List<Int>>() //[0]秒 [1]分钟


    /**
     * Epoch seconds of the last counted tap; 0 lets the next tap always count.
     */
    private var lastRecordTime: Long = 0


    fun startRecord() {
        // Cancel any running timer first so two timers never both decrement the countdown.
        mTimer?.cancel()
        // Ticks start at once and repeat every 1000 ms on a non-daemon thread. Each tick hops to
        // the main dispatcher because LiveData.value must be set on the main thread.
        mTimer = timer("quickening timer task", false, 0, period = 1000) {
            GlobalScope.launch(Dispatchers.Main) {
                val cost = costTime.value
                // On the first tick with no value yet, the countdown is set to [0, 60] instead of
                // being decremented.
                if (cost == null || cost.isEmpty()) {
                    val recordCostTime = arrayListOf<Int>()
                    recordCostTime.add(0)
                    recordCostTime.add(60)
                    costTime.value = recordCostTime
                } else {
                    val temp = arrayListOf<Int>()
                    val second = cost[0]
                    val minute = cost[1]

                    when {
                        // At [0, 0] the countdown stays at zero and the timer cancels itself.
                        second == 0 && minute == 0 -> {
                            //停止计时
                            temp.add(0)
                            temp.add(0)
                            costTime.value = temp
                            mTimer?.cancel()
                        }
                        // For example, [0, 45] becomes [59, 44].
                        second == 0 -> {
                            //秒为0，分钟-1
                            temp.add(59)
                            temp.add(minute - 1)
                            costTime.value = temp
                        }
                        else -> {
                            //秒-1 分钟保持不变
                            temp.add(second - 1)
                            temp.add(minute)
                            costTime.value = temp
                        }
                    }

                }

            }
        }
    }

    /**
     * Clears the count and the last-tap time, restores the full countdown and stops the timer.
     */
    fun resetTime() {
        recordTimes.value = 0
        val recordCostTime = arrayListOf<Int>()
        recordCostTime.add(0)
        recordCostTime.add(60)
        costTime.value = recordCostTime
        lastRecordTime = 0
        mTimer?.cancel()
    }

    fun addCount() {
        val currentTime = System.currentTimeMillis() / 1000
        // A gap must be strictly over 300 seconds to count.
        if (currentTime - lastRecordTime > 5 * 60) {
            //两次胎动时间间隔大于五分钟，记录
            val value = recordTimes.value
            if (value == null) {
                recordTimes.value = 1
            } else {
                recordTimes.value = value + 1
            }
            lastRecordTime = currentTime
        } else {
            //两次胎动时间间隔小于五分钟，提示不进入记录
            val left = 5 * 60 - (currentTime - lastRecordTime)
            RxBus.get().post(QuickeningTipEvent(left.toInt()))
        }
    }

    fun saveData() {
        // Runs on the default dispatcher, so the database insert stays off the main thread.
        GlobalScope.launch {
            val dao = MyDatabase.getInstance(getApplication<Application>())
                    .quickeningDao
            val localDateTime = LocalDateTime.now()
            val years = localDateTime.year
            val months = localDateTime.monthValue
            val days = localDateTime.dayOfMonth
            val hours = localDateTime.hour
            val minutes = localDateTime.minute
            // costTime holds [seconds, minutes] of a countdown that starts at [0, 60], so elapsed
            // time is 60:00 minus what is left; e.g. [30, 45] gives 14 minutes and 30 seconds.
            val costMinute = (3600 - costTime.value!![1] * 60 - costTime.value!![0]) / 60
            // [30, 45] gives 30; a seconds value of 0 gives (60 - 0) % 60 = 0.
            val costSecond = (60 - costTime.value!![0]) % 60
            val data = QuickeningEntity().apply {
                year = years
                month = months
                day = days
                hour = hours
                minute = minutes
                cost_minute = costMinute
                cost_second = costSecond
                // This stays null if no tap was ever counted or reset.
                count = recordTimes.value
            }


            dao.insert(data)
        }


    }

    /**
     * 减少一次记录
     */
    fun reduceOnce() {
        val value = recordTimes.value

        if (value != null) {
            if (value > 0) {
                recordTimes.value = value - 1
                // Clearing the last-tap time lets the next tap count at once.
                lastRecordTime = 0
            }
        }
    }

    override fun onCleared() {
        super.onCleared()
        // Stops the ticks once the view model is cleared.
        mTimer?.cancel()
    }
}
