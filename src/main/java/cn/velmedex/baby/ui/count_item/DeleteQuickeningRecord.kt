package cn.velmedex.baby.ui.count_item

import cn.velmedex.baby.db.MyDatabase
import cn.velmedex.baby.event.CloseSelf
import cn.velmedex.baby.utils.RxBus

/**
 * Deletes the fetal-movement record at position in findAll() order, then posts CloseSelf.
 */
internal fun deleteQuickeningRecord(model: CountItemViewModel, position: Int) {
    MyDatabase.getInstance(model.getApplication()).quickeningDao.run {
        delete(findAll()[position])
        RxBus.get().post(CloseSelf())
    }
}
