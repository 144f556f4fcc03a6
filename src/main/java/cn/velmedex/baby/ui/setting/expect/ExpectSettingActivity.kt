/*
 * Shows the stored expected date and lets the user change it through a date wheel in a bottom
 * sheet. onCreate sets the layout, fetches SettingViewModel, then runs init, events, observer and
 * registerRxBus, all of which need the view model. A confirmed pick is posted on RxBus as a
 * YuCanEvent and also written to the view model. The date label changes only through the two
 * LiveData observers. The bus subscription lives from onCreate until onDestroy disposes it.
 */
package cn.velmedex.baby.ui.setting.expect

import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModelProviders
import android.content.Intent
import android.graphics.Color
import android.graphics.Paint
import android.os.Bundle
import android.support.design.widget.BottomSheetDialog
import android.util.TypedValue
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.TextView

import cn.velmedex.baby.R
import cn.velmedex.baby.event.YuCanEvent
import cn.velmedex.baby.ui.BaseActivity
import cn.velmedex.baby.ui.initTwo.InitTwoActivity
import cn.velmedex.baby.ui.setting.SettingViewModel
import cn.velmedex.baby.utils.RxBus

import com.aigestudio.wheelpicker.widgets.WheelDatePicker

import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer

import org.threeten.bp.LocalDate

class ExpectSettingActivity : BaseActivity() {
    /**
     * Assigned in onCreate before init() runs; any earlier access throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var mViewModel: SettingViewModel

    /**
     * Null until registerRxBus runs; kept so onDestroy can dispose the subscription.
     */
    private var mRxBus: Disposable? = null

    override fun init() {
        val tip = findViewById<TextView>(R.id.expect_tip)
        // Underline is added to the tip's paint flags; the tip opens InitTwoActivity when tapped.
        tip.paint.flags = tip.paint.flags or Paint.UNDERLINE_TEXT_FLAG

        // The label is filled only by the observers in observer(); LiveData gives them its latest
        // value once they become active, so registering them after this call does not miss it.
        mViewModel.getExpectTime()
    }

    override fun events() {
        findViewById<ImageView>(R.id.expect_setting_back).run {
            setOnClickListener {
                finish()
            }
        }

        findViewById<TextView>(R.id.expect_submit).run {
            setOnClickListener {
                finish()
            }
        }

        findViewById<TextView>(R.id.expect_setting).run {
            setOnClickListener {
                // Captured by the submit listener and set inside the wheel setup below before
                // show(), so a tap on submit normally finds it non-null.
                var wheel: WheelDatePicker? = null
                BottomSheetDialog(this@ExpectSettingActivity, R.style.bran_online_supervise_dialog).run {
                    val contentView = LayoutInflater.from(this@ExpectSettingActivity).inflate(R.layout.dialog_datetime, null, false)

                    contentView.findViewById<TextView>(R.id.datetime_cancel).setOnClickListener {
                        dismiss()
                    }
                    contentView.findViewById<TextView>(R.id.datetime_submit).setOnClickListener {
                        val year = wheel?.currentYear
                        val month = wheel?.currentMonth
                        val day = wheel?.currentDay
                        // The reads are nullable only because wheel is; a null skips the update,
                        // but the sheet still closes.
                        if (year != null && month != null && day != null) {
                            val yuCanEvent = YuCanEvent(year, month, day, 28)
                            RxBus.get().post(yuCanEvent)
                            mViewModel.setSettingExpectTime(year, month, day)
                        }

                        dismiss()
                    }
                    contentView.findViewById<WheelDatePicker>(R.id.datetime_wheel).run {
                        // Converts 17sp to pixels for the current display; at a scale of 2.0 this
                        // gives 34, which toInt keeps as 34.
                        val textSizePix = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 17f, resources.displayMetrics)
                        setVisibleItemCount(3)
                        setAtmospheric(true)
                        textViewYear.setTextColor(Color.BLACK)
                        textViewMonth.setTextColor(Color.BLACK)
                        textViewDay.setTextColor(Color.BLACK)
                        // Limits the wheel to three years: the current one and one on each side.
                        yearStart = LocalDate.now().minusYears(1).year
                        yearEnd = LocalDate.now().plusYears(1).year
                        itemTextSize = textSizePix.toInt()
                        wheel = this
                    }

                    // These paddings are raw pixels, so they look different on screens of
                    // different density.
                    window?.decorView?.setPadding(20, 0, 20, 20)

                    setContentView(contentView)
                    show()
                }
            }
        }

        findViewById<TextView>(R.id.expect_tip).run {
            setOnClickListener {
                startActivity(Intent(this@ExpectSettingActivity, InitTwoActivity::class.java))
            }
        }
    }

    override fun observer() {
        mViewModel.expectTime.observe(this, Observer {
            // LiveData values are nullable here, so a null leaves the previous text in place.
            if (it != null)
                findViewById<TextView>(R.id.expect_setting_expect).text = "${it.expectedYear}年${it.expectedMonth}月${it.expectedDay}日"
        })

        mViewModel.expectSettingTime.observe(this, Observer {
            if (it != null)
                // Reads indexes 0, 1 and 2 as year, month and day, so the list must hold at least
                // three items.
                findViewById<TextView>(R.id.expect_setting_expect).text = "${it[0]}年${it[1]}月${it[2]}日"
        })
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_expect)

        supportActionBar?.hide()

        mViewModel = ViewModelProviders.of(this).get(SettingViewModel::class.java)

        init()
        events()
        observer()
        registerRxBus()
    }

    private fun registerRxBus() {
        // Every bus post reaches this consumer; only YuCanEvent changes the view model and all
        // other types are ignored.
        mRxBus = RxBus.get().toFlowable().subscribe(object : Consumer<Any> {
            @Throws(Exception::class)
            override fun accept(any: Any) {
                if (any is YuCanEvent) {
                    mViewModel.setSettingExpectTime(any.year, any.month, any.day)
                }
            }
        })
    }

    override fun onDestroy() {
        super.onDestroy()
        // Disposing stops the bus from holding this finished activity and its view model.
        mRxBus?.dispose()
    }
}
