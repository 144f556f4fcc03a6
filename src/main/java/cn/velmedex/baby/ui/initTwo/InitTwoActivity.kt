/*
 * Collects the date of the last period and the cycle length through two bottom-sheet wheel
 * pickers, shows the expected due date, and hands the result back through RxBus. Each picker
 * writes into InitTwoViewModel, and the labels are updated only by the LiveData observers
 * registered in observer(). The submit button parses the displayed label text rather than the view
 * model's values.
 */
package cn.velmedex.baby.ui.initTwo

import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModelProviders
import android.graphics.Color
import android.os.Bundle
import android.support.design.widget.BottomSheetDialog
import android.util.TypedValue
import android.view.LayoutInflater

import cn.velmedex.baby.R
import cn.velmedex.baby.event.YuCanEvent
import cn.velmedex.baby.ui.BaseActivity
import cn.velmedex.baby.utils.RxBus
import cn.velmedex.baby.utils.showSnackbar

import com.aigestudio.wheelpicker.WheelPicker
import com.aigestudio.wheelpicker.widgets.WheelDatePicker

import kotlinx.android.synthetic.main.activity_init_two.*
import kotlinx.android.synthetic.main.dialog_datetime.view.*
import kotlinx.android.synthetic.main.dialog_interval.view.*

import org.threeten.bp.LocalDate

class InitTwoActivity : BaseActivity() {
    private lateinit var mViewModel: InitTwoViewModel
    /**
     * Holds the wheel of the most recently opened date sheet so its submit listener can read it;
     * it is reassigned each time the sheet opens.
     */
    private var mWheelView: WheelDatePicker? = null
    private var mIntervalWheel: WheelPicker? = null

    override fun init() {
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_init_two)

        supportActionBar?.hide()

        // events() and observer() both need mViewModel, so it must be assigned before they run.
        mViewModel = ViewModelProviders.of(this).get(InitTwoViewModel::class.java)
        events()
        observer()
    }

    override fun observer() {
        // The label is year-month-day without zero padding, built from the chosen LocalDate.
        mViewModel.leastYiMaTime.observe(this, Observer {
            val year = it?.year
            val month = it?.monthValue
            val day = it?.dayOfMonth
            init_two_least.text = "$year-$month-$day"
        })

        mViewModel.interval.observe(this, Observer {
            init_two_interval.text = it.toString()
        })

        // Recomputes the due date whenever either input changes, because both setters republish
        // the combined map.
        mViewModel.calculator.observe(this, Observer {

            val leastTime = it?.get("time")
            val interval = it?.get("interval")
            // The interval always has a default of 28, so in practice this waits only for a picked
            // date.
            if (leastTime == null || interval == null) return@Observer

            // expected date: last period + the cycle's difference from 28 days + 7 days + 9 months
            val ld = (leastTime as LocalDate).plusDays((interval as Int) - 28L).plusDays(7).plusMonths(9)

            // The same year-month-day form is split on "-" by the submit handler, so the two must
            // stay in step.
            init_two_time.text = "${ld.year}-${ld.monthValue}-${ld.dayOfMonth}"
        })
    }

    override fun events() {

        init_two_least.setOnClickListener {
            // The sheet cannot be cancelled, so only the cancel or submit button closes it.
            val bottomSheet = BottomSheetDialog(this, R.style.bran_online_supervise_dialog)
            bottomSheet.setCancelable(false)

            val dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_datetime, null, false)

            dialogView.apply {
                datetime_cancel.setOnClickListener {
                    bottomSheet.dismiss()
                }

                datetime_submit.setOnClickListener {
                    mViewModel.setLeastYiMaTime(mWheelView!!.currentYear, mWheelView!!.currentMonth, mWheelView!!.currentDay)
                    bottomSheet.dismiss()
                }


                mWheelView = datetime_wheel.apply {
                    val textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 17F, resources.displayMetrics)

                    visibleItemCount = 3
                    isAtmospheric = true
                    textViewYear.setTextColor(Color.BLACK)
                    textViewMonth.setTextColor(Color.BLACK)
                    textViewDay.setTextColor(Color.BLACK)

                    // The picker offers only last year and the current year.
                    setYearStart(LocalDate.now().minusYears(1).year)
                    setYearEnd(LocalDate.now().year)
                    itemTextSize = textSize.toInt()
                }
            }


            bottomSheet.apply {
                // These padding values are raw pixels, not dp.
                window?.decorView?.setPadding(20, 0, 20, 20)
                setContentView(dialogView)
                show()
            }
        }


        init_two_back.setOnClickListener {
            finish()
        }
        init_two_interval.setOnClickListener {
            val bottomSheet = BottomSheetDialog(this, R.style.bran_online_supervise_dialog)
            bottomSheet.setCancelable(false)

            val dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_interval, null, false)

            dialogView.apply {
                dialog_interval_cancel.setOnClickListener {
                    bottomSheet.dismiss()
                }

                dialog_interval_submit.setOnClickListener {
                    // Wheel positions map to 20..40 days, so position 0 gives 20 and position 8
                    // gives 28, matching the list built below.
                    mViewModel.setInterval(mIntervalWheel!!.currentItemPosition + 20)
                    bottomSheet.dismiss()
                }


                mIntervalWheel = dialog_interval_wheel.apply {
                    val textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 17F, resources.displayMetrics)

                    val mList = mutableListOf<String>()

                    visibleItemCount = 3
                    isAtmospheric = true
                    itemTextSize = textSize.toInt()

                    // This builds 21 entries, 20 through 40, each suffixed with the day character.
                    for (i in 20..40) {
                        mList.add("${i}天")
                    }

                    data = mList
                }
            }

            bottomSheet.apply {
                window?.decorView?.setPadding(20, 0, 20, 20)
                setContentView(dialogView)
                show()
            }
        }

        init_two_submit.setOnClickListener {
            val date = init_two_time.text
            // The due-date label contains "-" only once a date has been picked and the observer
            // has filled it in.
            if (date.contains("-")) {
                val dates = date.split("-")
                // Posts the due date's year, month and day plus the cycle length parsed from the
                // interval label, then closes the screen.
                val event = YuCanEvent(dates[0].toInt(), dates[1].toInt(), dates[2].toInt(), (init_two_interval.text as String).toInt())
                RxBus.get().post(event)
                finish()
            } else {
                init_two_submit.showSnackbar("您需要选择最后一次月经来的时间哦~")
            }
        }
    }
}
