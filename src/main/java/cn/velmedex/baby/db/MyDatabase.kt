/*
 * Defines the app's Room database of eight tables, stored under the name "fover", and hands out
 * one shared instance through getInstance. The first time the database file is created, a
 * coroutine seeds it: key/value text from one raw resource goes into MMKV, and rows from twelve
 * eating-advice files and one nutrition file go into their tables. The insert helpers fetch the
 * database through getInstance again, so they depend on the singleton already being set.
 */
package cn.velmedex.baby.db

import android.arch.persistence.db.SupportSQLiteDatabase
import android.arch.persistence.room.Database
import android.arch.persistence.room.Room
import android.arch.persistence.room.RoomDatabase
import android.content.Context

import cn.velmedex.baby.R
import cn.velmedex.baby.app.MyApplication
import cn.velmedex.baby.db.eat_info.EatInfoDao
import cn.velmedex.baby.db.eat_info.EatInfoEntity
import cn.velmedex.baby.db.eat_record.EatRecordDao
import cn.velmedex.baby.db.eat_record.EatRecordEntity
import cn.velmedex.baby.db.expected.ExpectedDao
import cn.velmedex.baby.db.expected.ExpectedEntity
import cn.velmedex.baby.db.heart.HeartDao
import cn.velmedex.baby.db.heart.HeartEntity
import cn.velmedex.baby.db.nutrition.NutritionDao
import cn.velmedex.baby.db.nutrition.NutritionEntity
import cn.velmedex.baby.db.quickening.QuickeningDao
import cn.velmedex.baby.db.quickening.QuickeningEntity
import cn.velmedex.baby.db.temp.TempDao
import cn.velmedex.baby.db.temp.TempEntity
import cn.velmedex.baby.db.weight.WeightDao
import cn.velmedex.baby.db.weight.WeightEntity

import com.tencent.mmkv.MMKV

import java.io.InputStreamReader

import kotlinx.coroutines.experimental.Deferred
import kotlinx.coroutines.experimental.GlobalScope
import kotlinx.coroutines.experimental.async
import kotlinx.coroutines.experimental.launch

@Database(entities = arrayOf(
        ExpectedEntity::class,
        TempEntity::class,
        WeightEntity::class,
        HeartEntity::class,
        QuickeningEntity::class,
        EatRecordEntity::class,
        EatInfoEntity::class,
        NutritionEntity::class
),
        version = 1)
abstract class MyDatabase : RoomDatabase() {
    abstract val expectedDao: ExpectedDao
    abstract val tempDao: TempDao
    abstract val weightDao: WeightDao
    abstract val heartDao: HeartDao
    abstract val quickeningDao: QuickeningDao
    abstract val eatRecordDao: EatRecordDao
    abstract val eatInfoDao: EatInfoDao
    abstract val nutritionDao: NutritionDao

    companion object {
        /**
         * Holds the single built database; it stays null until the first getInstance call.
         */
        private var sInstance: MyDatabase? = null
        /**
         * The lock stops two threads that call at the same time from each building their own
         * database.
         */
        @Synchronized
        fun getInstance(context: Context): MyDatabase {
            // 懒加载：
            if (sInstance == null) {
                // The application context is used, so the instance does not keep an Activity
                // alive.
                sInstance = Room.databaseBuilder(context.applicationContext, MyDatabase::class.java, "fover")
                        .addCallback(object : RoomDatabase.Callback() {
                            // Room only calls this when the database file is first created, so the
                            // seed data is written once per install and not on later launches.
                            override fun onCreate(db: SupportSQLiteDatabase) {
                                super.onCreate(db)
                                // 初始化数据：
                                GlobalScope.launch {
                                    // All three imports start before any await, so they run at the
                                    // same time; awaiting them in turn only waits for all three to
                                    // finish.
                                    val babySay = prepareBabySay()
                                    val eatInfo = prepareEatInfo()
                                    val nutrition = prepareNutritionInfo()
                                    babySay.await()
                                    eatInfo.await()
                                    nutrition.await()
                                }
                            }
                        })
                        .build()
            }
            // After the check above the field is always set, so this never throws.
            return sInstance!!
        }

        // 导入宝宝说：
        fun prepareBabySay(): Deferred<Unit> {
            return GlobalScope.async {
                val app = MyApplication.getInstance()!!
                val stream = app.resources.openRawResource(R.raw.b)
                // Every line, including a trailing empty one, must hold a colon or list[1] throws;
                // text after a second colon is dropped, so "a:b:c" stores key "a" with value "b".
                InputStreamReader(stream).readLines().forEach { line ->
                    // line 格式：key:value
                    val list = line.split(":")
                    val key = list[0]
                    val value = list[1]
                    MMKV.defaultMMKV().putString(key, value)
                }
                stream.close()
            }
        }

        // 导入饮食建议：
        fun prepareEatInfo(): Deferred<Unit> {
            return GlobalScope.async {
                // The position in this array becomes the type column, so reordering these files
                // changes the type given to their rows.
                val eatResources = arrayOf(
                        R.raw.eat0, R.raw.eat1, R.raw.eat2, R.raw.eat3, R.raw.eat4, R.raw.eat5,
                        R.raw.eat6, R.raw.eat7, R.raw.eat8, R.raw.eat9, R.raw.eat10, R.raw.eat11
                )
                // 数组下标即饮食类型：
                for (i in eatResources.indices) {
                    // Each launch is a child of the async block, so awaiting the Deferred waits
                    // for all twelve files.
                    launch {
                        addEatInfoToDatabase(i, eatResources[i])
                    }
                }
            }
        }

        internal fun addEatInfoToDatabase(type: Int, res: Int) {
            val app = MyApplication.getInstance()!!
            val stream = app.resources.openRawResource(res)
            // Empty lines are filtered out before parsing, so blank lines in the file add no rows.
            val lines = InputStreamReader(stream).readLines().filter { it.isNotEmpty() }
            lines.forEach { line: String ->
                val entity = EatInfoEntity()
                // line 格式：
                // 1. 'name'
                // 2. 'name,number' 子项
                val list = line.split(",")
                entity.name = list[0]
                entity.type = type
                // "apple" gives status 0 and "apple,2" gives 2; a second field other than 1 or 2,
                // or three or more fields, leaves the entity's default status.
                when (list.size) {
                    1 -> entity.eatStatus = 0
                    2 -> when (list[1]) {
                        "1" -> entity.eatStatus = 1
                        "2" -> entity.eatStatus = 2
                    }
                }
                // Each row is a separate insert.
                MyDatabase.getInstance(MyApplication.getInstance()!!).eatInfoDao.insert(entity)
            }
            stream.close()
        }

        // 导入营养数据：
        fun prepareNutritionInfo(): Deferred<Unit> {
            return GlobalScope.async {
                val app = MyApplication.getInstance()!!
                // The file is read fully before any line is handled, so closing the stream below
                // does not affect the launched inserts.
                val stream = app.resources.openRawResource(R.raw.food)
                InputStreamReader(stream).readLines().filter { it.isNotEmpty() }.forEach { line ->
                    launch {
                        // One coroutine per line means rows may land in any order.
                        insertNutritionData(line)
                    }
                }
                stream.close()
            }
        }

        internal fun insertNutritionData(str: String) {
            // line 格式：
            // 名称,蛋白质,脂肪,碳水化合物,热量,无机盐,钙,磷,铁
            val list = str.split(",")
            // Lines with fewer than nine fields are skipped and fields past the ninth are ignored;
            // values are stored as text, unconverted.
            if (list.size >= 9) {
                val entity = NutritionEntity()
                entity.name = list[0]
                entity.protein = list[1]
                entity.axunge = list[2]
                entity.carbohydrate = list[3]
                entity.calorie = list[4]
                entity.inorganic_salts = list[5]
                entity.calcium = list[6]
                entity.phosphorus = list[7]
                entity.iron = list[8]
                MyDatabase.getInstance(MyApplication.getInstance()!!).nutritionDao.insert(entity)
            }
        }
    }
}
