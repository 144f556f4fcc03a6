/*
 * Room access for food entries: insert a row, or list rows by exact type or by name substring.
 */
package cn.velmedex.baby.db.eat_info

import android.arch.persistence.room.Dao
import android.arch.persistence.room.Insert
import android.arch.persistence.room.Query

@Dao
interface EatInfoDao {
    @Insert
    fun insert(entity:EatInfoEntity)

    @Query("select * from EatInfoEntity where type=:type")
    fun findRecordByType(type:Int):List<EatInfoEntity>

    /**
     * A '%' or '_' inside name acts as a wildcard.
     */
    @Query("select * from EatInfoEntity where name like '%' || :name || '%'")
    fun findRecordByName(name:String):List<EatInfoEntity>
}
