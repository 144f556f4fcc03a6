/*
 * Holds the picked last-period date and cycle length, and mirrors both into one calculator map so
 * a single observer can derive the due date.
 */
package cn.velmedex.baby.ui.initTwo

import android.arch.lifecycle.MutableLiveData

import cn.velmedex.baby.ui.BaseViewModel

import org.threeten.bp.LocalDate

class InitTwoViewModel : BaseViewModel() {
    val leastYiMaTime = MutableLiveData<LocalDate>()
    val interval = MutableLiveData<Int>()

    val calculator = MutableLiveData<Map<String, Any>>()

    init {
        // Seeding a 28-day interval keeps calculator non-null, which the `!!` in both setters
        // relies on.
        calculator.value = hashMapOf<String, Any>(Pair("interval", 28))
    }

    fun setLeastYiMaTime(year: Int, month: Int, day: Int) {
        val time = LocalDate.of(year, month, day)
        leastYiMaTime.value = time

        // The map is copied and reassigned so observers receive a new value and fire.
        val cal = calculator.value!!.toMutableMap()
        cal["time"] = time
        calculator.value = cal
    }

    fun setInterval(day: Int) {
        interval.value = day
        val cal = calculator.value!!.toMutableMap()
        cal["interval"] = day
        calculator.value = cal
    }
}
