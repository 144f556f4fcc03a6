/*
 * Reads the record at the given position on a background pool, builds its time string through the
 * view model, then posts the time and value to the view model on the UI thread.
 */
package cn.velmedex.baby.ui.count_item

import android.app.Application
import cn.velmedex.baby.db.MyDatabase
import kotlinx.coroutines.experimental.CommonPool
import kotlinx.coroutines.experimental.android.UI
import kotlinx.coroutines.experimental.launch
import kotlinx.coroutines.experimental.withContext

/**
 * 给viewModel的time和value赋值：取第position条记录的时间和值
 */
internal class GetInfoJob(private val model: CountItemViewModel,
                          private val position: Int) {

    suspend fun run() = withContext(CommonPool) {
        val context = model.getApplication<Application>()
        val db = MyDatabase.getInstance(context)
        // Loads the whole list and then indexes it, so a position outside the list throws an
        // exception.
        val temp = db.tempDao.findAll()[position]
        val year = temp.year!!
        val month = temp.month!!
        val day = temp.day!!
        val hour = temp.hour!!
        val minute = temp.minute!!
        val time = model.createTimeStr(year, month, day, hour, minute)
        val str = "${temp.value}"
        launch(UI) {
            model.time.value = time
            model.value.value = str
        }
    }
}
