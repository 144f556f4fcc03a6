/*
 * Hosts two bottom tabs and an add button. Tab taps go to MainViewModel, which hides the fragments
 * and publishes the chosen fragment and index in LiveData; the observers here then show that
 * fragment and recolour the tab icons and labels. init runs before observer so the fragments are
 * added before anything shows them. Values set during init still reach the later observers,
 * because LiveData delivers its latest value when observing starts.
 */
package cn.velmedex.baby.ui.main

import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModelProviders
import android.graphics.Color
import android.os.Bundle
import android.support.design.widget.Snackbar

import cn.velmedex.baby.R
import cn.velmedex.baby.ui.BaseActivity

import com.gyf.barlibrary.ImmersionBar

import kotlinx.android.synthetic.main.activity_home.*

class MainActivity : BaseActivity() {

    private lateinit var mViewModel: MainViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        supportActionBar!!.hide()
        setContentView(R.layout.activity_home)
        // Scoped to this activity, so the same view model is returned across configuration
        // changes.
        mViewModel = ViewModelProviders.of(this).get(MainViewModel::class.java)
        init()
        events()
        observer()
    }

    override fun events() {
        home_home_layout.setOnClickListener { mViewModel.setCurrentFragment(0, supportFragmentManager) }
        home_count_layout.setOnClickListener { mViewModel.setCurrentFragment(1, supportFragmentManager) }
        home_add_layout.setOnClickListener { AddRecordDialog().show(supportFragmentManager, "") }
    }

    override fun observer() {
        mViewModel.currentFragment.observe(this, Observer {
            it ?: return@Observer
            // This only shows the fragment; setCurrentFragment has already hidden the others
            // before the value changed.
            supportFragmentManager.beginTransaction().show(it).commit()
        })

        mViewModel.currentSelectPosition.observe(this, Observer {
            it ?: return@Observer
            // Indexes other than 0 and 1 leave the tab visuals unchanged.
            if (it == 0) {
                home_home_ic.setImageResource(R.mipmap.ic_home_select)
                home_home_tv.setTextColor(resources.getColor(R.color.colorPrimary))
                home_count_ic.setImageResource(R.mipmap.ic_count)
                home_count_tv.setTextColor(Color.parseColor("#FFD8D8D8"))
            } else if (it == 1) {
                home_home_ic.setImageResource(R.mipmap.ic_home)
                home_home_tv.setTextColor(Color.parseColor("#FFD8D8D8"))
                home_count_ic.setImageResource(R.mipmap.ic_count_select)
                home_count_tv.setTextColor(resources.getColor(R.color.colorPrimary))
            }
        })
    }

    override fun init() {
        mViewModel.prepareFragments(supportFragmentManager)
        mViewModel.setFirstFragment()
        mImmersionBar = ImmersionBar.with(this)
        mImmersionBar.init()
    }

    private lateinit var  mImmersionBar:ImmersionBar

    private var leastTime:Long = 0
    override fun onBackPressed() {
        // leastTime starts at 0, so the first press always warns. For example, presses at 10000
        // and 11500 ms exit on the second, since 1500 is not over 2000.
        if (System.currentTimeMillis() - leastTime > 2000) {
            val snackbar = Snackbar.make(home_home_tv, "再按一次退出程序", Snackbar.LENGTH_SHORT)
            snackbar.view.setBackgroundColor(resources.getColor(R.color.colorPrimary))
            snackbar.show()
            leastTime = System.currentTimeMillis()
        } else {
            super.onBackPressed()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Relies on init having created the bar during onCreate.
        mImmersionBar.destroy()
    }

}
