package cn.velmedex.baby.db.heart

import android.arch.lifecycle.LiveData
import android.arch.persistence.room.Dao
import android.arch.persistence.room.Delete
import android.arch.persistence.room.Insert
import android.arch.persistence.room.Query
import android.arch.persistence.room.Update

@Dao
interface HeartDao {

  /**
   * Room matches update and delete targets by primary key, so passed entities need their stored
   * id.
   */
  @Insert
  fun insert(e: HeartEntity)

  @Update
  fun update(entity: HeartEntity)

  @Delete
  fun delete(entity: HeartEntity)

  @Query("select * from heartentity Order by id DESC")
  fun findAll(): MutableList<HeartEntity>

  /**
   * This LiveData emits again after the table changes, giving at most the six newest rows.
   */
  @Query("select * from heartentity Order by id DESC limit 6")
  fun findLimitForChart(): LiveData<MutableList<HeartEntity>>


}
