/*
 * Shows nutrition records in a RecyclerView list. setData replaces the adapter's own list and asks
 * for a full refresh, and getItemCount reports that list's size. Each row is inflated from the
 * adapter_nutrition layout and filled by ViewHolder.bind from the entity at its position. The
 * adapter keeps no other state, so the rows shown are always those from the last setData call.
 */
package cn.velmedex.baby.ui.nutrition

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import cn.velmedex.baby.R
import cn.velmedex.baby.db.nutrition.NutritionEntity

/**
 * 营养成分适配器
 * @property mlist MutableList<NutritionEntity>
 */
class NutritionAdapter : RecyclerView.Adapter<NutritionAdapter.ViewHolder>() {
    /**
     * This is the adapter's own list, and only setData changes it. The caller's list object is
     * copied into it and not kept.
     */
    private val mlist: MutableList<NutritionEntity> = mutableListOf()


    /**
     * 初始化
     * @param parent ViewGroup
     * @param viewType Int
     * @return ViewHolder
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.adapter_nutrition, parent, false)
        return ViewHolder(view)
    }


    /**
     * 数量
     * @return Int
     */
    override fun getItemCount(): Int {
        return mlist.size
    }

    /**
     * 绑定
     * @param holder ViewHolder
     * @param position Int
     */
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(mlist[position])
    }


    /**
     * 视图
     * @param v View
     */
    inner class ViewHolder(v: View) : RecyclerView.ViewHolder(v) {

        /**
         * 绑定数据
         * @param entity NutritionEntity
         */
        fun bind(entity: NutritionEntity) {
            // Views are looked up again on every bind instead of being cached in the holder. Each
            // row fills four TextViews: one for the name and three for grouped nutrient values
            // with their units.
            itemView.findViewById<TextView>(R.id.adatper_nutrition_name).text = entity.name
            itemView.findViewById<TextView>(R.id.adatper_nutrition_zero).run {
                text = "蛋白质:${entity.protein}克,脂肪:${entity.axunge}克,碳水化合物:${entity.carbohydrate}克"
            }
            itemView.findViewById<TextView>(R.id.adatper_nutrition_first).run {
                text = "热量:${entity.calorie}千卡,无机盐类:${entity.inorganic_salts}克"
            }
            itemView.findViewById<TextView>(R.id.adatper_nutrition_second).run {
                text = "钙:${entity.calcium}毫克,磷:${entity.phosphorus}毫克,铁:${entity.iron}毫克"
            }
        }
    }


    /**
     * 设置数据
     * @param list List<NutritionEntity>
     */
    fun setData(list: List<NutritionEntity>) {
        // Clearing before adding makes the call a replace, not an append. An empty list leaves the
        // adapter with no rows.
        mlist.clear()
        mlist.addAll(list)
        // This reports a whole-list change, so every visible row is bound again.
        notifyDataSetChanged()
    }


}
