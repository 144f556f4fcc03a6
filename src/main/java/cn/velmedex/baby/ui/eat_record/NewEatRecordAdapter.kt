/*
 * Shows six fixed meal rows for today, each listing the eat records whose type equals the row
 * index. Records load from the local database on an IO coroutine at construction and are swapped
 * into mEntities on the main thread before a full refresh. A row's add button stores the row index
 * in addRecordType and posts ShowEatDialogEvent on RxBus. addRecord then inserts a record with
 * that type and reloads. Expanded rows are remembered in clickStatus so bind can restore them on
 * recycled views.
 */
package cn.velmedex.baby.ui.eat_record

import android.graphics.Color
import android.support.design.button.MaterialButton
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import cn.velmedex.baby.R
import cn.velmedex.baby.app.MyApplication
import cn.velmedex.baby.db.MyDatabase
import cn.velmedex.baby.db.eat_record.EatRecordEntity
import cn.velmedex.baby.event.AddEatRecordEvent
import cn.velmedex.baby.event.ShowEatDialogEvent
import cn.velmedex.baby.utils.RxBus
import kotlinx.coroutines.experimental.Dispatchers
import kotlinx.coroutines.experimental.GlobalScope
import kotlinx.coroutines.experimental.launch
import net.cachapa.expandablelayout.ExpandableLayout
import org.threeten.bp.LocalDate

class NewEatRecordAdapter : RecyclerView.Adapter<NewEatRecordAdapter.ViewHolder>() {
    /**
     * icos and names are parallel arrays indexed by row position, and that position is the type
     * value each row filters records on.
     */
    private val icos = arrayOf(R.mipmap.ic_record_0, R.mipmap.ic_record_1, R.mipmap.ic_record_2, R.mipmap.ic_record_3, R.mipmap.ic_record_4, R.mipmap.ic_record_5)
    private val names = arrayOf("早餐", "上午", "午餐", "下午", "晚餐", "夜宵")
    /**
     * Row positions currently expanded; a position is added only when absent, so it appears at
     * most once.
     */
    private val clickStatus = mutableListOf<Int>()
    /**
     * Today's records, replaced wholesale by fetchDatabase and read by bind.
     */
    private val mEntities = mutableListOf<EatRecordEntity>()
    // Meal slot (row position) that the next added record is stored under
    var addRecordType = 10

    /**
     * Starts the first load so the rows fill without any call from the owner.
     */
    init {
        fetchDatabase()
    }

    private fun fetchDatabase() {
        GlobalScope.launch(Dispatchers.IO) {
            // The records are read off the main thread, and the list that binds read is replaced
            // on the main thread, right before the notify.
            val dao = MyDatabase.getInstance(MyApplication.getInstance()!!).eatRecordDao
            val today = LocalDate.now()
            // Today's date is passed as separate year, month and day ints, the same fields
            // addRecord stores.
            val records = dao.findTodayRecord(today.year, today.monthValue, today.dayOfMonth)
            launch(Dispatchers.Main) { mEntities.clear(); mEntities.addAll(records); notifyDataSetChanged() }
        }
    }

    fun addRecord(event: AddEatRecordEvent) {
        // Runs on the default dispatcher so the insert stays off the main thread; addRecordType is
        // read when the block runs, so it holds the slot of the last add button pressed.
        GlobalScope.launch {
            val dao = MyDatabase.getInstance(MyApplication.getInstance()!!).eatRecordDao
            val today = LocalDate.now()
            val record = EatRecordEntity().apply {
                year = today.year
                month = today.monthValue
                day = today.dayOfMonth
                food = event.food
                count = event.count
                unit = event.unit
                type = addRecordType
            }
            dao.insert(record)
            // Reloads the whole list instead of appending the new record, so the rows always match
            // what is stored.
            fetchDatabase()
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val v = LayoutInflater.from(parent.context).inflate(R.layout.adapter_eat_record, parent, false)
        return ViewHolder(v)
    }

    /**
     * The row count is fixed at six however many records exist; the initial addRecordType of 10
     * lies outside 0..5, so a record stored with it shows in no row.
     */
    override fun getItemCount(): Int = icos.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) = holder.bind(position)

    inner class ViewHolder(v: View) : RecyclerView.ViewHolder(v) {
        fun bind(position: Int) {
            itemView.findViewById<ImageView>(R.id.new_eat_record_img).setImageResource(icos[position])
            itemView.findViewById<TextView>(R.id.new_eat_record_title).text = names[position]

            // The holder may be recycled from another row, so old record views are removed before
            // new ones are added.
            itemView.findViewById<LinearLayout>(R.id.new_eat_record_item_container).removeAllViews()
            // A record with type 2, for example, is listed only under row 2, names[2].
            mEntities.filter { it.type == position }.run {
                if (this.isNotEmpty()) {
                    // Collects the same strings as the child views; food "milk", count 120, unit
                    // "ml" gives "milk:120ml ".
                    var subText = StringBuffer()
                    forEach {
                        val tv = TextView(itemView.context).apply {
                            text = "${it.food}:${it.count}${it.unit} "
                            subText.append(getText())
                        }
                        itemView.findViewById<LinearLayout>(R.id.new_eat_record_item_container).addView(tv)
                    }
                    itemView.findViewById<TextView>(R.id.new_eat_record_null).visibility = View.GONE
                    itemView.findViewById<TextView>(R.id.new_eat_record_sub).text = subText.toString()
                } else {
                    itemView.findViewById<TextView>(R.id.new_eat_record_sub).text = ""
                    itemView.findViewById<TextView>(R.id.new_eat_record_null).visibility = View.VISIBLE
                }
            }

            if (clickStatus.contains(position)) {
                // Expands only when collapsed, so rebinding an already open row does not expand it
                // again.
                if (!itemView.findViewById<ExpandableLayout>(R.id.new_eat_record_expand).isExpanded) {
                    itemView.findViewById<ExpandableLayout>(R.id.new_eat_record_expand).expand()
                    itemView.setBackgroundColor(Color.parseColor("#FAFAFA"))
                    itemView.findViewById<ImageView>(R.id.new_eat_record_arrow).rotation = 90f
                }
            } else {
                itemView.findViewById<ExpandableLayout>(R.id.new_eat_record_expand).collapse()
                itemView.setBackgroundColor(Color.WHITE)
                itemView.findViewById<ImageView>(R.id.new_eat_record_arrow).rotation = 0f
            }

            // The listener captures this bind's position and keeps clickStatus in step, so a later
            // rebind restores the same state.
            itemView.setOnClickListener {
                if (clickStatus.contains(position)) {
                    itemView.findViewById<ExpandableLayout>(R.id.new_eat_record_expand).collapse()
                    itemView.setBackgroundColor(Color.WHITE)
                    itemView.findViewById<ImageView>(R.id.new_eat_record_arrow).rotation = 0f
                    clickStatus.remove(position)
                } else {
                    itemView.findViewById<ExpandableLayout>(R.id.new_eat_record_expand).expand()
                    itemView.setBackgroundColor(Color.parseColor("#FAFAFA"))
                    itemView.findViewById<ImageView>(R.id.new_eat_record_arrow).rotation = 90f
                    clickStatus.add(position)
                }
            }

            itemView.findViewById<MaterialButton>(R.id.new_eat_record_add).setOnClickListener {
                // Set before posting the event so that the following addRecord stores the record
                // under this row.
                addRecordType = position
                RxBus.get().post(ShowEatDialogEvent(position))
            }
        }
    }
}
