/*
 * Fragment base that reports resume and pause to MobclickAgent with its hosting activity, after
 * the superclass callbacks.
 */
package cn.velmedex.baby.ui

import android.support.v4.app.Fragment

import com.umeng.analytics.MobclickAgent

open class BaseFragment : Fragment(){
    override fun onResume() {
        super.onResume()
        MobclickAgent.onResume(activity)
    }

    override fun onPause() {
        super.onPause()
        MobclickAgent.onPause(activity)
    }
}
