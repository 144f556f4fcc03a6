/*
 * Shows and edits a baby profile: expected date, birthday, weight and height. onCreate gets a
 * SettingViewModel, asks it to load the stored values, attaches click handlers that open
 * bottom-sheet wheel dialogs, observes the view model's LiveData to refresh the labels, and
 * listens on the RxBus for dates chosen on the expected-date screen. Edits flow one way: a
 * dialog's submit calls a view model setter, the matching LiveData emits, and its observer
 * rewrites the label. The bus subscription lives from onCreate until onDestroy, where it is
 * disposed.
 */
package cn.velmedex.baby.ui.setting

import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModelProviders
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.support.design.widget.BottomSheetDialog
import android.util.TypedValue
import android.view.LayoutInflater
import cn.velmedex.baby.R
import cn.velmedex.baby.event.YuCanEvent
import cn.velmedex.baby.ui.BaseActivity
import cn.velmedex.baby.ui.setting.expect.ExpectSettingActivity
import cn.velmedex.baby.utils.RxBus
import com.aigestudio.wheelpicker.WheelPicker
import com.aigestudio.wheelpicker.widgets.WheelDatePicker
import io.reactivex.disposables.Disposable
import kotlinx.android.synthetic.main.activity_setting.*
import kotlinx.android.synthetic.main.dialog_datetime.view.*
import kotlinx.android.synthetic.main.dialog_height.view.*
import kotlinx.android.synthetic.main.dialog_weight.view.*
import org.threeten.bp.LocalDate

class SettingActivity : BaseActivity() {
    /**
     * Kept so onDestroy can dispose the bus subscription; otherwise events would still reach this
     * finished activity and its view model.
     */
    private var mRxBus: Disposable? = null
    private lateinit var mViewModel: SettingViewModel
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_setting)
        supportActionBar?.hide()
        // Must run before init, events and observer, which all read the lateinit mViewModel;
        // reading it earlier throws UninitializedPropertyAccessException.
        mViewModel = ViewModelProviders.of(this).get(SettingViewModel::class.java)
        init()
        events()
        observer()
        registerRxBus()
    }

    private fun registerRxBus() {
        // Every bus event arrives here and only YuCanEvent is handled; its date goes to
        // setSettingExpectTime, which feeds the expectSettingTime observer below.
        mRxBus = RxBus.get().toFlowable().subscribe {
            if (it is YuCanEvent) {
                mViewModel.setSettingExpectTime(it.year, it.month, it.day)
            }

        }
    }

    override fun onDestroy() {
        super.onDestroy()
        mRxBus?.dispose()
    }

    override fun init() {
        // Return values are ignored; the labels are filled only through the observers registered
        // in observer().
        mViewModel.getExpectTime()
        mViewModel.getBirthDay()
        mViewModel.getWeight()
        mViewModel.getHeight()
    }

    override fun events() {
        // The date picked on ExpectSettingActivity comes back over the RxBus, not as an activity
        // result.
        setting_expect_tip.setOnClickListener {
            val intent = Intent(this, ExpectSettingActivity::class.java)
            startActivity(intent)
        }
        setting_height.setOnClickListener {
            var heightWheel: WheelPicker? = null
            val dialog = BottomSheetDialog(this, R.style.bran_online_supervise_dialog)
            // Not cancelable, so only the cancel and submit buttons close the sheet.
            dialog.setCancelable(false)
            val view = LayoutInflater.from(this).inflate(R.layout.dialog_height, null, false)
            view.dialog_height_cancel.setOnClickListener { dialog.dismiss() }
            view.dialog_height_submit.setOnClickListener {
                // wheel positions start at 120cm
                mViewModel.setHeight("${heightWheel!!.currentItemPosition + 120}cm")
                dialog.dismiss()
            }
            heightWheel = view.dialog_height_wheel

            // Converts 17sp to pixels for this screen; at density 3 with font scale 1 that is
            // 51px, and toInt truncates any fraction.
            val wheelTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 17.0f, heightWheel.resources.displayMetrics)
            heightWheel.setVisibleItemCount(3)
            heightWheel.setAtmospheric(true)
            val data = ArrayList<String>()
            // Builds 81 labels, so position 0 is "120cm" and position 80 is "200cm"; the range
            // start must match the +120 in submit.
            for(i in 120..200){
                data.add("${i}cm")
            }
            heightWheel.setItemTextSize(wheelTextSize.toInt())
            heightWheel.setData(data)

            // These paddings are raw pixels, not dp, so they look smaller on denser screens.
            dialog.window?.decorView?.setPadding(20, 0, 20, 20)
            dialog.setContentView(view)
            dialog.show()
        }
        setting_birthday.setOnClickListener {
            var mWheelView: WheelDatePicker? = null
            val dialog = BottomSheetDialog(this, R.style.bran_online_supervise_dialog)
            dialog.setCancelable(false)

            val view = LayoutInflater.from(this).inflate(R.layout.dialog_datetime, null, false)
            view.datetime_cancel.setOnClickListener { dialog.dismiss() }
            // The wheel values are nullable only because mWheelView is a nullable var; if any
            // value is null, the birthday is not saved, but the sheet still closes.
            view.datetime_submit.setOnClickListener {
                val year = mWheelView?.currentYear
                val month = mWheelView?.currentMonth
                val day = mWheelView?.currentDay
                if (year != null && month != null && day != null) {
                    mViewModel.setBirthday(year, month, day)
                }
                dialog.dismiss()
            }
            mWheelView = view.datetime_wheel

            val wheelTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 17.0f, mWheelView.resources.displayMetrics)
            mWheelView.setVisibleItemCount(3)
            mWheelView.setAtmospheric(true)
            mWheelView.textViewYear.setTextColor(Color.BLACK)
            mWheelView.textViewMonth.setTextColor(Color.BLACK)
            mWheelView.textViewDay.setTextColor(Color.BLACK)
            // Ending the year wheel at the current year keeps future birth years out of the list.
            val date = LocalDate.now()
            mWheelView.setYearEnd(date.year)
            mWheelView.setItemTextSize(wheelTextSize.toInt())

            dialog.window?.decorView?.setPadding(20, 0, 20, 20)
            dialog.setContentView(view)
            dialog.show()
        }
        setting_weight.setOnClickListener {
            var weightIntWheel: WheelPicker? = null
            var weightFloatWheel: WheelPicker? = null
            val dialog = BottomSheetDialog(this, R.style.bran_online_supervise_dialog)
            dialog.setCancelable(false)
            val view = LayoutInflater.from(this).inflate(R.layout.dialog_weight, null, false)
            view.dialog_weight_cancel.setOnClickListener { dialog.dismiss() }
            view.dialog_weight_submit.setOnClickListener {
                // integer wheel positions start at 35, decimal wheel positions are the digit itself
                mViewModel.setWeight(weightIntWheel!!.currentItemPosition + 35, weightFloatWheel!!.currentItemPosition)
                dialog.dismiss()
            }
            weightIntWheel = view.dialog_weight_int

            val wheelTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 17.0f, weightIntWheel.resources.displayMetrics)
            weightIntWheel.setVisibleItemCount(3)
            weightIntWheel.setAtmospheric(true)
            // The integer wheel holds 66 values, 35 to 100, and the decimal wheel holds 0 to 9;
            // integer position 20 and decimal position 5 submit setWeight(55, 5).
            val data = ArrayList<Int>()
            for(i in 35..100){
                data.add(i)
            }
            weightIntWheel.setItemTextSize(wheelTextSize.toInt())
            weightIntWheel.setData(data)

            weightFloatWheel = view.dialog_weight_float

            val floatWheelTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 17.0f, weightFloatWheel.resources.displayMetrics)
            weightFloatWheel.setVisibleItemCount(3)
            weightFloatWheel.setAtmospheric(true)
            val floatData = ArrayList<Int>()
            for (i in 0..9){
                floatData.add(i)
            }
            weightFloatWheel.setItemTextSize(floatWheelTextSize.toInt())
            weightFloatWheel.setData(floatData)

            dialog.window?.decorView?.setPadding(20, 0, 20, 20)
            dialog.setContentView(view)
            dialog.show()
        }
        // finish() only closes the screen; each edit was already passed to the view model when its
        // dialog was submitted.
        setting_back.setOnClickListener {
            finish()
        }
    }

    override fun observer() {
        // A stored expected date replaces the placeholder and turns the label to the primary
        // color.
        mViewModel.expectTime.observe(this, Observer {
            if (it != null) {
                setting_expect.text = "${it.expectedYear}年${it.expectedMonth}月${it.expectedDay}日"
                setting_expect.setTextColor(resources.getColor(R.color.colorPrimary))
            }
        })
        // A date chosen on the expected-date screen changes only the label text; indexes 0, 1 and
        // 2 are shown as year, month and day.
        mViewModel.expectSettingTime.observe(this, Observer {
            if (it != null) {
                setting_expect.text = "${it[0]}年${it[1]}月${it[2]}日"
            }
        })
        mViewModel.birthday.observe(this, Observer {
            // A null or blank birthday leaves the placeholder text and its color unchanged.
            if (!it.isNullOrBlank()) {
                setting_birthday_tip.text = it
                setting_birthday_tip.setTextColor(resources.getColor(R.color.colorPrimary))
            }
        })
        mViewModel.weight.observe(this, Observer {
            // The weight string is shown with a KG suffix; an empty value keeps the placeholder.
            if (!it.isNullOrEmpty()) {
                setting_weight_tip.text = "${it}KG"
                setting_weight_tip.setTextColor(resources.getColor(R.color.colorPrimary))
            }
        })
        // As with weight, an empty height keeps the placeholder.
        mViewModel.height.observe(this, Observer {
            if (!it.isNullOrEmpty()) {
                setting_height_tip.text = it.toString()
                setting_height_tip.setTextColor(resources.getColor(R.color.colorPrimary))
            }
        })
    }
}
