/*
 * Records a temperature reading with a date and a time, and saves it through a shared view model.
 * The screen's calls only change view-model state: the ruler sends values, and the date and time
 * bottom-sheet dialogs send the user's picks. The observers in observer() then write that state
 * back into the text views. onCreate must get the view model before init(), observer() and
 * events() run, because all three use it.
 */
package cn.velmedex.baby.ui.temp

import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModelProviders
import android.graphics.Color
import android.os.Bundle
import android.support.design.widget.BottomSheetDialog
import android.util.TypedValue
import android.view.LayoutInflater
import android.widget.TextView
import cn.velmedex.baby.R
import cn.velmedex.baby.ui.BaseActivity
import cn.velmedex.baby.ui.heart.HeartRecordViewModel
import com.aigestudio.wheelpicker.WheelPicker
import com.aigestudio.wheelpicker.widgets.WheelDatePicker
import com.gyf.barlibrary.ImmersionBar
import kotlinx.android.synthetic.main.activity_temp_record.*
import org.threeten.bp.LocalDate
import org.threeten.bp.LocalDateTime

class TempRecordActivity : BaseActivity() {

    /**
     * Taken from ViewModelProviders in onCreate, so it is tied to this activity and is set before
     * any other method uses it.
     */
    private lateinit var mViewModel: HeartRecordViewModel
    private lateinit var mImmersionBar: ImmersionBar

    override fun init() {

        // The start value 37 lies inside the 30 to 45 range that is set next.
        this.temp_ruler.setStartValue(37)
        this.temp_ruler.setValueRange(30, 45)
        mViewModel.setValue(37f)
        this.temp_ruler.setPrimaryColor(Color.parseColor("#FFFB8BA6"))
        this.temp_ruler.setGridColor(Color.parseColor("#FFF1DAE0"))

        // Asks the view model for the current date; whatever it puts in its observed data reaches
        // the labels through observer().
        mViewModel.getCurrentDate()
    }

    override fun events() {
        this.temp_back.setOnClickListener { this@TempRecordActivity.finish() }
        // Each ruler move is handed to the view model. The shown number changes only through the
        // ruleValue observer, not here.
        this.temp_ruler.setValueChangeListener { value ->
            mViewModel.setValue(value)
        }
        this.temp_date.setOnClickListener {
            // This starts null and is set to the picker further down, before show(). The submit
            // click can only happen after that, so the picker is normally there by then.
            var mWheelView: WheelDatePicker? = null
            val dialog = BottomSheetDialog(this, R.style.bran_online_supervise_dialog)
            val dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_datetime, null, false)
            dialogView.findViewById<TextView>(R.id.datetime_cancel).setOnClickListener { dialog.dismiss() }
            dialogView.findViewById<TextView>(R.id.datetime_submit).setOnClickListener {
                val year = mWheelView?.currentYear
                val month = mWheelView?.currentMonth
                val day = mWheelView?.currentDay
                // If the picker was never set, the date is dropped and the dialog simply closes.
                if (year != null && month != null && day != null) {
                    mViewModel.setDate(year, month, day)
                }
                dialog.dismiss()
            }
            val picker: WheelDatePicker = dialogView.findViewById(R.id.datetime_wheel)
            val metrics = picker.resources.displayMetrics
            // Turns 17sp into pixels using the display's scaled density. For example, with a
            // density of 2.0 it gives 34px, which toInt() keeps as 34.
            val px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 17f, metrics)
            picker.setVisibleItemCount(3)
            picker.setAtmospheric(true)
            picker.textViewYear.setTextColor(Color.BLACK)
            picker.textViewMonth.setTextColor(Color.BLACK)
            picker.textViewDay.setTextColor(Color.BLACK)
            // Sets the last year on the wheel to the current year.
            picker.setYearEnd(LocalDate.now().year)
            picker.itemTextSize = px.toInt()
            mWheelView = picker
            // Pads the sheet's decor view by 20 raw pixels on the left, right and bottom, and none
            // on top.
            dialog.window?.decorView?.setPadding(20, 0, 20, 20)
            dialog.setContentView(dialogView)
            dialog.show()
        }
        this.temp_time.setOnClickListener {
            var hourWheel: WheelPicker? = null
            var minuteWheel: WheelPicker? = null
            val dialog = BottomSheetDialog(this, R.style.bran_online_supervise_dialog)
            val dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_time, null, false)
            dialogView.findViewById<TextView>(R.id.time_cancel).setOnClickListener { dialog.dismiss() }
            dialogView.findViewById<TextView>(R.id.time_submit).setOnClickListener {
                // Item positions are used as the values. This works because each list's index
                // equals the number it shows.
                val hour = hourWheel!!.currentItemPosition
                val minute = minuteWheel!!.currentItemPosition
                mViewModel.setTime(hour, minute)
                dialog.dismiss()
            }
            val hourPicker: WheelPicker = dialogView.findViewById(R.id.time_hour)
            val hours = ArrayList<String>()
            run {
                var i = 0
                // Builds "00" to "23"; numbers under 10 get a leading zero, so 5 becomes "05" and
                // 12 stays "12".
                while (i < 24) {
                    if (i < 10) {
                        hours.add("0$i")
                    } else {
                        hours.add("$i")
                    }
                    i++
                }
            }
            val hourMetrics = hourPicker.resources.displayMetrics
            val hourPx = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 17f, hourMetrics)
            hourPicker.setVisibleItemCount(3)
            hourPicker.setAtmospheric(true)
            hourPicker.itemTextSize = hourPx.toInt()
            hourPicker.data = hours
            // The list index equals the hour, so this selects the current hour; at 14:xx it
            // selects position 14, "14".
            hourPicker.selectedItemPosition = LocalDateTime.now().hour
            hourWheel = hourPicker

            val minutePicker: WheelPicker = dialogView.findViewById(R.id.time_minute)
            val minutes = ArrayList<String>()
            run {
                var i = 0
                // Builds "00" to "59" the same way, so the current minute can also be selected by
                // its index.
                while (i < 60) {
                    if (i < 10) {
                        minutes.add("0$i")
                    } else {
                        minutes.add("$i")
                    }
                    i++
                }
            }
            val minuteMetrics = minutePicker.resources.displayMetrics
            val minutePx = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 17f, minuteMetrics)
            minutePicker.setVisibleItemCount(3)
            minutePicker.setAtmospheric(true)
            minutePicker.itemTextSize = minutePx.toInt()
            minutePicker.data = minutes
            minutePicker.selectedItemPosition = LocalDateTime.now().minute
            minuteWheel = minutePicker

            dialog.window?.decorView?.setPadding(20, 0, 20, 20)
            dialog.setContentView(dialogView)
            dialog.show()
        }
        this.temp_submit.setOnClickListener {
            // Saves through the view model, then closes the screen; nothing waits for the save to
            // finish.
            mViewModel.saveTemp()
            finish()
        }
    }

    override fun observer() {
        // Each observer is bound to this activity's lifecycle and skips null values, so a label
        // keeps its text until real data arrives.
        mViewModel.ruleValue.observe(this, Observer {
            if (it != null) {
                temp_temp.text = "$it"
            }
        })
        mViewModel.dateArray.observe(this, Observer {
            if (it != null) {
                // Splits the value into three parts with componentN and joins them without
                // padding; 2024, 3, 7 becomes "2024-3-7".
                val (year, month, day) = it
                temp_date.text = "$year-$month-$day"
            }
        })
        mViewModel.timeArray.observe(this, Observer {
            if (it != null) {
                val (hour, minutes) = it
                // Only the minute is padded; hour 9 and minute 5 give "9:05", and hour 9 and
                // minute 30 give "9:30".
                if (minutes < 10) {
                    temp_time.text = "$hour:0$minutes"
                } else {
                    temp_time.text = "$hour:$minutes"
                }
            }
        })
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_temp_record)
        supportActionBar?.hide()
        // This must come before init(), because init() calls mViewModel.getCurrentDate() and
        // reading the lateinit field earlier would throw.
        mViewModel = ViewModelProviders.of(this).get(HeartRecordViewModel::class.java)
        mImmersionBar = ImmersionBar.with(this)
        mImmersionBar.init()
        init()
        observer()
        events()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Matches the ImmersionBar init() in onCreate; the bar is released when the activity is
        // destroyed.
        mImmersionBar.destroy()
    }

}
