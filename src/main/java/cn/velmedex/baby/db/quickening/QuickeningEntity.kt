/*
 * A Room row for one count, with its minute-precision time and a duration split across two
 * columns.
 */
package cn.velmedex.baby.db.quickening

import android.arch.persistence.room.Entity
import android.arch.persistence.room.PrimaryKey

@Entity
class QuickeningEntity {
  @PrimaryKey(autoGenerate = true)
  var id: Int? = null

  var count: Int? = null//个数

  var year: Int? = null
  var month: Int? = null
  var day: Int? = null
  var hour: Int? = null
  var minute: Int? = null

  /**
   * The total duration in seconds is cost_minute * 60 + cost_second, so 2 and 15 give 135.
   */
  var cost_minute: Int? = null//花费分钟
  var cost_second: Int? = null//花费秒
}
