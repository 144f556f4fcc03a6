/*
 * Lets the user pick an expected due date and shows how many weeks pregnant that implies. A date
 * chosen in a bottom-sheet wheel picker, or a YuCanEvent arriving over RxBus, goes to the view
 * model's setYuCeTime. The observer then reads the "time" and "interval" entries of the LiveData
 * map, shows the date and computes the week count. onCreate must set the layout and create the
 * view model before events, observer and the bus subscription use them.
 */
package cn.velmedex.baby.ui.initOne

import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModelProviders
import android.content.Intent
import android.graphics.Color
import android.graphics.Paint
import android.os.Bundle
import android.support.design.button.MaterialButton
import android.support.design.widget.BottomSheetDialog
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView

import cn.velmedex.baby.R
import cn.velmedex.baby.event.YuCanEvent
import cn.velmedex.baby.ui.BaseActivity
import cn.velmedex.baby.ui.initTwo.InitTwoActivity
import cn.velmedex.baby.ui.main.MainActivity
import cn.velmedex.baby.utils.RxBus
import cn.velmedex.baby.utils.showSnackbar

import com.aigestudio.wheelpicker.widgets.WheelDatePicker
import com.tencent.mmkv.MMKV

import io.reactivex.disposables.Disposable

import org.threeten.bp.LocalDate
import org.threeten.bp.temporal.ChronoUnit

class InitOneActivity : BaseActivity() {

    /**
     * Bus subscription, disposed in onDestroy so its callback stops touching this activity's views
     * once it is gone.
     */
    private var mRxbus: Disposable? = null
    /**
     * Assigned when the date dialog is built and read by that dialog's submit button.
     */
    var mWheelView: WheelDatePicker? = null

    lateinit var mViewModel: InitOneViewModel

    override fun observer() {
        mViewModel.yuCeTime.observe(this, Observer { map ->
            val date = map?.get("time")
            val interval = map?.get("interval")
            if (date != null && interval != null) {
                (date as LocalDate).apply {
                    val year = this.year
                    val month = this.monthValue
                    val day = this.dayOfMonth
                    // Month and day are not zero-padded, so the fifth day of the third month ends
                    // in "-3-5"; the submit button checks this label for a dash.
                    findViewById<TextView>(R.id.init_one_time).text = "$year-$month-$day"

                    // 计算当前周期
                    val lastPeriod = date.minusDays(7L).minusMonths(9L).minusDays((interval as Int) - 28L) // 预产期往前-对应日期往后
                    val days = ChronoUnit.DAYS.between(lastPeriod, LocalDate.now())
                    findViewById<TextView>(R.id.init_one_week).apply {
                        visibility = View.VISIBLE
                        // The day count is divided into weeks with integer division, so 20 days
                        // gives 2 weeks. Fewer than 7 days, including a negative count when the
                        // start is still ahead, shows the under-one-week text.
                        if (days < 7L) {
                            text = "当前怀孕小于一周"
                        } else
                            text = "当前怀孕${days / 7L}周"
                    }
                }
            }
        })
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Once a due date is stored, the app starts on the main screen.
        if (MMKV.defaultMMKV().getBoolean("init", false)) {
            startActivity(Intent(this, MainActivity::class.java))
            return finish()
        }
        supportActionBar?.hide()
        setContentView(R.layout.activity_init_one)
        mViewModel = ViewModelProviders.of(this).get(InitOneViewModel::class.java)
        init()
        events()
        observer()
        registerRxBus()
    }

    private fun registerRxBus() {
        mRxbus = RxBus.get().toFlowable().subscribe {
            if (it is YuCanEvent) {
                // Posting through a view runs the update on the UI thread, whichever thread the
                // bus emits on.
                findViewById<TextView>(R.id.init_one_time).post {
                    mViewModel.setYuCeTime(it)
                }
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        mRxbus?.dispose()
    }

    override fun events() {

        // 如何使用按钮
        findViewById<TextView>(R.id.init_one_howto).setOnClickListener {
            val intent = Intent(this, InitTwoActivity::class.java)
            startActivity(intent)
        }
        // 选择预产期
        findViewById<TextView>(R.id.init_one_time).setOnClickListener {
            val dialog = BottomSheetDialog(this, R.style.bran_online_supervise_dialog)
            // Tapping outside does not close the dialog; only the cancel and submit buttons do.
            dialog.setCancelable(false)
            val inflate = LayoutInflater.from(this)
                .inflate(R.layout.dialog_datetime, null, false)
            inflate.findViewById<TextView>(R.id.datetime_cancel).setOnClickListener {
                dialog.dismiss()
            }
            inflate.findViewById<TextView>(R.id.datetime_submit).setOnClickListener {
                // 保存时间
                val year = mWheelView?.currentYear
                val month = mWheelView?.currentMonth
                val day = mWheelView?.currentDay
                // If any wheel value is null, nothing is saved, but the dialog is still dismissed.
                if (year != null && month != null && day != null) {
                    mViewModel.setYuCeTime(YuCanEvent(year, month, day, 28))
                }
                dialog.dismiss()
            }
            inflate.findViewById<WheelDatePicker>(R.id.datetime_wheel).apply {
                // 设置文字大小
                // Converts 17sp to pixels for the current screen density, truncated to Int for
                // setItemTextSize.
                val textSize =
                    TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 17F, resources.displayMetrics)
                        .toInt()
                this.visibleItemCount = 3
                this.isAtmospheric = true
                this.textViewYear.setTextColor(Color.BLACK)
                this.textViewMonth.setTextColor(Color.BLACK)
                this.textViewDay.setTextColor(Color.BLACK)
                // The selectable years run from last year to next year, relative to today.
                this.yearStart = LocalDate.now().minusYears(1L).year
                this.yearEnd = LocalDate.now().plusYears(1L).year
                this.setItemTextSize(textSize)
                mWheelView = this
            }
            dialog.window?.decorView?.setPadding(20, 0, 20, 20)
            dialog.setContentView(inflate)
            dialog.show()
        }
        // 保存预产期
        findViewById<MaterialButton>(R.id.init_one_submit).setOnClickListener {
            // A date counts as set only once the observer has written year-month-day text into the
            // label.
            if (findViewById<TextView>(R.id.init_one_time).text.contains("-")) {
                val intent = Intent(this, MainActivity::class.java)
                startActivity(intent)
                // finish is delayed 200 ms after MainActivity is started.
                findViewById<MaterialButton>(R.id.init_one_submit).postDelayed({ finish() }, 200L)
            } else {
                findViewById<MaterialButton>(R.id.init_one_submit)
                    .showSnackbar("您需要先设置预产期时间哦~")
                // One second after the snackbar, clicking the date label opens the picker for the
                // user.
                findViewById<MaterialButton>(R.id.init_one_submit).postDelayed({
                    findViewById<TextView>(R.id.init_one_time).performClick()
                }, 1000L)
            }
        }
    }

    override fun init() {
        // 添加下划线
        findViewById<TextView>(R.id.init_one_howto).apply { paint.flags = paint.flags or Paint.UNDERLINE_TEXT_FLAG }
    }
}
