/*
 * A Room row for one float reading, with its time split into nullable year-to-minute fields.
 */
package cn.velmedex.baby.db.heart

import android.arch.persistence.room.Entity
import android.arch.persistence.room.PrimaryKey

@Entity
class HeartEntity {
  @PrimaryKey(autoGenerate = true)
  var id: Int? = null
  var value: Float? = null

  var year: Int? = null
  var month: Int? = null
  var day: Int? = null
  var hour: Int? = null
  var minute: Int? = null
}
