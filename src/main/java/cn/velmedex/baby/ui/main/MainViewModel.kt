/*
 * Keeps the two tab fragments and publishes the visible one and its index through LiveData for the
 * activity to observe. prepareFragments adds every fragment, hidden, to the container and must run
 * before either setter, so the fragments exist to be shown.
 */
package cn.velmedex.baby.ui.main

import android.arch.lifecycle.MutableLiveData
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager

import cn.velmedex.baby.R
import cn.velmedex.baby.ui.BaseViewModel
import cn.velmedex.baby.ui.count.CountFragment
import cn.velmedex.baby.ui.home.HomeFragment

class MainViewModel : BaseViewModel() {

    private val fragments = arrayListOf<Fragment>(HomeFragment(), CountFragment())
    val currentFragment = MutableLiveData<Fragment>()
    val currentSelectPosition = MutableLiveData<Int>()

    fun setFirstFragment() {
        currentFragment.value = fragments[0]
        currentSelectPosition.value = 0
    }

    fun setCurrentFragment(position: Int, supportFragmentManager: FragmentManager) {
        // Each fragment is hidden in its own transaction. Position must be 0 or 1, or the lookup
        // below throws.
        for (fragment in fragments) supportFragmentManager.beginTransaction().hide(fragment).commit()
        currentFragment.value = fragments[position]
        currentSelectPosition.value = position
    }

    fun prepareFragments(supportFragmentManager: FragmentManager) {
        for (fragment in fragments)
            supportFragmentManager.beginTransaction()
                .add(R.id.home_container,fragment)
                .hide(fragment)
                .commit()
    }

}
