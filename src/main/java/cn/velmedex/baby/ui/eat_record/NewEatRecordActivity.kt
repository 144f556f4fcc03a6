/*
 * Screen that lists eating records in a RecyclerView backed by NewEatRecordAdapter. It subscribes
 * to RxBus: a ShowEatDialogEvent opens AddEatRecordDialog, and the AddEatRecordEvent that the
 * dialog posts is appended to the adapter. The subscription is kept in mRxBus and disposed in
 * onDestroy.
 */
package cn.velmedex.baby.ui.eat_record

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.widget.ImageView

import cn.velmedex.baby.R
import cn.velmedex.baby.event.AddEatRecordEvent
import cn.velmedex.baby.event.ShowEatDialogEvent
import cn.velmedex.baby.ui.BaseActivity
import cn.velmedex.baby.utils.RxBus

import io.reactivex.disposables.Disposable

/**
@Intro 饮食记录
 */
class NewEatRecordActivity : BaseActivity() {
    private lateinit var mAdapter: NewEatRecordAdapter
    /**
     * Holds the bus subscription; it stays null until registerRxBus runs.
     */
    private var mRxBus: Disposable? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        supportActionBar?.hide()
        setContentView(R.layout.activity_new_eat_record)
        // init must run before registerRxBus, because the subscriber reads the lateinit mAdapter.
        init()
        events()
        observer()
        registerRxBus()
    }

    override fun init() {
        findViewById<ImageView>(R.id.new_eat_record_back).setOnClickListener {
            this@NewEatRecordActivity.finish()
        }
        findViewById<RecyclerView>(R.id.new_eat_record_list).layoutManager = LinearLayoutManager(this)
        mAdapter = NewEatRecordAdapter()
        findViewById<RecyclerView>(R.id.new_eat_record_list).adapter = mAdapter
    }

    private fun registerRxBus() {
        // Every event on the bus reaches this subscriber; types other than the two checked below
        // are ignored.
        mRxBus = RxBus.get().toFlowable().subscribe {
            if (it is ShowEatDialogEvent) {
                AddEatRecordDialog().show(this.supportFragmentManager, "")
            } else if (it is AddEatRecordEvent) {
                mAdapter.addRecord(it)
            }
        }
    }

    override fun events() {
    }

    override fun observer() {
    }

    override fun onDestroy() {
        super.onDestroy()
        // Disposing stops bus events from reaching this destroyed activity.
        mRxBus?.dispose()
    }
}
