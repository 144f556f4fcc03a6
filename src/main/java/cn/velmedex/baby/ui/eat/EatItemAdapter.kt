/*
 * Shows a fixed grid of twelve food categories, each tile pairing the label in itemNames with the
 * icon in itemImages at the same index. The adapter position is the only link between the lists
 * and the detail screen: bind reads both lists at that position and, on tap, starts
 * EatDetailActivity with that position as the "type" extra, so the third tile sends type 2.
 */
package cn.velmedex.baby.ui.eat

import android.content.Intent
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import cn.velmedex.baby.R
import cn.velmedex.baby.ui.eat_detail.EatDetailActivity

class EatItemAdapter : RecyclerView.Adapter<EatItemAdapter.ViewHolder>() {
    /**
     * Order matters: each index must match the same index in itemImages and the type number the
     * detail screen receives.
     */
    val itemNames = arrayListOf(
        "主食",
        "蔬菜",
        "水果",
        "零食",
        "肉蛋禽",
        "饮品",
        "豆/奶制品",
        "菜肴",
        "水产海鲜",
        "调味品",
        "坚果",
        "补品草药"
    )
    val itemImages = arrayListOf(
        R.mipmap.eat_0,
        R.mipmap.eat_1,
        R.mipmap.eat_2,
        R.mipmap.eat_3,
        R.mipmap.eat_4,
        R.mipmap.eat_5,
        R.mipmap.eat_6,
        R.mipmap.eat_7,
        R.mipmap.eat_8,
        R.mipmap.eat_9,
        R.mipmap.eat_10,
        R.mipmap.eat_11
    )

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): EatItemAdapter.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.adapter_eat_item, parent, false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        // The count comes from itemNames alone, so itemImages needs at least as many entries or
        // bind fails on the missing index.
        return itemNames.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(position)
    }

    inner class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        fun bind(position: Int) {
            val img = itemView.findViewById<ImageView>(R.id.eat_item_img)
            img.setImageResource(itemImages[position])
            val tv = itemView.findViewById<TextView>(R.id.eat_item_tv)
            tv.text = itemNames[position]
            itemView.setOnClickListener {
                val intent = Intent(itemView.context, EatDetailActivity::class.java)
                intent.putExtra("type", position)
                itemView.context.startActivity(intent)
            }
        }
    }
}
