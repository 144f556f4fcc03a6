/*
 * A Room row for one float reading, with the same columns as the heart table.
 */
package cn.velmedex.baby.db.temp

import android.arch.persistence.room.Entity
import android.arch.persistence.room.PrimaryKey

@Entity
class TempEntity {
  @PrimaryKey(autoGenerate = true)
  var id: Int? = null
  var value: Float? = null

  var year: Int? = null
  var month: Int? = null
  var day: Int? = null
  var hour: Int? = null
  var minute: Int? = null
}
