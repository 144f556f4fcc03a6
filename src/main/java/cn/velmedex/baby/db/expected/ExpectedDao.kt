/*
 * Room access for the expected-date record. Reads take only one row, so a single row is treated as
 * the current record.
 */
package cn.velmedex.baby.db.expected

import android.arch.persistence.room.Dao
import android.arch.persistence.room.Delete
import android.arch.persistence.room.Insert
import android.arch.persistence.room.Query
import android.arch.persistence.room.Update

@Dao
interface ExpectedDao {

  @Insert
  fun insert(entity: ExpectedEntity)

  @Update
  fun update(entity: ExpectedEntity)

  @Delete
  fun delete(entity: ExpectedEntity)

  /**
   * Returns null on an empty table. With no ORDER BY, SQLite may return any one row if several
   * exist.
   */
  @Query("select * from expectedentity limit 1")
  fun getExpectedInfo(): ExpectedEntity?
}
