/*
 * Sets up the process: multidex is installed when the base context attaches, then onCreate stores
 * a static instance and initializes ThreeTen time zones, MMKV, Bugly crash reporting and Umeng.
 */
package cn.velmedex.baby.app

import android.content.Context
import android.support.multidex.MultiDex
import android.support.multidex.MultiDexApplication

import com.jakewharton.threetenabp.AndroidThreeTen
import com.tencent.bugly.crashreport.CrashReport
import com.tencent.mmkv.MMKV
import com.umeng.commonsdk.UMConfigure

class MyApplication : MultiDexApplication() {
    override fun onCreate() {
        super.onCreate()
        instance = this
        AndroidThreeTen.init(this)
        MMKV.initialize(this)
        CrashReport.initCrashReport(getApplicationContext(), "BUGLY_APP_ID", false);
        UMConfigure.init(getApplicationContext(), UMConfigure.DEVICE_TYPE_PHONE, null);

    }

    override fun attachBaseContext(base: Context?) {
        super.attachBaseContext(base)
        // Must run before onCreate so classes in secondary dex files load when the libraries
        // initialize.
        MultiDex.install(this)
    }


    companion object {
        private var instance: MyApplication? = null
        private fun setInstance(application: MyApplication) {
            instance = application
        }

        /**
         * Null until onCreate runs.
         */
        fun getInstance(): MyApplication? {
            return instance
        }
    }


}
