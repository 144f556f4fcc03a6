/*
 * Shows one of four pregnancy records as a chart, chosen by the "type" extra. The chart's look and
 * listener are set up fresh on every onResume, and then the ViewModel is asked to load that
 * record. The ViewModel's data, time and value LiveData are observed once in onCreate; they fill
 * the chart and the text views. Tapping a chart item stores its index and forwards it to the
 * ViewModel, and the next button opens CountItemActivity with that index.
 */
package cn.velmedex.baby.ui.count_detail

import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModelProviders
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.View
import cn.velmedex.baby.R
import cn.velmedex.baby.ui.BaseActivity
import cn.velmedex.baby.ui.count_item.CountItemActivity
import cn.velmedex.baby.view.chart.IChartView
import kotlinx.android.synthetic.main.activity_count_detail.*

class CountDetailActivity : BaseActivity() {
    // Chart index last reported by the item-select listener and passed to CountItemActivity. It
    // starts at 0 and changes only when a chart item is selected.
    private var position = 0
    // Set in onCreate before observer() and the first onResume use it, so lateinit is never read
    // unset.
    private lateinit var mViewModel: CountDetailViewModel

    // type: 0 heart rate, 1 weight, 2 quickening, 3 temperature
    override fun init() {
        // The default of 4 matches no branch, so a missing extra leaves the chart unset and loads
        // nothing. Since this runs from onResume, returning from CountItemActivity redoes the
        // setup and reloads the data.
        when (intent.getIntExtra("type", 4)) {
            0 -> {
                heartConfigure()
                mViewModel.getHeartData()
            }
            1 -> {
                weightConfigure()
                mViewModel.getWeightData()
            }
            2 -> {
                quickeningConfigure()
                mViewModel.getQuickeningData()
            }
            3 -> {
                temperatureConfigure()
                mViewModel.getTemperatureData()
            }
        }
    }

    override fun events() {
        count_detail_back.setOnClickListener {
            finish()
        }

        count_detail_next.setOnClickListener {
            // The group is visible only after a non-empty data list arrived, so with no records
            // the button does nothing.
            if (count_detail_group.visibility == View.VISIBLE) {
                val intent = Intent(this, CountItemActivity::class.java)
                // Forwards the type this screen was opened with, so CountItemActivity shows the
                // same record kind.
                intent.putExtra("type", getIntent().getIntExtra("type", 0))
                intent.putExtra("position", position)
                startActivity(intent)
            }
        }
    }

    // Called once from onCreate, so repeated onResume reloads reuse these observers instead of
    // stacking new ones.
    override fun observer() {
        mViewModel.data.observe(this, Observer {
            // Null and empty lists are treated the same: the value resets to "0" and the group
            // hides, which also disables the next button.
            if (null != it && it.isNotEmpty()) {
                count_detail_chart.setData(it)
                count_detail_group.visibility = View.VISIBLE
            } else {
                count_detail_value.text = "0"
                count_detail_group.visibility = View.GONE
            }
        })

        mViewModel.time.observe(this, Observer {
            // A null time or value leaves the previous text in place.
            if (null != it)
                count_detail_time.text = it
        })

        mViewModel.value.observe(this, Observer {
            if (null != it)
                count_detail_value.text = it
        })
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        supportActionBar?.hide()
        setContentView(R.layout.activity_count_detail)

        // Registration order matters: the ViewModel must exist before events() and observer()
        // reference it.
        mViewModel = ViewModelProviders.of(this).get(CountDetailViewModel::class.java)
        events()
        observer()
    }

    override fun onResume() {
        super.onResume()
        init()
    }

    // Each configure method sets the chart's Y grid, a mask band inside that grid (here 110–160
    // within 75–220), and normal, selected and outline colours. Each colour pair uses
    // Color.parseColor, and the second value adds an alpha prefix (#AARRGGBB) for a translucent
    // fill.
    private fun heartConfigure() {
        count_detail_title.text = "平均胎心率"
        val mainColor = Color.parseColor("#A4CE5A")
        count_detail_value.setTextColor(mainColor)
        count_detail_unit.setTextColor(mainColor)
        count_detail_unit.text = "bpm"
        count_detail_chart.let {
            it.setGridYRange(75, 220)
            it.setMainColor(mainColor)
            it.setMaskColor(Color.parseColor("#22A9D7A4"))
            it.setMaskRange(110f, 160f)
            it.setNormalColor(Color.parseColor("#DBF0A8"), Color.parseColor("#4cDBF0A8"))
            it.setSelectColor(Color.parseColor("#B1E371"), Color.parseColor("#4cB1E371"))
            it.setOutlineColor(Color.parseColor("#B1E371"), Color.parseColor("#20B1E371"))
            // Clears the previous points so stale data isn't shown while the reload runs.
            it.setData(listOf())
            it.setOnItemSelectListener(object : IChartView {
                override fun getSelectItem(selectIndex: Int) {
                    this@CountDetailActivity.position = selectIndex
                    // The first argument is this screen's type (0 here), so the ViewModel knows
                    // which record list the index refers to.
                    mViewModel.setSelectPosition(0, selectIndex)
                }
            })
        }
    }

    private fun weightConfigure() {
        count_detail_title.text = "体重记录"
        val mainColor = Color.parseColor("#86A0F7")
        count_detail_value.setTextColor(mainColor)
        count_detail_unit.setTextColor(mainColor)
        count_detail_unit.text = "kg"
        count_detail_chart.let {
            it.setGridYRange(30, 100)
            it.setMainColor(mainColor)
            it.setMaskColor(Color.parseColor("#229FB5FF"))
            // For weight, the band is 40–80 within a 30–100 grid.
            it.setMaskRange(40f, 80f)
            it.setNormalColor(Color.parseColor("#C5D3FF"), Color.parseColor("#4cC5D3FF"))
            it.setSelectColor(Color.parseColor("#9FB5FF"), Color.parseColor("#4c9FB5FF"))
            it.setOutlineColor(Color.parseColor("#9FB5FF"), Color.parseColor("#209FB5FF"))
            it.setData(listOf())
            it.setOnItemSelectListener(object : IChartView {
                override fun getSelectItem(selectIndex: Int) {
                    this@CountDetailActivity.position = selectIndex
                    mViewModel.setSelectPosition(1, selectIndex)
                }
            })
        }
    }

    private fun quickeningConfigure() {
        count_detail_title.text = "10次胎动时长"
        val mainColor = Color.parseColor("#F28D66")
        count_detail_value.setTextColor(mainColor)
        count_detail_unit.setTextColor(mainColor)
        count_detail_unit.text = "min"
        count_detail_chart.let {
            it.setGridYRange(0, 12)
            it.setMainColor(mainColor)
            it.setMaskColor(Color.parseColor("#22F28D66"))
            // For quickening, the grid runs 0–12 and the band 3–12 reaches the top of the grid.
            it.setMaskRange(3f, 12f)
            it.setNormalColor(Color.parseColor("#F8C6B2"), Color.parseColor("#4cF8C6B2"))
            it.setSelectColor(Color.parseColor("#F49C7A"), Color.parseColor("#4cF49C7A"))
            it.setOutlineColor(Color.parseColor("#F49C7A"), Color.parseColor("#20F49C7A"))
            it.setData(listOf())
            it.setOnItemSelectListener(object : IChartView {
                override fun getSelectItem(selectIndex: Int) {
                    this@CountDetailActivity.position = selectIndex
                    mViewModel.setSelectPosition(2, selectIndex)
                }
            })
        }
    }

    private fun temperatureConfigure() {
        count_detail_title.text = "体温监测"
        val mainColor = Color.parseColor("#FF7294")
        count_detail_value.setTextColor(mainColor)
        count_detail_unit.setTextColor(mainColor)
        count_detail_unit.text = "°c"
        count_detail_chart.let {
            it.setGridYRange(35, 45)
            it.setMainColor(mainColor)
            it.setMaskColor(Color.parseColor("#22FF7294"))
            // Fractional bounds are allowed: here the band is 36.5–38 inside a 35–45 grid.
            it.setMaskRange(36.5f, 38f)
            it.setNormalColor(Color.parseColor("#FFD0DB"), Color.parseColor("#4cFFD0DB"))
            it.setSelectColor(Color.parseColor("#FE8AB7"), Color.parseColor("#4cFE8AB7"))
            it.setOutlineColor(Color.parseColor("#FE8AB7"), Color.parseColor("#20FE8AB7"))
            it.setData(listOf())
            it.setOnItemSelectListener(object : IChartView {
                override fun getSelectItem(selectIndex: Int) {
                    this@CountDetailActivity.position = selectIndex
                    // The type here is 3, matching the temperature branch in init.
                    mViewModel.setSelectPosition(3, selectIndex)
                }
            })
        }
    }
}
