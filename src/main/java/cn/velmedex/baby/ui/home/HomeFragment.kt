/*
 * Home screen fragment that inflates fragment_home, wires its buttons to other screens and copies
 * HomeViewModel's LiveData into its views. onCreate gets the view model first. onCreateView stores
 * the inflated root in mRootView, then onViewCreated runs init, events and observer in that order;
 * all three dereference mRootView with !!, so they depend on onCreateView having run. init starts
 * the background loads and sets up the news list, and observer pushes each non-null emission into
 * a TextView or the adapter. The babySay text is only cached, for the dialog that events opens.
 */
package cn.velmedex.baby.ui.home

import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModelProviders
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import cn.velmedex.baby.R
import cn.velmedex.baby.ui.BaseFragment
import cn.velmedex.baby.ui.eat.EatQueryActivity
import cn.velmedex.baby.ui.eat_record.NewEatRecordActivity
import cn.velmedex.baby.ui.nutrition.NutritionActivity
import cn.velmedex.baby.ui.setting.SettingActivity
import cn.velmedex.baby.ui.temp.TempRecordActivity
import cn.velmedex.baby.ui.weight.WeightRecordActivity

import kotlinx.coroutines.experimental.GlobalScope
import kotlinx.coroutines.experimental.launch

class HomeFragment : BaseFragment() {
    /**
     * Obtained in onCreate through ViewModelProviders scoped to this fragment, so the same
     * instance survives configuration changes and is reused when the view is recreated.
     */
    private lateinit var mViewModel: HomeViewModel
    /**
     * Created in init, which runs before observer, so it exists by the time the news observer
     * calls setData on it.
     */
    private lateinit var mAdapter: NewsAdapter

    /**
     * Latest non-null babySay value, handed to BabySayDialog as is; it stays null until babySay
     * first emits.
     */
    private var mBabySayContent: String? = null

    /**
     * Set in onCreateView and never cleared, so it always points at the most recently inflated
     * layout.
     */
    private var mRootView: View? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mViewModel = ViewModelProviders.of(this).get(HomeViewModel::class.java)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        init()
        events()
        observer()
    }

    private fun init() {
        // Start all loads together, then wait for each one in turn
        GlobalScope.launch {
            val today = mViewModel.getTodayInfo()
            val babyWeek = mViewModel.prepareData()
            val newsCache = mViewModel.getHomeNewsCache()
            val news = mViewModel.getSohuNews()
            // The awaited results are discarded; the screen only changes through the LiveData
            // observed in observer.
            today.await()
            babyWeek.await()
            newsCache.await()
            news.await()
        }
        // This setup runs on the calling thread right after launch returns, without waiting for
        // any of the loads.
        mRootView!!.findViewById<RecyclerView>(R.id.home_baby_news).layoutManager = LinearLayoutManager(activity)
        mAdapter = NewsAdapter()
        mRootView!!.findViewById<RecyclerView>(R.id.home_baby_news).adapter = mAdapter

        // Marking the size fixed tells RecyclerView that adapter content changes never change its
        // own size, so setData does not re-measure it.
        mRootView!!.findViewById<RecyclerView>(R.id.home_baby_news).isNestedScrollingEnabled = false
        mRootView!!.findViewById<RecyclerView>(R.id.home_baby_news).setHasFixedSize(true)
    }

    private fun observer() {
        // Observers are bound to the view's lifecycle, and null emissions are ignored.
        mViewModel.today.observe(viewLifecycleOwner, Observer {
            it?.let {
                mRootView!!.findViewById<TextView>(R.id.home_today).text = it
            }
        })

        mViewModel.babyWeek.observe(viewLifecycleOwner, Observer {
            it?.let {
                // Splits the value into week and day counts: (0, 5) gives 怀孕5天, (12, 0) gives
                // 怀孕12周 and (12, 3) gives 怀孕12周+3天; with both at zero the first branch wins and
                // shows 怀孕0天.
                val (week, day) = it
                val t = when {
                    week == 0 -> "怀孕${day}天"
                    day == 0 -> "怀孕${week}周"
                    else -> "怀孕${week}周+${day}天"
                }
                mRootView!!.findViewById<TextView>(R.id.home_baby_week).text = t
            }
        })

        mViewModel.bornTime.observe(viewLifecycleOwner, Observer {
            it?.let { mRootView!!.findViewById<TextView>(R.id.home_baby_born).text = it }
        })

        mViewModel.babySay.observe(viewLifecycleOwner, Observer {
            // Nothing is displayed here; the text is only used when the baby-say button is tapped.
            it?.let { mBabySayContent = it }
        })

        mViewModel.news.observe(viewLifecycleOwner, Observer {
            it?.let {
                // Each emission replaces the whole list, as NewsAdapter.setData clears before
                // adding.
                mAdapter.setData(it)
            }
        })
    }

    private fun events() {
        mRootView!!.findViewById<ImageView>(R.id.home_setting).setOnClickListener {
            // activity is null while the fragment is detached, and in that case no screen is
            // started.
            if (activity != null) {
                val intent = Intent(activity, SettingActivity::class.java)
                startActivity(intent)
            }
        }
        mRootView!!.findViewById<ImageView>(R.id.home_eat).setOnClickListener {
            val intent = Intent(activity, EatQueryActivity::class.java)
            startActivity(intent)
        }
        mRootView!!.findViewById<ImageView>(R.id.home_nutrition).setOnClickListener {
            val intent = Intent(activity, NutritionActivity::class.java)
            startActivity(intent)
        }
        mRootView!!.findViewById<ImageView>(R.id.home_temp).setOnClickListener {
            val intent = Intent(activity, TempRecordActivity::class.java)
            startActivity(intent)
        }
        mRootView!!.findViewById<ImageView>(R.id.home_weight).setOnClickListener {
            val intent = Intent(activity, WeightRecordActivity::class.java)
            startActivity(intent)
        }
        mRootView!!.findViewById<ImageView>(R.id.home_baby_say).setOnClickListener {
            val dialog = BabySayDialog()
            // Passes the cached babySay text, which is null if the button is tapped before any
            // value has been observed.
            dialog.show(activity!!.supportFragmentManager, mBabySayContent)
        }
        mRootView!!.findViewById<ImageView>(R.id.home_eat_record).setOnClickListener {
            val intent = Intent(activity, NewEatRecordActivity::class.java)
            startActivity(intent)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflated with attachToRoot false, because the fragment framework attaches the returned
        // view to the container itself.
        mRootView =  inflater.inflate(R.layout.fragment_home, container, false)
        return mRootView
    }
}
