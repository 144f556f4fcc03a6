/*
 * Reads one weight record on a background pool, then sets the view model's time and value text on
 * the UI thread.
 */
package cn.velmedex.baby.ui.count_detail

import cn.velmedex.baby.db.MyDatabase
import kotlinx.coroutines.experimental.CommonPool
import kotlinx.coroutines.experimental.android.UI
import kotlinx.coroutines.experimental.launch
import kotlinx.coroutines.experimental.withContext

suspend fun weightSelection(model: CountDetailViewModel, selectIndex: Int) {
    withContext(CommonPool) {
        // The whole table is fetched and then indexed, so an out-of-range selectIndex throws
        // IndexOutOfBoundsException.
        val weightEntity = MyDatabase.getInstance(model.getApplication()).weightDao.findAll()[selectIndex]
        launch(UI) {
            // Any null date, time or value field makes its !! throw.
            model.time.value = model.createTimeStr(weightEntity.year!!, weightEntity.month!!, weightEntity.day!!, weightEntity.hour!!, weightEntity.minute!!)
            model.value.value = weightEntity.value!!.toString()
        }
    }
}
