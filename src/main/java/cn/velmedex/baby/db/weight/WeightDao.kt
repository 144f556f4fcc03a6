package cn.velmedex.baby.db.weight

import android.arch.persistence.room.Dao
import android.arch.persistence.room.Delete
import android.arch.persistence.room.Insert
import android.arch.persistence.room.Query
import android.arch.persistence.room.Update

@Dao
interface WeightDao{
    @Query("select * from weightentity" + " Order by id DESC")
    fun findAll(): List<WeightEntity>

    @Insert
    fun insert(e: WeightEntity)

    @Delete
    fun delete(entity: WeightEntity)

    @Update
    fun update(entity: WeightEntity)
}
