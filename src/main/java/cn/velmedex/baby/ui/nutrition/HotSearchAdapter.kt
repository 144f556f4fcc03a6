/*
 * Fills a RecyclerView with a fixed list of five hot-search keywords, one text row each. Tapping a
 * row posts a NutritionSearchEvent carrying that keyword on the shared RxBus. NutritionActivity
 * turns that event into a search by writing the keyword into its search box.
 */
package cn.velmedex.baby.ui.nutrition

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import cn.velmedex.baby.R
import cn.velmedex.baby.event.NutritionSearchEvent
import cn.velmedex.baby.utils.RxBus

class HotSearchAdapter :RecyclerView.Adapter<HotSearchAdapter.ViewHolder>(){

    val items = arrayListOf("杏仁" , "大米", "红薯", "黄豆", "面粉")

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view  = LayoutInflater.from(parent.context).inflate(R.layout.adapter_hot_search, parent, false )
        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(position)
    }

    inner class ViewHolder (v:View):RecyclerView.ViewHolder(v){
        fun bind(position: Int){
            // The click listener is replaced on every bind, so a recycled row posts only the
            // keyword it currently shows.
            itemView.findViewById<TextView>(R.id.hot_item_tv).text = items[position]
            itemView.setOnClickListener {
                RxBus.get().post(NutritionSearchEvent(items[position]))
            }
        }
    }

}
