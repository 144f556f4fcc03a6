/*
 * Looks up nutrition records by name in the app database off the main thread and publishes the
 * result through the data LiveData. setNull clears that LiveData.
 */
package cn.velmedex.baby.ui.nutrition

import android.app.Application
import android.arch.lifecycle.MutableLiveData

import cn.velmedex.baby.db.MyDatabase
import cn.velmedex.baby.db.nutrition.NutritionEntity
import cn.velmedex.baby.ui.BaseAndroidViewModel

import kotlinx.coroutines.experimental.Deferred
import kotlinx.coroutines.experimental.Dispatchers
import kotlinx.coroutines.experimental.GlobalScope
import kotlinx.coroutines.experimental.Job
import kotlinx.coroutines.experimental.async
import kotlinx.coroutines.experimental.launch

/**
 * 营养成分ViewModel
 * @property data MutableLiveData<List<NutritionEntity>?>
 */
class NutritionViewModel(app: Application) : BaseAndroidViewModel(app) {
    val data: MutableLiveData<List<NutritionEntity>?> = MutableLiveData()

    /**
     * 查询
     * @param name String
     */
    fun find(name: String): Deferred<Job> {
        // The query runs in a GlobalScope coroutine on the default dispatcher. The nested launch
        // moves the LiveData write to the main thread, and the returned Deferred completes with
        // that inner Job.
        return GlobalScope.async {
            val list = MyDatabase.getInstance(getApplication()).nutritionDao.findByName(name)
            launch(Dispatchers.Main) {
                data.value = list
            }
        }
    }

    /**
     * 重置
     */
    fun setNull() {
        // This writes with setValue, so it must be called on the main thread.
        data.value = null
    }
}
