/*
 * Reads one heart record on a background pool, formats its time via the view model, and sets the
 * model's time and value on the UI context.
 */
package cn.velmedex.baby.ui.count_item

import cn.velmedex.baby.db.MyDatabase
import kotlinx.coroutines.experimental.CommonPool
import kotlinx.coroutines.experimental.android.UI
import kotlinx.coroutines.experimental.launch
import kotlinx.coroutines.experimental.withContext

internal class HeartInfoJob(private val model: CountItemViewModel,
                            private val position: Int)
{
    // 从数据库查询出信息, 更新界面
    suspend operator fun invoke()
    {
        withContext(CommonPool)
        {
            // 从数据库查询出信息
            val entity = MyDatabase.getInstance(model.getApplication()).heartDao.findAll()[position]

            // Each !! throws if that date field is null.
            val timeStr = model.createTimeStr(entity.year!!, entity.month!!, entity.day!!,
                    entity.hour!!, entity.minute!!)

            // 更新界面
            launch(UI)
            {
                model.time.value = timeStr
                model.value.value = entity.value.toString()
            }
        }
    }
}
