/*
 * Reads the quickening record at a list position on a pool thread, formats its time, then sets the
 * time and count fields from a UI coroutine.
 */
package cn.velmedex.baby.ui.count_item

import cn.velmedex.baby.db.MyDatabase
import kotlinx.coroutines.experimental.CommonPool
import kotlinx.coroutines.experimental.launch
import kotlinx.coroutines.experimental.withContext
import kotlinx.coroutines.experimental.android.UI

//多线程
suspend fun CountItemViewModel.loadQuickeningInfo(position: Int) {
    withContext(CommonPool) {
        // The position must index an existing row, and all five time fields must be non-null.
        val entity = MyDatabase.getInstance(getApplication()).quickeningDao.findAll()[position]
        val timeStr = createTimeStr(entity.year!!, entity.month!!, entity.day!!, entity.hour!!, entity.minute!!)
        launch(UI) {
            time.value = timeStr
            value.value = entity.count.toString()
        }
    }
}
