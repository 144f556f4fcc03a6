/*
 * Deletes the temperature record at a list position on a background pool, then posts a CloseSelf
 * event through RxBus.
 */
package cn.velmedex.baby.ui.count_item

import cn.velmedex.baby.db.MyDatabase
import cn.velmedex.baby.event.CloseSelf
import cn.velmedex.baby.utils.RxBus
import kotlinx.coroutines.experimental.CommonPool
import kotlinx.coroutines.experimental.withContext

internal class TemperatureDeleteJob(private val model: CountItemViewModel,
                                    private val position: Int)
{
    // 删除记录数据
    suspend operator fun invoke()
    {
        withContext(CommonPool)
        {
            val tempDao = MyDatabase.getInstance(model.getApplication()).tempDao

            // position selects from the full findAll list and must be within its size.
            val tempList = tempDao.findAll()
            tempDao.delete(tempList[position])

            RxBus.get().post(CloseSelf())
        }
    }
}
