/*
 * Shows four summary cards, each pairing a SimpleChartView with a latest-value text and a
 * timestamp, all fed by CountViewModel. onViewCreated gets the fragment-scoped view model, styles
 * the charts, subscribes to eight LiveData streams (a chart series and a latest entity for each
 * metric), then wires chart clicks. Each chart click opens CountDetailActivity with a "type" extra
 * from 0 to 3 naming the metric. Every onResume asks the view model to initData, and the observers
 * redraw the cards from what it emits. All view lookups go through the fragment's view, so these
 * steps need a created view.
 */
package cn.velmedex.baby.ui.count

import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModelProviders
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import cn.velmedex.baby.R
import cn.velmedex.baby.ui.BaseFragment
import cn.velmedex.baby.ui.count_detail.CountDetailActivity
import cn.velmedex.baby.view.simplechart.SimpleChartView

class CountFragment : BaseFragment() {


    /**
     * Holds the inflated layout, but the other methods reach the same widgets through the
     * fragment's view property instead.
     */
    private var mRootView: View? = null
    /**
     * Assigned in onViewCreated; onResume reads it, which works because a fragment's view is
     * created before the fragment resumes.
     */
    private lateinit var mViewModel: CountViewModel


    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        mRootView = inflater.inflate(R.layout.fragment_count, container, false)
        return mRootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // ViewModelProviders.of(this) keys the view model to this fragment, so it outlives
        // configuration changes. It must exist before observer() subscribes, and init() styles the
        // charts first, so placeholder data is set before any observer can push a series.
        mViewModel = ViewModelProviders.of(this).get(CountViewModel::class.java)

        init()
        observer()
        events()
    }

    private fun events() {
        // The extras tie each chart to a metric: 0 heart, 1 weight, 2 quickening, 3 temp.
        // CountDetailActivity receives that value under "type".
        view!!.findViewById<SimpleChartView>(R.id.count_chart_bpm)
            .setOnClickListener {
                val intent = Intent(activity, CountDetailActivity::class.java)
                intent.putExtra("type", 0)
                startActivity(intent)
            }

        view!!.findViewById<SimpleChartView>(R.id.count_chart_weight)
            .setOnClickListener {
                val intent = Intent(activity, CountDetailActivity::class.java)
                intent.putExtra("type", 1)
                startActivity(intent)
            }
        view!!.findViewById<SimpleChartView>(R.id.count_chart_quickening)
            .setOnClickListener {
                val intent = Intent(activity, CountDetailActivity::class.java)
                intent.putExtra("type", 2)
                startActivity(intent)
            }
        view!!.findViewById<SimpleChartView>(R.id.count_chart_temp)
            .setOnClickListener {
                val intent = Intent(activity, CountDetailActivity::class.java)
                intent.putExtra("type", 3)
                startActivity(intent)
            }
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, including the return from CountDetailActivity, so the cards are
        // refreshed through the observers below.
        mViewModel.initData()
    }


    private fun observer() {


        // The view is the lifecycle owner, so a recreated view's observers replace the earlier
        // ones, which end with the old view.
        mViewModel.heartData.observe(viewLifecycleOwner, Observer {

            if (it != null) {
                // A null series is ignored, so the chart keeps whatever it showed before.
                view!!.findViewById<SimpleChartView>(R.id.count_chart_bpm).setData(it)
            }
        })

        mViewModel.leastHeartEntity.observe(viewLifecycleOwner, Observer {

            // A null entity means there is no latest record: the time line is hidden and the value
            // reads "0". Otherwise year, month, day, hour and minute must all be non-null, or the
            // !! asserts throw.
            if (it != null) {
                view!!.findViewById<TextView>(R.id.count_heart_value).text =
                    it.value.toString()

                view!!.findViewById<TextView>(R.id.count_heart_time).text =
                    createTimeStr(it.year!!, it.month!!, it.day!!, it.hour!!, it.minute!!)

                view!!.findViewById<TextView>(R.id.count_heart_time).visibility =
                    View.VISIBLE
            } else {
                view!!.findViewById<TextView>(R.id.count_heart_time).visibility =
                    View.GONE
                view!!.findViewById<TextView>(R.id.count_heart_value).text = "0"
            }
        })

        mViewModel.weightData.observe(viewLifecycleOwner, Observer {
            if (it != null) {

                view!!.findViewById<SimpleChartView>(R.id.count_chart_weight).setData(it)

            }

        })

        // Same pattern as the heart card: the value text comes from the entity's value and the
        // time line is shown only when an entity exists.
        mViewModel.leastWeightEntity.observe(viewLifecycleOwner, Observer {
            if (it != null) {
                view!!.findViewById<TextView>(R.id.count_weight_value).text =
                    it.value.toString()
                view!!.findViewById<TextView>(R.id.count_weight_time).text =
                    createTimeStr(it.year!!, it.month!!, it.day!!, it.hour!!, it.minute!!)

                view!!.findViewById<TextView>(R.id.count_weight_time).visibility =
                    View.VISIBLE
            } else {
                view!!.findViewById<TextView>(R.id.count_weight_time).visibility =
                    View.GONE
                view!!.findViewById<TextView>(R.id.count_weight_value).text = "0"
            }

        })



        mViewModel.quickeningData.observe(viewLifecycleOwner, Observer {
            if (it != null) {

                view!!.findViewById<SimpleChartView>(R.id.count_chart_quickening).setData(it)

            }

        })

        mViewModel.leastQuickeningEntity.observe(viewLifecycleOwner, Observer {
            if (it != null) {
                // Unlike the other three cards, the quickening card shows the entity's cost_minute
                // rather than a value field.
                view!!.findViewById<TextView>(R.id.count_quickening_value).text =
                    it.cost_minute.toString()
                view!!.findViewById<TextView>(R.id.count_quickening_time).text =
                    createTimeStr(it.year!!, it.month!!, it.day!!, it.hour!!, it.minute!!)

                view!!.findViewById<TextView>(R.id.count_quickening_time).visibility =
                    View.VISIBLE
            } else {
                view!!.findViewById<TextView>(R.id.count_quickening_value).text = "0"
                view!!.findViewById<TextView>(R.id.count_quickening_time).visibility =
                    View.GONE
            }

        })

        mViewModel.tempData.observe(viewLifecycleOwner, Observer {
            if (it != null) {

                view!!.findViewById<SimpleChartView>(R.id.count_chart_temp).setData(it)

            }

        })

        mViewModel.leastTempEntity.observe(viewLifecycleOwner, Observer {
            if (it != null) {
                view!!.findViewById<TextView>(R.id.count_temp_value).text =
                    it.value.toString()
                view!!.findViewById<TextView>(R.id.count_temp_time).text =
                    createTimeStr(it.year!!, it.month!!, it.day!!, it.hour!!, it.minute!!)

                view!!.findViewById<TextView>(R.id.count_temp_time).visibility = View.VISIBLE
            } else {
                view!!.findViewById<TextView>(R.id.count_temp_time).visibility = View.GONE
                view!!.findViewById<TextView>(R.id.count_temp_value).text = "0"
            }

        })
    }

    private fun init() {
        // The bpm chart gets colors and a range but no placeholder series. The other three start
        // with a single 0F point until their LiveData emits.
        view!!.findViewById<SimpleChartView>(R.id.count_chart_bpm).apply {
            setBarColor(Color.parseColor("#DBF0A8"), Color.parseColor("#4cDBF0A8"))
            setOutLineColor(Color.parseColor("#9FC352"), Color.parseColor("#109FC352"))
            setRange(220, 75)
        }
        view!!.findViewById<SimpleChartView>(R.id.count_chart_weight).apply {
            setUnit("kg")
            setRange(100, 30)
            setData(arrayListOf(0F))
        }
        // Quickening uses its own unit, range and color pair, overriding whatever the chart view
        // uses by default.
        view!!.findViewById<SimpleChartView>(R.id.count_chart_quickening).apply {
            setUnit("次")
            setRange(12, 0)
            setBarColor(Color.parseColor("#F8C6B2"), Color.parseColor("#4cFCE4DA"))
            setOutLineColor(Color.parseColor("#FFA19A"), Color.parseColor("#10FFA19A"))
            setData(arrayListOf(0F))
        }
        view!!.findViewById<SimpleChartView>(R.id.count_chart_temp).apply {
            setUnit("°c")
            setRange(45, 35)
            setBarColor(Color.parseColor("#FFD4DF"), Color.parseColor("#4cFFD4DF"))
            setOutLineColor(Color.parseColor("#FC9EC3"), Color.parseColor("#10FC9EC3"))
            setData(arrayListOf(0F))
        }
    }


    // Month, day and minute are zero-padded to two digits; the hour is not.
    private fun createTimeStr(
        year: Int,
        month: Int,
        day: Int,
        hour: Int,
        minute: Int
    ): String {

        // Values 0 to 9 get a leading zero and anything else, negatives included, is printed as
        // is: month 3 gives "03", month 12 stays "12", and month -1 stays "-1".
        val sbMonth = if (month < 0 || month > 9) "" + month else "0$month"
        val sbDay = if (day < 0 || day > 9) "" + day else "0$day"
        val sbMinute = if (minute < 0 || minute > 9) "" + minute else "0$minute"
        // Hour 7 with minute 5 becomes "7:05", so the time part is not fixed-width when the hour
        // is below 10.
        return "$year-$sbMonth-$sbDay $hour:$sbMinute"
    }


}
