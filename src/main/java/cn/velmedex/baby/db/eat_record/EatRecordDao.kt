/*
 * Room access for logged meals: insert one, or list all rows whose year, month and day columns all
 * match the given date.
 */
package cn.velmedex.baby.db.eat_record

import android.arch.persistence.room.Dao
import android.arch.persistence.room.Insert
import android.arch.persistence.room.Query

@Dao
interface EatRecordDao {
    @Insert
    fun insert(entity: EatRecordEntity)

    @Query("select * from EatRecordEntity where year=:year and month=:month and day=:day")
    fun findTodayRecord(year: Int, month: Int, day: Int): List<EatRecordEntity>
}
