/*
 * A Room row for one food's nutrition figures. Every amount is stored as nullable text, so callers
 * must parse values before doing arithmetic.
 */
package cn.velmedex.baby.db.nutrition

import android.arch.persistence.room.Entity
import android.arch.persistence.room.PrimaryKey

@Entity
class NutritionEntity {
  @PrimaryKey(autoGenerate = true)
  var id: Int? = null
  var name: String? = null
  var protein: String? = null
  var axunge: String? = null
  var carbohydrate: String? = null
  var calcium: String? = null
  var phosphorus: String? = null
  var iron: String? = null
  var inorganic_salts: String? = null
  var calorie: String? = null
}
