/*
 * Room entity whose id stays null until Room generates it on insert. It holds a year-to-minute
 * timestamp split into fields and a float value.
 */
package cn.velmedex.baby.db.weight

import android.arch.persistence.room.Entity
import android.arch.persistence.room.PrimaryKey

@Entity
class WeightEntity{
    @PrimaryKey(autoGenerate = true)
    var id :Int?= null
    var year:Int? = null
    var month:Int? = null
    var day:Int? = null
    var hour:Int? = null
    var minute:Int? = null
    //体重
    var value:Float? = null
}
