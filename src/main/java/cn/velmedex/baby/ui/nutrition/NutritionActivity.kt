/*
 * Runs the nutrition search screen: typed text, Enter or a tapped hot keyword all reach
 * NutritionViewModel.find. Observer reacts to the view model's data by choosing which adapter one
 * shared RecyclerView shows and which hint views are visible. Null means no search (hot list and
 * tip), an empty list shows the no-result group, and a non-empty list shows NutritionAdapter.
 */
package cn.velmedex.baby.ui.nutrition

import android.animation.LayoutTransition
import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModelProviders
import android.os.Bundle
import android.support.constraint.ConstraintLayout
import android.support.constraint.Group
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import cn.velmedex.baby.R
import cn.velmedex.baby.event.NutritionSearchEvent
import cn.velmedex.baby.ui.BaseActivity
import cn.velmedex.baby.utils.RxBus

import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer

import kotlinx.coroutines.experimental.GlobalScope
import kotlinx.coroutines.experimental.launch

class NutritionActivity : BaseActivity() {

    /**
     * Built in init but attached only when a non-empty result arrives.
     */
    private lateinit var mNutritionAdapter: NutritionAdapter
    /**
     * Held so onDestroy can dispose the bus subscription.
     */
    private var mRxBus: Disposable? = null
    private lateinit var mHotAdapter: HotSearchAdapter
    private lateinit var mViewModel: NutritionViewModel

    override fun init() {
        // Animates the show and hide changes that observer makes to the container's children.
        findViewById<ConstraintLayout>(R.id.nutrition_container).layoutTransition = LayoutTransition()

        val llm = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.nutrition_hot_search).layoutManager = llm

        mHotAdapter = HotSearchAdapter()
        findViewById<RecyclerView>(R.id.nutrition_hot_search).adapter = mHotAdapter

        mNutritionAdapter = NutritionAdapter()

        // Starts in the no-search state, so the hot list and tip appear once the data is observed.
        mViewModel.setNull()
    }

    override fun events() {
        findViewById<ImageView>(R.id.nutrition_back).setOnClickListener {
            finish()
        }

        findViewById<EditText>(R.id.nutrition_search).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(p0: Editable?) {
                val key = p0.toString()
                // Clearing the box goes back to the null state instead of searching for an empty
                // string.
                if (key.isNotEmpty()) {
                    // The coroutine runs on GlobalScope, so it is not tied to this activity's
                    // lifecycle.
                    GlobalScope.launch {
                        mViewModel.find(key)
                    }
                } else {
                    mViewModel.setNull()
                }
            }

            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {

            }

            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {

            }

        })


    }

    override fun dispatchKeyEvent(event: KeyEvent?): Boolean {
        // Only an Enter key-down is intercepted. It is consumed even when the box is empty, and
        // every other key goes through normal dispatch.
        return if (event!!.keyCode == KeyEvent.KEYCODE_ENTER &&
                event.action == KeyEvent.ACTION_DOWN
        ) {

            val key = findViewById<EditText>(R.id.nutrition_search).text.toString()
            if (key.isNotEmpty()) {
                mViewModel.find(key)
            }
            true
        } else super.dispatchKeyEvent(event)

    }

    override fun observer() {
        mViewModel.data.observe(this, Observer {
            if (it != null) {
                if (it.isEmpty()) {
                    //搜索结果为0
                    findViewById<Group>(R.id.nutrition_search_group).visibility = View.VISIBLE
                    findViewById<RecyclerView>(R.id.nutrition_hot_search).visibility = View.GONE
                    findViewById<TextView>(R.id.nutrition_search_tip).visibility = View.GONE
                } else {
                    findViewById<TextView>(R.id.nutrition_search_tip).visibility = View.GONE
                    findViewById<Group>(R.id.nutrition_search_group).visibility = View.GONE
                    findViewById<RecyclerView>(R.id.nutrition_hot_search).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.nutrition_search_tip).visibility = View.GONE
                    // Swaps the hot-keyword adapter out of the shared RecyclerView; the null
                    // branch below puts it back.
                    findViewById<RecyclerView>(R.id.nutrition_hot_search).adapter = mNutritionAdapter
                    mNutritionAdapter.setData(it)
                }
            } else {
                findViewById<TextView>(R.id.nutrition_search_tip).visibility = View.VISIBLE
                findViewById<Group>(R.id.nutrition_search_group).visibility = View.GONE
                findViewById<RecyclerView>(R.id.nutrition_hot_search).visibility = View.VISIBLE
                findViewById<RecyclerView>(R.id.nutrition_hot_search).adapter = mHotAdapter
            }
        })
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_nutrition)
        supportActionBar?.hide()

        // Must come before init, because init calls mViewModel.setNull on this lateinit field.
        mViewModel = ViewModelProviders.of(this).get(NutritionViewModel::class.java)

        init()
        events()
        observer()
        registerRxBus()
    }

    private fun registerRxBus() {
        // The bus carries any object, and only NutritionSearchEvent is acted on.
        mRxBus = RxBus.get().toFlowable()
            .subscribe(Consumer { obj ->
                if (obj is NutritionSearchEvent) {
                    // setText fires the TextWatcher, which starts the search. setSelection with
                    // the text's length puts the cursor at the end, so a 2-character keyword
                    // leaves it at index 2.
                    findViewById<EditText>(R.id.nutrition_search).post {
                        findViewById<EditText>(R.id.nutrition_search).setText(obj.content)
                        findViewById<EditText>(R.id.nutrition_search).setSelection(obj.content.length)
                    }
                }
            })
    }

    override fun onDestroy() {
        super.onDestroy()
        // Disposing stops bus events from reaching views of a destroyed activity.
        mRxBus?.dispose()
    }
}
