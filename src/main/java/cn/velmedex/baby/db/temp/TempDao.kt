/*
 * Room access to temperature-named readings. It mirrors the heart DAO but has no LiveData chart
 * query.
 */
package cn.velmedex.baby.db.temp

import android.arch.persistence.room.Dao
import android.arch.persistence.room.Delete
import android.arch.persistence.room.Insert
import android.arch.persistence.room.Query
import android.arch.persistence.room.Update

@Dao
interface TempDao {
  @Insert
  fun insert(e: TempEntity)

  @Update
  fun update(entity: TempEntity)

  @Delete
  fun delete(entity: TempEntity)

  @Query("select * from tempentity Order by id DESC")
  fun findAll(): MutableList<TempEntity>
}
