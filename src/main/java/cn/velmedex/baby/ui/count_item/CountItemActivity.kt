/*
 * Shows one day's recorded measurement (fetal heart rate, weight, fetal movement count or
 * temperature), picked by the "type" intent extra, with the "position" extra choosing the record.
 * onCreate creates a CountItemViewModel, styles the screen for the type, asks the view model for
 * the record and the interval, then binds its value, time and interval LiveData to text views. The
 * delete button sends the same type and position back to the view model. A RxBus subscription
 * closes the screen when a CloseSelf event arrives, and onDestroy disposes of it.
 */
package cn.velmedex.baby.ui.count_item

import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModelProviders
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import cn.velmedex.baby.R
import cn.velmedex.baby.event.CloseSelf
import cn.velmedex.baby.ui.BaseActivity
import cn.velmedex.baby.utils.RxBus
import cn.velmedex.baby.view.simpleruler.SimpleRulerView
import io.reactivex.disposables.Disposable

class CountItemActivity : BaseActivity() {

    private lateinit var mViewModel: CountItemViewModel
    /**
     * Subscription handle assigned in registerRxBus; being lateinit, onDestroy depends on onCreate
     * having reached registerRxBus before it runs.
     */
    private lateinit var mRxBus: Disposable

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        supportActionBar?.hide()
        setContentView(R.layout.activity_count_item)
        // Must be assigned before init runs, because init calls getInfo and getInterval on it.
        mViewModel = ViewModelProviders.of(this).get(CountItemViewModel::class.java)
        init()
        events()
        observer()
        registerRxBus()
    }

    override fun init() {
        //初始化不同界面
        val type = intent.getIntExtra("type", 4)
        val position = intent.getIntExtra("position", 0)
        // Types 0 to 3 select the heart, weight, movement and temperature setups. The default 4,
        // or any other value, matches no branch, so the screen keeps its layout defaults and no
        // record is requested, while getInterval still runs.
        when (type) {
            0 -> {
                heartConfigure()
                mViewModel.getInfo(0,position)
            }
            1 -> {
                weightConfigure()
                mViewModel.getInfo(1,position)
            }
            2 -> {
                quickeningConfigure()
                mViewModel.getInfo(2,position)
            }
            3 -> {
                temperatureConfigure()
                mViewModel.getInfo(3,position)
            }
        }
        mViewModel.getInterval()
    }

    override fun events() {
        findViewById<ImageView>(R.id.count_item_back).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                finish()
            }
        })
        findViewById<TextView>(R.id.count_item_delete).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // The extras are read again on click with the same defaults as in init, so the
                // delete targets the same type and position that were loaded.
                val type = intent.getIntExtra("type", 4)
                val position = intent.getIntExtra("position", 0)
                mViewModel.deleRecord(type,position)
            }
        })
    }

    override fun observer() {
        // it?.run skips null emissions. A non-null string fills both the main value text and the
        // value label next to the unit.
        mViewModel.value.observe(this, Observer<String> {
            it?.run {
                val countItemValue = findViewById<TextView>(R.id.count_item_value)
                countItemValue.text = this
                val countItemValueTv = findViewById<TextView>(R.id.count_item_value_tv)
                countItemValueTv.text = this
            }
        })
        mViewModel.time.observe(this, Observer<String> {
            it?.run {
                val countItemTime = findViewById<TextView>(R.id.count_item_time)
                countItemTime.text = this
            }
        })
        // Filled from getInterval, which init calls for every type, including unmatched ones.
        mViewModel.interval.observe(this, Observer<String> {
            it?.run {
                val countItemIntervel = findViewById<TextView>(R.id.count_item_intervel)
                countItemIntervel.text = this
            }
        })
    }

    /**
     * Only CloseSelf is handled and any other event is ignored. A CloseSelf posted from anywhere
     * also finishes this screen.
     */
    private fun registerRxBus() {
        //注册RxBus总线
        mRxBus = RxBus.get().toFlowable().subscribe({ event ->
            when (event) {
                is CloseSelf -> finish()
            }
        })
    }

    override fun onDestroy() {
        super.onDestroy()
        // Disposing ends the bus subscription so its callback no longer refers to this destroyed
        // activity.
        mRxBus.dispose()
    }

    /**
     * Sets only the titles and the two bound labels. The unit text, colors, image and ruler keep
     * whatever the layout defines.
     */
    private fun heartConfigure() {
        val countItemTitle = findViewById<TextView>(R.id.count_item_title)
        countItemTitle.text = "当日胎心率"
        val countItemTitleTip = findViewById<TextView>(R.id.count_item_title_tip)
        countItemTitleTip.text = "当日胎心率："
        val countItemStart = findViewById<TextView>(R.id.count_item_start)
        countItemStart.text = "110"
        val countItemStop = findViewById<TextView>(R.id.count_item_stop)
        countItemStop.text = "160"
    }

    private fun weightConfigure() {
        // This one color drives the unit text, value label and ruler main color, so the weight
        // screen's accents stay consistent.
        val color = Color.parseColor("#86A0F7")
        val countItemTitle = findViewById<TextView>(R.id.count_item_title)
        countItemTitle.text = "当日体重"
        val countItemTitleTip = findViewById<TextView>(R.id.count_item_title_tip)
        countItemTitleTip.text = "当日体重："
        val countItemUnit = findViewById<TextView>(R.id.count_item_unit)
        countItemUnit.text = "kg"
        findViewById<TextView>(R.id.count_item_unit).setTextColor(color)
        findViewById<TextView>(R.id.count_item_value_tv).setTextColor(color)
        findViewById<ImageView>(R.id.count_item_img).setImageResource(R.mipmap.bg_weight_cycle)
        findViewById<SimpleRulerView>(R.id.count_item_ruler).setMainColor(color)
        // The mask is the main color with a 0x20 alpha byte in parseColor's #AARRGGBB form, so
        // #86A0F7 becomes the translucent #2086A0F7.
        findViewById<SimpleRulerView>(R.id.count_item_ruler).setMaskColor(Color.parseColor("#2086A0F7"))
        val countItemStart = findViewById<TextView>(R.id.count_item_start)
        // The bounds 40.0 and 80.0 are set only as label text. Nothing here passes them to the
        // ruler view.
        countItemStart.text = "40.0"
        val countItemStop = findViewById<TextView>(R.id.count_item_stop)
        countItemStop.text = "80.0"
    }

    private fun quickeningConfigure() {
        val color = Color.parseColor("#F8A889")
        val countItemTitle = findViewById<TextView>(R.id.count_item_title)
        countItemTitle.text = "当日60分钟胎动次数"
        val countItemTitleTip = findViewById<TextView>(R.id.count_item_title_tip)
        countItemTitleTip.text = "当日60分钟胎动次数："
        val countItemUnit = findViewById<TextView>(R.id.count_item_unit)
        countItemUnit.text = "次"
        findViewById<TextView>(R.id.count_item_unit).setTextColor(color)
        findViewById<TextView>(R.id.count_item_value_tv).setTextColor(color)
        findViewById<ImageView>(R.id.count_item_img).setImageResource(R.mipmap.bg_quickening_cycle)
        findViewById<SimpleRulerView>(R.id.count_item_ruler).setMainColor(color)
        // Same pattern as weight: alpha 0x20 placed before #F8A889 gives the translucent mask
        // #20F8A889.
        findViewById<SimpleRulerView>(R.id.count_item_ruler).setMaskColor(Color.parseColor("#20F8A889"))
        val countItemStart = findViewById<TextView>(R.id.count_item_start)
        // Movement bounds are whole counts, 3 and 12, unlike the decimal bounds of weight and
        // temperature.
        countItemStart.text = "3"
        val countItemStop = findViewById<TextView>(R.id.count_item_stop)
        countItemStop.text = "12"
    }

    private fun temperatureConfigure() {
        val color = Color.parseColor("#FF8BA7")
        val countItemTitle = findViewById<TextView>(R.id.count_item_title)
        countItemTitle.text = "当日体温"
        val countItemTitleTip = findViewById<TextView>(R.id.count_item_title_tip)
        countItemTitleTip.text = "当日体温："
        val countItemUnit = findViewById<TextView>(R.id.count_item_unit)
        countItemUnit.text = "°c"
        findViewById<TextView>(R.id.count_item_unit).setTextColor(color)
        findViewById<TextView>(R.id.count_item_value_tv).setTextColor(color)
        findViewById<ImageView>(R.id.count_item_img).setImageResource(R.mipmap.bg_temp_cycle)
        findViewById<SimpleRulerView>(R.id.count_item_ruler).setMainColor(color)
        // Alpha 0x20 placed before the main color #FF8BA7 gives #20FF8BA7 for the ruler mask.
        findViewById<SimpleRulerView>(R.id.count_item_ruler).setMaskColor(Color.parseColor("#20FF8BA7"))
        val countItemStart = findViewById<TextView>(R.id.count_item_start)
        // Temperature bounds are 36.5 and 38.0, shown as text beside the ruler.
        countItemStart.text = "36.5"
        val countItemStop = findViewById<TextView>(R.id.count_item_stop)
        countItemStop.text = "38.0"
    }
}
