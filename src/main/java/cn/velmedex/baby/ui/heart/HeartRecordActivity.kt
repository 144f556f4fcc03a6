/*
 * Records a heart-rate reading with its date and time, forwarding every user choice to
 * HeartRecordViewModel and showing back whatever that view model publishes. onCreate sets the
 * layout, obtains the view model and the immersion bar, then runs init(), events() and observer()
 * in that order. The ruler reports bpm values, while bottom-sheet wheel dialogs supply the date
 * and the hour and minute. LiveData observers redraw the bpm, date and time labels. The submit
 * button asks the view model to save and then closes the screen.
 */
package cn.velmedex.baby.ui.heart

import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModelProviders
import android.graphics.Color
import android.os.Bundle
import android.support.design.button.MaterialButton
import android.support.design.widget.BottomSheetDialog
import android.util.TypedValue
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.TextView
import cn.velmedex.baby.R
import cn.velmedex.baby.ui.BaseActivity
import cn.velmedex.baby.view.ruler.RulerView
import com.aigestudio.wheelpicker.WheelPicker
import com.aigestudio.wheelpicker.widgets.WheelDatePicker
import com.gyf.barlibrary.ImmersionBar
import org.threeten.bp.LocalDate
import org.threeten.bp.LocalDateTime

class HeartRecordActivity : BaseActivity() {

    /**
     * Runs from onCreate before observer() registers anything. Any value getCurrentDate publishes
     * still reaches the date label, because LiveData hands its latest value to an observer once it
     * is registered and active.
     */
    override fun init() {
        // The ruler starts at 130 and is limited to values from 50 to 250; the start value is
        // also the value saved when the ruler is not moved.
        findViewById<RulerView>(R.id.heart_ruler).setStartValue(130)
        findViewById<RulerView>(R.id.heart_ruler).setValueRange(50, 250)
        mViewModel.setValue(130f)
        mViewModel.getCurrentDate()
    }

    override fun events() {

        // Every ruler movement is pushed to the view model as a Float. The label only changes when
        // ruleValue emits.
        findViewById<RulerView>(R.id.heart_ruler).setValueChangeListener(object : RulerView.IRuler {
            override fun onValueChanged(value: Float) {
                mViewModel.setValue(value)
            }
        })

        findViewById<ImageView>(R.id.heart_back).setOnClickListener {
            finish()
        }

        findViewById<TextView>(R.id.heart_date).setOnClickListener {
            // Declared before the submit listener so the lambda can capture it. It is only
            // assigned further down, and the lambda reads it at click time, so it sees the
            // inflated picker. The null checks on submit cover a picker that was never found.
            var mWheelView: WheelDatePicker? = null

            val mBottomSheetDialog = BottomSheetDialog(this@HeartRecordActivity, R.style.bran_online_supervise_dialog)
            val inflate = LayoutInflater.from(this@HeartRecordActivity).inflate(R.layout.dialog_datetime, null, false)
            inflate.findViewById<TextView>(R.id.datetime_cancel).setOnClickListener {
                mBottomSheetDialog.dismiss()
            }
            inflate.findViewById<TextView>(R.id.datetime_submit).setOnClickListener {
                val year: Int? = mWheelView?.currentYear
                val month: Int? = mWheelView?.currentMonth
                val day: Int? = mWheelView?.currentDay
                if (year != null && month != null && day != null) {
                    mViewModel.setDate(year, month, day)
                }
                mBottomSheetDialog.dismiss()
            }
            mWheelView = inflate.findViewById<WheelDatePicker>(R.id.datetime_wheel)
            val displayMetrics = mWheelView!!.getResources().getDisplayMetrics()
            // Converts 17sp to pixels using the scaled density. For example, scaledDensity 3 gives
            // 51f, which is truncated to 51 by toInt below.
            val textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 17.0f, displayMetrics)
            mWheelView.setVisibleItemCount(3)
            mWheelView.setAtmospheric(true)
            mWheelView.textViewYear.setTextColor(Color.BLACK)
            mWheelView.textViewMonth.setTextColor(Color.BLACK)
            mWheelView.textViewDay.setTextColor(Color.BLACK)

            // The last selectable year is the current year, so future years are never offered.
            mWheelView.setYearEnd(LocalDate.now().year)
            mWheelView.setItemTextSize(textSize.toInt())

            // These padding values are raw pixels, not dp, so the margin differs between screen
            // densities.
            mBottomSheetDialog.window?.decorView?.setPadding(20, 0, 20, 20)
            mBottomSheetDialog.setContentView(inflate)
            mBottomSheetDialog.show()
        }

        findViewById<TextView>(R.id.heart_time).setOnClickListener {
            var hourWheel: WheelPicker? = null
            var minuteWheel: WheelPicker? = null

            val mBottomSheetDialog = BottomSheetDialog(this@HeartRecordActivity, R.style.bran_online_supervise_dialog)
            val inflate = LayoutInflater.from(this@HeartRecordActivity).inflate(R.layout.dialog_time, null, false)
            inflate.findViewById<TextView>(R.id.time_cancel).setOnClickListener {
                mBottomSheetDialog.dismiss()
            }
            inflate.findViewById<TextView>(R.id.time_submit).setOnClickListener {
                // Item positions are passed as the hour and minute themselves. This holds because
                // the lists below put hour i and minute i at index i.
                mViewModel.setTime(hourWheel!!.currentItemPosition, minuteWheel!!.currentItemPosition)
                mBottomSheetDialog.dismiss()
            }

            hourWheel = inflate.findViewById<WheelPicker>(R.id.time_hour)
            val hourWheelList = arrayListOf<String>()
            val displayMetrics = hourWheel!!.getResources().getDisplayMetrics()
            val textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 17.0f, displayMetrics)
            hourWheel.setVisibleItemCount(3)
            hourWheel.setAtmospheric(true)
            hourWheel.setItemTextSize(textSize.toInt())

            for (i in 0..23) {
                // Pads single digits, so position 7 shows "07" while its value is still 7.
                if (i < 10) hourWheelList.add("0$i") else hourWheelList.add("$i")
            }
            hourWheel.data = hourWheelList
            // Preselects the current hour. Because list index equals hour, the position needs no
            // conversion.
            hourWheel.selectedItemPosition = LocalDateTime.now().hour

            minuteWheel = inflate.findViewById<WheelPicker>(R.id.time_minute)
            val minuteWheelList = arrayListOf<String>()
            val minuteDisplayMetrics = minuteWheel!!.getResources().getDisplayMetrics()
            val minuteTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 17.0f, minuteDisplayMetrics)
            minuteWheel.setVisibleItemCount(3)
            minuteWheel.setAtmospheric(true)
            minuteWheel.setItemTextSize(minuteTextSize.toInt())

            for (i in 0..59) {
                if (i < 10) minuteWheelList.add("0$i") else minuteWheelList.add("$i")
            }
            minuteWheel.data = minuteWheelList
            // Preselects the current minute. Index 0 to 59 matches minute 0 to 59.
            minuteWheel.selectedItemPosition = LocalDateTime.now().minute

            mBottomSheetDialog.window?.decorView?.setPadding(20, 0, 20, 20)
            mBottomSheetDialog.setContentView(inflate)
            mBottomSheetDialog.show()
        }

        // Saves first and then finishes, so the save request is issued while the activity is still
        // alive.
        findViewById<MaterialButton>(R.id.heart_submit).setOnClickListener {
            mViewModel.saveHeart()
            finish()
        }
    }

    override fun observer() {
        mViewModel.ruleValue.observe(this, Observer { heartRate ->
            if (heartRate != null) {
                findViewById<TextView>(R.id.heart_bpm).text = heartRate.toString()
            }
        })

        // Expects at least three entries: year, month and day in that order. The values are
        // printed without zero padding, so month 3 and day 5 appear as "-3-5".
        mViewModel.dateArray.observe(this, Observer { date ->
            if (date != null) {
                val year: Int
                val month: Int
                val day: Int
                year = date[0]
                month = date[1]
                day = date[2]
                findViewById<TextView>(R.id.heart_date).text = "$year-$month-$day"
            }
        })

        // Expects the hour at index 0 and the minute at index 1. Only the minute is padded, so
        // hour 9 and minute 5 show as "9:05".
        mViewModel.timeArray.observe(this, Observer { time ->
            if (time != null) {
                val hour: Int
                val minute: Int
                hour = time[0]
                minute = time[1]
                if (minute < 10) {
                    findViewById<TextView>(R.id.heart_time).text = "$hour:0$minute"
                } else {
                    findViewById<TextView>(R.id.heart_time).text = "$hour:$minute"

                }
            }
        })
    }

    /**
     * Assigned in onCreate before init() runs. Touching it any earlier throws, as with any unset
     * lateinit.
     */
    private lateinit var mViewModel: HeartRecordViewModel

    private lateinit var mImmersionBar: ImmersionBar

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.acitivity_heart_record)
        supportActionBar?.hide()
        // ViewModelProviders ties the view model to this activity, so the same instance and its
        // LiveData survive configuration changes.
        mViewModel = ViewModelProviders.of(this).get(HeartRecordViewModel::class.java)
        mImmersionBar = ImmersionBar.with(this)
        mImmersionBar.init()

        // The order matters: listeners and observers all use mViewModel, which must already be
        // assigned above.
        init()
        events()
        observer()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases the ImmersionBar set up in onCreate, pairing with its init() call.
        mImmersionBar.destroy()
    }


}
