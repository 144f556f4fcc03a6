/*
 * Room table row for one logged meal; the date is split into year, month and day so queries can
 * match a day.
 */
package cn.velmedex.baby.db.eat_record

import android.arch.persistence.room.Entity
import android.arch.persistence.room.PrimaryKey

@Entity
class EatRecordEntity {
    @PrimaryKey(autoGenerate = true)
    var id: Int? = null
    var year: Int? = null
    var month: Int? = null
    var day: Int? = null
    var type: Int? = null
    var food: String? = null
    var count: Int? = null
    var unit: String? = null
}
