/*
 * A Room row that holds two dates and an interval. Each date is split into nullable year, month
 * and day columns.
 */
package cn.velmedex.baby.db.expected

import android.arch.persistence.room.Entity
import android.arch.persistence.room.PrimaryKey

@Entity
class ExpectedEntity {
  /**
   * Left null before insert so Room assigns the key.
   */
  @PrimaryKey(autoGenerate = true)
  var id: Int? = null

  var expectedYear: Int? = null
  var expectedMonth: Int? = null
  var expectedDay: Int? = null

  var leastYiMaYear: Int? = null
  var leastYiMaMonth: Int? = null
  var leastYiMaDay: Int? = null
  var yiMaInterval: Int? = null
}
