/*
 * Room table row for a food entry, with every column nullable and id generated on insert.
 */
package cn.velmedex.baby.db.eat_info

import android.arch.persistence.room.Entity
import android.arch.persistence.room.PrimaryKey

@Entity
class EatInfoEntity {
    @PrimaryKey(autoGenerate = true)
    var id:Int? =null
    var type:Int? = null
    var name:String? = null
    var eatStatus:Int? = null
}
