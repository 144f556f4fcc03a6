/*
 * Lets the user record a weight by sliding a ruler and picking a date and time from bottom-sheet
 * wheel dialogs, then save it. Every input is pushed into the shared view model rather than kept
 * in the activity. The activity observes the view model's LiveData and writes the values back into
 * the weight, date and time labels. The view model has to exist before init, events and observer
 * run, because all three use it.
 */
package cn.velmedex.baby.ui.weight

import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModelProviders
import android.graphics.Color
import android.os.Bundle
import android.support.design.widget.BottomSheetDialog
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import cn.velmedex.baby.R
import cn.velmedex.baby.ui.BaseActivity
import cn.velmedex.baby.ui.heart.HeartRecordViewModel
import cn.velmedex.baby.view.ruler.RulerView
import com.aigestudio.wheelpicker.WheelPicker
import com.aigestudio.wheelpicker.widgets.WheelDatePicker
import com.gyf.barlibrary.ImmersionBar
import kotlinx.android.synthetic.main.activity_weight_record.*
import org.threeten.bp.LocalDate
import org.threeten.bp.LocalDateTime

/**
 * 体重记录
 */
class WeightRecordActivity : BaseActivity() {

    private lateinit var mImmersionBar: ImmersionBar
    private lateinit var mViewModel: HeartRecordViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_weight_record)
        supportActionBar?.hide()
        // The view model is scoped to this activity, so the ruler, dialog and observer callbacks
        // all read and write the same instance.
        mViewModel = ViewModelProviders.of(this).get(HeartRecordViewModel::class.java)
        mImmersionBar = ImmersionBar.with(this)
        // The bar set up here is released in onDestroy, so init and destroy must stay paired.
        mImmersionBar.init()
        // The order matters: init configures the ruler and asks the view model for the current
        // date. Listeners are wired next, and observers last. LiveData still hands its latest
        // value to observers that register later.
        init()
        events()
        observer()
    }

    override fun init() {
        // The start value of 50 sits inside the 30 to 200 range set on the next line.
        weight_ruler.setStartValue(50)
        weight_ruler.setValueRange(30, 200)
        mViewModel.setValue(50f)
        weight_ruler.setPrimaryColor(Color.parseColor("#FFB1C4FC"))
        weight_ruler.setGridColor(Color.parseColor("#FFE5E4F1"))
        mViewModel.getCurrentDate()
    }

    override fun events() {

        weight_back.setOnClickListener { finish() }

        // Ruler changes go only to the view model, and the label is updated by the ruleValue
        // observer, not here.
        weight_ruler.setValueChangeListener(object : RulerView.IRuler {
            override fun onValueChanged(value: Float) {
                mViewModel.setValue(value)
            }
        })

        weight_date.setOnClickListener {
            // bottomSheet配合wheel滚动视图
            val dialog = BottomSheetDialog(this, R.style.bran_online_supervise_dialog)
            val view: View = LayoutInflater.from(this).inflate(R.layout.dialog_datetime, null, false)
            val cancel: TextView = view.findViewById(R.id.datetime_cancel)
            cancel.setOnClickListener {
                dialog.dismiss()
            }
            val submit: TextView = view.findViewById(R.id.datetime_submit)
            val wheelView: WheelDatePicker = view.findViewById(R.id.datetime_wheel)
            // Converts 17sp to pixels for the current screen, for example 34 px at a scale of 2.0,
            // and toInt truncates any fraction.
            val textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 17f, wheelView.resources.displayMetrics)
            wheelView.visibleItemCount = 3
            wheelView.isAtmospheric = true
            wheelView.textViewYear.setTextColor(Color.BLACK)
            wheelView.textViewMonth.setTextColor(Color.BLACK)
            wheelView.textViewDay.setTextColor(Color.BLACK)
            // Capping the wheel at the current year keeps later years out of the list.
            wheelView.yearEnd = LocalDate.now().year
            wheelView.itemTextSize = textSize.toInt()
            submit.setOnClickListener {
                val currentYear: Int? = wheelView.currentYear
                val currentMonth: Int? = wheelView.currentMonth
                val currentDay: Int? = wheelView.currentDay
                // If any wheel value is null, the date is left unchanged, but the dialog is still
                // dismissed.
                if (currentYear != null && currentMonth != null && currentDay != null) {
                    mViewModel.setDate(currentYear, currentMonth, currentDay)
                }
                dialog.dismiss()
            }
            // These padding values are raw pixels, not dp.
            dialog.window?.decorView?.setPadding(20, 0, 20, 20)
            dialog.setContentView(view)
            dialog.show()
        }
        weight_time.setOnClickListener {
            val dialog = BottomSheetDialog(this, R.style.bran_online_supervise_dialog)
            val view: View = LayoutInflater.from(this).inflate(R.layout.dialog_time, null, false)
            val cancel: TextView = view.findViewById(R.id.time_cancel)
            cancel.setOnClickListener {
                dialog.dismiss()
            }
            val submit: TextView = view.findViewById(R.id.time_submit)
            val hourWheel: WheelPicker = view.findViewById(R.id.time_hour)
            val items = mutableListOf<String>()
            var textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 17f, hourWheel.resources.displayMetrics)
            hourWheel.visibleItemCount = 3
            hourWheel.isAtmospheric = true
            hourWheel.itemTextSize = textSize.toInt()
            // The labels run "00" to "23", so a wheel position equals its hour value. That is why
            // submit can pass positions directly.
            for (index in 0..23) {
                if (index < 10) {
                    items.add("0$index")
                } else {
                    items.add("$index")
                }
            }
            hourWheel.data = items
            val now = LocalDateTime.now()
            // Preselects the current hour, for example position 14 at 14:xx.
            hourWheel.selectedItemPosition = now.hour

            val minuteWheel: WheelPicker = view.findViewById(R.id.time_minute)
            val minuteItems = mutableListOf<String>()
            textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 17f, minuteWheel.resources.displayMetrics)
            minuteWheel.visibleItemCount = 3
            minuteWheel.isAtmospheric = true
            minuteWheel.itemTextSize = textSize.toInt()
            // Minutes use the same scheme: positions 0 to 59 map to labels "00" to "59".
            for (index in 0..59) {
                if (index < 10) {
                    minuteItems.add("0$index")
                } else {
                    minuteItems.add("$index")
                }
            }
            minuteWheel.data = minuteItems
            val minuteNow = LocalDateTime.now()
            minuteWheel.selectedItemPosition = minuteNow.minute
            submit.setOnClickListener {
                val hourPosition = hourWheel.currentItemPosition
                val minutePosition = minuteWheel.currentItemPosition
                // The raw wheel positions are passed as hour and minute, which works because
                // position and value coincide.
                mViewModel.setTime(hourPosition, minutePosition)
                dialog.dismiss()
            }
            dialog.window?.decorView?.setPadding(20, 0, 20, 20)
            dialog.setContentView(view)
            dialog.show()
        }

        weight_submit.setOnClickListener {
            // Saving happens before finish, so the view model sees the final values before the
            // activity closes.
            mViewModel.saveWeight()
            finish()
        }
    }

    /**
     * 监听状态
     */
    override fun observer() {
        mViewModel.ruleValue.observe(this, Observer {
            if (it != null) {
                weight_weight.text = it.toString()
            }
        })
        mViewModel.dateArray.observe(this, Observer {
            if (it != null) {
                val year = it[0]
                val month = it[1]
                val day = it[2]
                // The parts are printed without zero padding, so month 3 and day 5 show as "3" and
                // "5".
                weight_date.text = "$year-$month-$day"
            }
        })

        mViewModel.timeArray.observe(this, Observer {
            if (it != null) {
                val hour = it[0]
                val minute = it[1]
                // Only the minute is padded, so hour 9 with minute 5 shows as "9:05".
                if (minute < 10) {
                    weight_time.text = "$hour:0$minute"
                } else {
                    weight_time.text = "$hour:$minute"
                }
            }
        })
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases the bar set up in onCreate, after the base class has done its own teardown.
        mImmersionBar.destroy()
    }
}
