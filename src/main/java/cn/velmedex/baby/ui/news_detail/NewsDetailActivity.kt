/*
 * Shows a news page passed in by intent. onCreate inflates the layout, then init reads the "url"
 * and "title" extras, sets the title text and loads the URL into a JavaScript-enabled WebView. The
 * WebView's client keeps every link inside that same view. The back image finishes the activity,
 * and observer has nothing to watch.
 */
package cn.velmedex.baby.ui.news_detail

import android.annotation.SuppressLint
import android.os.Bundle
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ImageView
import android.widget.TextView

import cn.velmedex.baby.R
import cn.velmedex.baby.ui.BaseActivity

class NewsDetailActivity : BaseActivity() {
    override fun observer() {
    }

    @SuppressLint("SetJavaScriptEnabled")
    override fun init() {
        findViewById<WebView>(R.id.news_detail_web).settings.javaScriptEnabled = true
        findViewById<WebView>(R.id.news_detail_web).webViewClient = MyClient()
        val url = intent.getStringExtra("url")
        val title = intent.getStringExtra("title")
        findViewById<TextView>(R.id.news_detail_title).text = title
        findViewById<WebView>(R.id.news_detail_web).loadUrl(url)
    }

    override fun events() {
        findViewById<ImageView>(R.id.news_detail_back).setOnClickListener {
            finish()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_news_detail)
        supportActionBar?.hide()

        // These run after setContentView because each one looks up views from the inflated layout.
        init()
        events()
        observer()
    }

    /**
     * Loads each clicked link into the same WebView and returns true, telling the WebView the
     * navigation is already handled.
     */
    inner class MyClient : WebViewClient() {
        override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
            view?.loadUrl(url)
            return true
        }
    }

}
