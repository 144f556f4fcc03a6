/*
 * Shows EatInfoEntity rows as a name plus a status icon. The list starts empty and changes only
 * through setData, which the activity calls each time its observed data updates.
 */
package cn.velmedex.baby.ui.eat_detail

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import cn.velmedex.baby.R
import cn.velmedex.baby.db.eat_info.EatInfoEntity

class EatDetailAdapter : RecyclerView.Adapter<EatDetailAdapter.ViewHolder>() {

    /**
     * Adapter-owned copy that getItemCount and onBindViewHolder read.
     */
    private val mList = mutableListOf<EatInfoEntity>()
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.adapter_eat_status, parent, false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        return mList.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(mList[position])
    }

    fun setData(list: List<EatInfoEntity>) {
        // Replaces rather than appends, so each result fully supersedes the last; addAll copies
        // the entries, and the caller's list isn't kept.
        mList.clear()
        mList.addAll(list)
        notifyDataSetChanged()
    }

    inner class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        fun bind(entity: EatInfoEntity) {
            itemView.findViewById<TextView>(R.id.eat_status_name).text = entity.name
            // 0: allowed, 1: limited, 2: not allowed
            when (entity.eatStatus) {
                0 -> itemView.findViewById<ImageView>(R.id.eat_status_img).setImageResource(R.mipmap.ic_status_ok)
                1 -> itemView.findViewById<ImageView>(R.id.eat_status_img).setImageResource(R.mipmap.ic_status_limit)
                2 -> itemView.findViewById<ImageView>(R.id.eat_status_img).setImageResource(R.mipmap.ic_status_no)
            }
        }

    }

}
