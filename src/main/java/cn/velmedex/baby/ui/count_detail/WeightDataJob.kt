/*
 * Same flow as the temperature job but reading weightDao: records are loaded on the CommonPool,
 * mapped to month/day DataSets and published on the UI thread.
 */
package cn.velmedex.baby.ui.count_detail

import android.app.Application
import cn.velmedex.baby.db.MyDatabase
import cn.velmedex.baby.view.chart.DataSet
import kotlinx.coroutines.experimental.CommonPool
import kotlinx.coroutines.experimental.android.UI
import kotlinx.coroutines.experimental.launch
import kotlinx.coroutines.experimental.withContext

internal suspend fun CountDetailViewModel.weightDataJob() {
    withContext(CommonPool) {
        val tempList = MyDatabase.getInstance(getApplication<Application>()).weightDao.findAll()
        val dataList = mutableListOf<DataSet>()
        tempList.forEach {
            dataList.add(DataSet("${it.month}/${it.day}", it.value!!.toFloat()))
        }
        launch(UI) {
            _data.value = dataList
            if (dataList.isNotEmpty())
                // This job passes 1 as the first argument, where the temperature job passes 3.
                setSelectPosition(1, 0)
        }
    }
}
