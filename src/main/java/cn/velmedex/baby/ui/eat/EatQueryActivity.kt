/*
 * Hosts the category grid and a search button; onCreate sets the layout before init, events and
 * observer so their findViewById calls find the views.
 */
package cn.velmedex.baby.ui.eat

import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.widget.ImageView

import cn.velmedex.baby.R
import cn.velmedex.baby.ui.BaseActivity
import cn.velmedex.baby.ui.eat_detail.EatDetailActivity

class EatQueryActivity : BaseActivity() {
    override fun init() {
        // Three columns, so the twelve categories fill four rows.
        val manager = GridLayoutManager(this, 3)
        findViewById<RecyclerView>(R.id.eat_items).layoutManager = manager
        val adapter = EatItemAdapter()
        findViewById<RecyclerView>(R.id.eat_items).adapter = adapter
    }

    override fun events() {
        findViewById<ImageView>(R.id.eat_back).setOnClickListener {
            finish()
        }
        findViewById<ImageView>(R.id.eat_search).setOnClickListener {
            // No "type" extra is put here, so the detail screen uses its default type and relies
            // on the search box.
            val intent = Intent(this, EatDetailActivity::class.java)
            startActivity(intent)
        }
    }


    override fun observer() {
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_eat_query)
        supportActionBar?.hide()
        init()
        events()
        observer()

    }


}
