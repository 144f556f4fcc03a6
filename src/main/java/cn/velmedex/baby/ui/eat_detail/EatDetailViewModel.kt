/*
 * Runs record queries and picks a title on a background coroutine, then publishes the results
 * through LiveData. Each method starts a GlobalScope async block and hands the final assignment to
 * a Main-dispatcher coroutine. Both queries write the same `data` field, so the query that
 * finishes last sets the list.
 */
package cn.velmedex.baby.ui.eat_detail

import android.app.Application
import android.arch.lifecycle.MutableLiveData

import cn.velmedex.baby.db.MyDatabase
import cn.velmedex.baby.db.eat_info.EatInfoEntity
import cn.velmedex.baby.ui.BaseAndroidViewModel

import kotlinx.coroutines.experimental.Deferred
import kotlinx.coroutines.experimental.Dispatchers
import kotlinx.coroutines.experimental.GlobalScope
import kotlinx.coroutines.experimental.Job
import kotlinx.coroutines.experimental.async
import kotlinx.coroutines.experimental.launch

class EatDetailViewModel(app: Application) : BaseAndroidViewModel(app) {

    val title = MutableLiveData<String>()

    val data = MutableLiveData<List<EatInfoEntity>>()

    /**
     * Types 0 to 11 map to fixed labels; any other value, including negatives, gets the fallback
     * label. The Deferred returns the Main-thread Job, so completing it does not mean the title is
     * set yet.
     */
    fun setUpTitle(type: Int): Deferred<Job> = GlobalScope.async {
        val name = when (type) {
            0 -> "主食"
            1 -> "蔬菜"
            2 -> "水果"
            3 -> "零食"
            4 -> "肉蛋禽"
            5 -> "饮品"
            6 -> "豆/奶制品"
            7 -> "菜肴"
            8 -> "水产海鲜"
            9 -> "调味品"
            10 -> "坚果"
            11 -> "补品草药"
            else -> "搜一下"
        }
        // LiveData.value must be set on the main thread.
        launch(Dispatchers.Main) {
            title.value = name
        }
    }


    fun getDataByType(type: Int): Deferred<Unit> = GlobalScope.async {
        val list = getApplication<Application>().let {
            MyDatabase.getInstance(it).eatInfoDao.findRecordByType(type)
        }
        // An empty result leaves `data` as it was, so observers keep the previous list.
        if (list.isNotEmpty()) {
            launch(Dispatchers.Main) {
                data.value = list
            }
        }
    }


    /**
     * Works like getDataByType but filters by name, with the same empty-list rule.
     */
    fun getDataByName(name: String): Deferred<Unit> = GlobalScope.async {
        val list = getApplication<Application>().let {
            MyDatabase.getInstance(it).eatInfoDao.findRecordByName(name)
        }
        if (list.isNotEmpty()) {
            launch(Dispatchers.Main) {
                data.value = list
            }
        }
    }


}
