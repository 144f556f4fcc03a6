/*
 * Room access to counting records: insert, update and delete by entity, plus a full newest-first
 * read.
 */
package cn.velmedex.baby.db.quickening

import android.arch.persistence.room.Dao
import android.arch.persistence.room.Delete
import android.arch.persistence.room.Insert
import android.arch.persistence.room.Query
import android.arch.persistence.room.Update

@Dao
interface QuickeningDao {
  @Insert
  fun insert(e: QuickeningEntity)

  /**
   * Room finds the row by id, so the entity must keep the id read from the database.
   */
  @Update
  fun update(entity: QuickeningEntity)

  @Delete
  fun delete(entity: QuickeningEntity)

  /**
   * Loads the whole table into memory.
   */
  @Query("select * from quickeningentity Order by id DESC")
  fun findAll(): MutableList<QuickeningEntity>
}
