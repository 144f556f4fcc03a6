/*
 * Abstract activity base that reports each resume and pause to MobclickAgent after the superclass
 * callback. Subclasses must implement init, observer and events, which this class never calls
 * itself.
 */
package cn.velmedex.baby.ui

import android.support.v7.app.AppCompatActivity

import com.umeng.analytics.MobclickAgent

abstract class BaseActivity : AppCompatActivity() {
    abstract fun init()
    abstract fun observer()
    abstract fun events()

    protected override fun onResume() {
        super.onResume()
        MobclickAgent.onResume(this)
    }

    protected override fun onPause() {

        super.onPause()
        MobclickAgent.onPause(this)
    }
}
