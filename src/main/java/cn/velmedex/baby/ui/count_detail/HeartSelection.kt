/*
 * Reads one heart record off the main thread, then shows its time and value through the view model
 * on the UI thread.
 */
package cn.velmedex.baby.ui.count_detail

import cn.velmedex.baby.db.MyDatabase
import kotlinx.coroutines.experimental.CommonPool
import kotlinx.coroutines.experimental.android.UI
import kotlinx.coroutines.experimental.launch
import kotlinx.coroutines.experimental.withContext

suspend fun heartSelection(model: CountDetailViewModel, selectIndex: Int) {
    withContext(CommonPool) {
        // Loads every row before indexing, so a selectIndex outside the list throws
        // IndexOutOfBoundsException.
        val heartEntity = MyDatabase.getInstance(model.getApplication()).heartDao.findAll()[selectIndex]
        launch(UI) {
            // Each !! throws NullPointerException when that field is null.
            model.time.value = model.createTimeStr(heartEntity.year!!, heartEntity.month!!, heartEntity.day!!, heartEntity.hour!!, heartEntity.minute!!)
            model.value.value = heartEntity.value!!.toString()
        }
    }
}
