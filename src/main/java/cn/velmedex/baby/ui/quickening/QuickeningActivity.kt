/*
 * Runs a fetal-movement counting screen. Button taps go to QuickeningViewModel, whose costTime and
 * recordTimes LiveData drive a progress ring, an mm:ss clock, the counter and the main button's
 * label. The button's current text decides which view-model action a tap triggers, so the
 * observers that rewrite that text also choose the next action. Leaving with at least one recorded
 * movement asks whether to save first, and QuickeningTipEvent messages from RxBus appear as a
 * Snackbar. onDestroy releases the status bar helper and the bus subscription.
 */
package cn.velmedex.baby.ui.quickening

import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModelProviders
import android.graphics.Color
import android.graphics.Paint
import android.os.Bundle
import android.support.design.widget.Snackbar
import android.support.v7.app.AlertDialog
import android.widget.Button

import cn.velmedex.baby.R
import cn.velmedex.baby.event.QuickeningTipEvent
import cn.velmedex.baby.ui.BaseActivity
import cn.velmedex.baby.utils.RxBus
import cn.velmedex.baby.view.cycle.RoundCycleView

import com.gyf.barlibrary.ImmersionBar

import io.reactivex.disposables.Disposable

import kotlinx.android.synthetic.main.activity_quickning.*

class QuickeningActivity : BaseActivity() {
    // These button labels also serve as the keys matched in the click handler, so changing a
    // label's text changes which branch it selects.
    private val ADD = "宝宝动了"
    private val MOVE = "开始计时"
    private val SAVE = "保存"
    // This holds the latest recordTimes value. A non-zero count makes leaving the screen show the
    // save dialog.
    private var countTimes = 0                                //计数次数
    private lateinit var mViewModel: QuickeningViewModel
    private lateinit var mImmersionBar: ImmersionBar          //沉浸式状态栏
    private lateinit var mRxBus: Disposable                   //RxBus


    /**
     * oncreate
     * @param savedInstanceState Bundle?
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_quickning)
        supportActionBar?.hide()
        // The view model must be set before events and observer run, because both use it.
        // registerRxBus sets mRxBus, which onDestroy disposes.
        mViewModel = ViewModelProviders.of(this).get(QuickeningViewModel::class.java)
        mImmersionBar = ImmersionBar.with(this)
        mImmersionBar.init()
        init()
        events()
        observer()
        registerRxBus()
    }

    /**
     * 初始化
     */
    override fun init() {
        quickning_roundCycleView.setProgress(0)
        quickning_roundCycleView.showProgressText(false)
        quickning_roundCycleView.setProgressColor(Color.parseColor("#FFF9A573"))
        quickning_roundCycleView.setOutLineColor(Color.parseColor("#FFFEF4ED"))
        quickning_reset.paint.flags = quickning_reset.paint.flags or Paint.UNDERLINE_TEXT_FLAG
        quickning_cancel_once.paint.flags = quickning_cancel_once.paint.flags or Paint.UNDERLINE_TEXT_FLAG
    }

    /**
     * events
     */
    override fun events() {
        quickning_back.setOnClickListener { if (countTimes > 0) showDialog() else finish() }
        quickning_add.setOnClickListener {
            // The tap is dispatched by the label the observers set last. Any other text does
            // nothing.
            when ((it as Button).text) {
                ADD -> mViewModel.addCount()
                MOVE -> mViewModel.startRecord()
                SAVE -> {
                    mViewModel.saveData();finish()
                }
            }
        }
        quickning_reset.setOnClickListener { mViewModel.resetTime() }
        quickning_cancel_once.setOnClickListener { mViewModel.reduceOnce() }
    }

    /**
     * observer
     */
    override fun observer() {
        mViewModel.costTime.observe(this, Observer {
            if (it == null) return@Observer
            // Index 1 is read as minutes and index 0 as seconds.
            val minute = it[1]
            val second = it[0]
            // One hour maps to 100. For 30:00 the result is (30*60+0)/3600*100 = 50. Float
            // division keeps the fraction until toInt truncates it.
            val progress = (minute * 60 + second) / 3600f * 100
            quickning_roundCycleView.setProgress(progress.toInt())   //刷新滚动圆,满一小时为100
            val minuteText = if (minute < 10) "0$minute" else "$minute"
            val secondText = if (second < 10) "0$second" else "$second"
            quickening_time.text = "$minuteText:$secondText"
            // At 00:00 the button shows the save label, and at exactly 60:00 it shows the start
            // label. Any other time shows the add label, or the save label from ten movements on.
            when {
                minute == 0 && second == 0 -> quickning_add.text = SAVE
                minute == 60 && second == 0 -> quickning_add.text = MOVE
                else -> quickning_add.text = if (countTimes >= 10) SAVE else ADD
            }
        })
        mViewModel.recordTimes.observe(this, Observer {
            if (it == null) return@Observer
            quickening_counts.text = it.toString()
            countTimes = it
            // Ten or more movements switch the button to the save label, which the countdown's
            // ticks keep.
            if (it >= 10) quickning_add.text = SAVE
        })
    }

    /**
     * 注册一个RxBus
     */
    private fun registerRxBus() {
        mRxBus = RxBus.get().toFlowable().subscribe { any ->
            if (any is QuickeningTipEvent) {
                // The event's time field is shown as the seconds left before another movement can
                // be recorded.
                val snackbar = Snackbar.make(quickning_add, "距离下次可记录胎动时间还有" + any.time + "秒", Snackbar.LENGTH_SHORT)
                snackbar.view.setBackgroundColor(Color.parseColor("#FA9972"))
                snackbar.show()
            }
        }
    }

    /**
     * 返回键事件
     */
    override fun onBackPressed() {
        // This follows the same rule as the on-screen back button. When movements have been
        // recorded, the dialog decides between saving and leaving without saving.
        if (countTimes > 0) showDialog() else super.onBackPressed()
    }

    /**
     * 弹框
     */
    private fun showDialog() {
        // Both buttons close the screen, but only the positive one saves first. The message shows
        // the current count.
        AlertDialog.Builder(this)
                .setTitle("保存数据")
                .setMessage("是否要保存您记录的${countTimes}次胎动记录?")
                .setPositiveButton("保存") { _, _ ->
                    mViewModel.saveData();finish()
                }
                .setNegativeButton("取消") { _, _ -> finish() }
                .show()
    }


    /**
     * 销毁activity
     */
    override fun onDestroy() {
        super.onDestroy()
        mImmersionBar.destroy()
        // Ending the subscription stops bus events from reaching this destroyed activity.
        mRxBus.dispose()
    }
}
