/*
 * Keeps the settings screen's values in LiveData and loads or saves them. Height, weight and
 * birthday are stored as strings in the default MMKV store, while the expected date is read from
 * and written to the database's expected record. Each get method reads on CommonPool and then
 * posts the result on UI. Each set method updates its LiveData at once and then writes in the
 * background. Some of the launched jobs are added to mJobContainer.
 */
package cn.velmedex.baby.ui.setting

import android.app.Application
import android.arch.lifecycle.MutableLiveData
import cn.velmedex.baby.db.MyDatabase
import cn.velmedex.baby.db.expected.ExpectedEntity
import cn.velmedex.baby.ui.BaseAndroidViewModel
import com.tencent.mmkv.MMKV
import kotlinx.coroutines.experimental.CommonPool
import kotlinx.coroutines.experimental.android.UI
import kotlinx.coroutines.experimental.launch
import kotlinx.coroutines.experimental.withContext

class SettingViewModel(app: Application) : BaseAndroidViewModel(app) {

    /**
     * Mirrors the stored expected record and is filled only by getExpectTime.
     */
    val expectTime = MutableLiveData<ExpectedEntity>()

    /**
     * Holds year, month and day as the user picked them, in that order. It changes even when no
     * stored record exists to update.
     */
    val expectSettingTime = MutableLiveData<List<Int>>()


    val birthday = MutableLiveData<String>()

    val weight = MutableLiveData<String>()

    val height = MutableLiveData<String>()


    fun getHeight() {
        launch {
            withContext(CommonPool) {
                // An unset key gives the empty-string default, so observers can receive "" instead
                // of null.
                val heightStr = MMKV.defaultMMKV().getString("height", "")
                launch(UI) {
                    height.value = heightStr
                }
            }
        }
    }

    fun setHeight(h: String){
        height.value = h
        saveHeight(h)
    }

    private fun saveHeight(h: String) {
        launch {
            MMKV.defaultMMKV().putString("height",h)
        }
    }


    fun getWeight() {
        launch {
            withContext(CommonPool){
                val temp = MMKV.defaultMMKV().getString("weight", "")
                launch (UI){
                    weight.value = temp
                }
            }
        }
    }


    private fun  saveWeight(w: String){
        launch {
            withContext(CommonPool) {
                MMKV.defaultMMKV().putString("weight", w)
            }
        }
    }


    /**
     * Joins the two parts with a dot without padding, so 3 and 5 give "3.5" while 3 and 50 give
     * "3.50".
     */
    fun setWeight(intValue: Int, floatValue: Int) {
        val w = "$intValue.$floatValue"
        weight.value = w
        saveWeight(w)
    }


    fun getExpectTime() {
        val job = launch {
            withContext(CommonPool) {
                val info = MyDatabase.getInstance(getApplication()).expectedDao.getExpectedInfo()
                // If no record exists, nothing is posted and expectTime keeps its earlier value.
                if (info != null) {
                    launch(UI) {
                        expectTime.value = info
                    }
                }
            }
        }
        mJobContainer.add(job)
    }

    fun setSettingExpectTime(year: Int, month: Int, day: Int) {
        expectSettingTime.value = listOf(year, month, day)
        updateExpectTime(year, month, day)
    }

    private fun updateExpectTime(year: Int, month: Int, day: Int) {
        val job = launch {
            withContext(CommonPool) {
                val dao = MyDatabase.getInstance(getApplication()).expectedDao
                val info = dao.getExpectedInfo()
                // Only an existing record is changed, and none is inserted when it is missing.
                if (info != null) {
                    info.expectedYear = year
                    info.expectedMonth = month
                    info.expectedDay = day
                    dao.update(info)
                }
            }
        }
        mJobContainer.add(job)
    }

    fun getBirthDay() {
        val job = launch {
            withContext(CommonPool) {
                val b = MMKV.defaultMMKV().getString("birthday", "")
                launch(UI) {
                    birthday.value = b
                }
            }
        }
        mJobContainer.add(job)
    }

    fun setBirthday(year: Int, month: Int, day: Int) {
        // The parts are used as passed, so year 2, month 3 and day 4 give "2年3月4日"; the caller
        // decides how months are numbered.
        val b = "${year}年${month}月${day}日"
        birthday.value = b
        saveBirthDay(b)
    }

    private fun saveBirthDay(birthday: String) {
        val job = launch {
            withContext(CommonPool) {
                MMKV.defaultMMKV().putString("birthday", birthday)
            }
        }
        mJobContainer.add(job)

    }
}
