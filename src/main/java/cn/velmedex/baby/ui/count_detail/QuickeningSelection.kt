package cn.velmedex.baby.ui.count_detail

import cn.velmedex.baby.db.MyDatabase
import kotlinx.coroutines.experimental.CommonPool
import kotlinx.coroutines.experimental.android.UI
import kotlinx.coroutines.experimental.launch
import kotlinx.coroutines.experimental.withContext

// Loads the selected quickening record off the main thread, then shows its time and cost on the UI thread
fun CountDetailViewModel.quickeningSelection(selectIndex: Int) = launch {
    // The whole table is loaded, then indexed, so an out-of-range selectIndex throws
    // IndexOutOfBoundsException.
    withContext(CommonPool) {
        val entity = MyDatabase.getInstance(getApplication()).quickeningDao.findAll()[selectIndex]

        launch(UI) {
            // LiveData value must be set on the main thread, hence launch(UI); a null field throws
            // here.
            time.value = createTimeStr(entity.year!!, entity.month!!, entity.day!!, entity.hour!!, entity.minute!!)
            value.value = entity.cost_minute!!.toString()
        }
    }
}
