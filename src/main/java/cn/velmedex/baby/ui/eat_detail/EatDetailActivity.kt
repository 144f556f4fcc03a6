/*
 * Lists foods and their eating status for one category or for a typed keyword. Requests go to
 * EatDetailViewModel from background coroutines, and results come back only through the title and
 * data LiveData subscribed in observer(), which set the title view and refill EatDetailAdapter.
 */
package cn.velmedex.baby.ui.eat_detail

import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModelProviders
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import cn.velmedex.baby.R
import cn.velmedex.baby.ui.BaseActivity

import kotlinx.coroutines.experimental.GlobalScope
import kotlinx.coroutines.experimental.launch

class EatDetailActivity : BaseActivity() {
    private lateinit var mViewModel: EatDetailViewModel
    private lateinit var mAdapter: EatDetailAdapter
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        supportActionBar?.hide()
        setContentView(R.layout.activity_eat_detail)
        // The ViewModel must exist before init, which starts requests on it, and before observer,
        // which subscribes to it.
        ViewModelProviders.of(this).apply {
            mViewModel = this.get(EatDetailViewModel::class.java)
        }
        init()
        events()
        observer()
    }

    override fun init() {
        // When no "type" extra is present, as when opened from the search button, 100 is passed on
        // as the type.
        val type = intent.getIntExtra("type", 100)
        GlobalScope.launch {
            // Both calls are made before either is awaited, and the awaited values are dropped
            // because the observed LiveData carries the results.
            val data = mViewModel.getDataByType(type)
            val title = mViewModel.setUpTitle(type)
            data.await()
            title.await()
        }
        findViewById<RecyclerView>(R.id.eat_detail_list).layoutManager = LinearLayoutManager(this)
        mAdapter = EatDetailAdapter()
        findViewById<RecyclerView>(R.id.eat_detail_list).adapter = mAdapter
    }

    override fun events() {
        findViewById<ImageView>(R.id.eat_detail_back).setOnClickListener {
            finish()
        }
        findViewById<EditText>(R.id.eat_detail_edit).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(p0: Editable?) {
                val keyword = p0.toString()
                // Each non-empty edit starts its own lookup; clearing the box starts none, so the
                // last list stays shown.
                if (keyword.isNotEmpty()) {
                    GlobalScope.launch {
                        val data = mViewModel.getDataByName(keyword)
                        data.await()
                    }
                }
            }

            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {

            }

            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {

            }

        })
    }


    override fun observer() {
        mViewModel.title.observe(this, Observer {
            it?.let {
                findViewById<TextView>(R.id.eat_detail_title).text = it
            }
        })
        // Registered after init has assigned mAdapter, since this callback uses that lateinit
        // field.
        mViewModel.data.observe(this, Observer {
            it?.let {
                mAdapter.setData(it)
            }
        })
    }

}
