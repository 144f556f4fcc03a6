/*
 * Room lookups for nutrition rows, either by a name fragment or as a fixed default list.
 */
package cn.velmedex.baby.db.nutrition

import android.arch.persistence.room.Dao
import android.arch.persistence.room.Insert
import android.arch.persistence.room.Query

@Dao
interface NutritionDao {


  @Insert
  fun insert(entity: NutritionEntity)

  /**
   * The name is bound and wrapped in % wildcards, so any % or _ in it also acts as a wildcard.
   */
  @Query("select * from nutritionentity where name like '%' || :name || '%'")
  fun findByName(name: String): MutableList<NutritionEntity>

  /**
   * Returns at most 20 rows, those with the lowest ids.
   */
  @Query("select * from nutritionentity order by id Limit 20")
  fun findDefault(): MutableList<NutritionEntity>

}
