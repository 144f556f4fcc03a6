/*
 * Works out how far the pregnancy has progressed from the stored expected date on a background
 * pool, then posts the label to the view model's interval on the UI thread.
 */
package cn.velmedex.baby.ui.count_item

import android.app.Application
import cn.velmedex.baby.db.MyDatabase
import kotlinx.coroutines.experimental.CommonPool
import kotlinx.coroutines.experimental.android.UI
import kotlinx.coroutines.experimental.launch
import kotlinx.coroutines.experimental.withContext
import org.threeten.bp.LocalDate
import org.threeten.bp.temporal.ChronoUnit

/**
 * 给viewModel#interval赋值：由预产期推算出的已怀孕周数和天数
 */
internal class IntervalJob(private val model: CountItemViewModel) {

    suspend fun run() = withContext(CommonPool) {
        val context = model.getApplication<Application>()
        val db = MyDatabase.getInstance(context)
        val expectedInfo = db.expectedDao.getExpectedInfo()!!
        val expectedYear = expectedInfo.expectedYear
        val expectedMonth = expectedInfo.expectedMonth
        val expectedDay = expectedInfo.expectedDay
        // The start date is 40 weeks before the expected date; each !! throws if there is no info
        // or a date part is missing.
        val lastPeriodDate = LocalDate.of(expectedYear!!, expectedMonth!!, expectedDay!!).minusWeeks(40)
        val today = LocalDate.now()
        val weeks = ChronoUnit.DAYS.between(lastPeriodDate, today) / 7
        val rmDays = ChronoUnit.DAYS.between(lastPeriodDate, today) % 7
        // For example, 23 days gives 3 weeks and 2 days, 5 days shows days only, and 21 days shows
        // weeks only.
        val interval = when {
            weeks.toInt() == 0 -> "怀孕${rmDays}天"
            rmDays.toInt() == 0 -> "怀孕${weeks}周"
            else -> "怀孕${weeks}周+${rmDays}天"
        }

        launch(UI) {
            model.interval.value = interval
        }
    }
}
