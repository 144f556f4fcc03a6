/*
 * RecyclerView adapter that shows NewsEntity items as title, author, publish time and an optional
 * image, and opens NewsDetailActivity when a row is tapped. setData replaces the whole backing
 * list and calls notifyDataSetChanged, so there is no diffing. getItemCount and onBindViewHolder
 * both read that same list. ViewHolder.bind looks its views up on every call and loads images
 * through Glide with an added User-Agent header.
 */
package cn.velmedex.baby.ui.home

import android.content.Intent
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import cn.velmedex.baby.R
import cn.velmedex.baby.entity.NewsEntity
import cn.velmedex.baby.ui.news_detail.NewsDetailActivity

import com.bumptech.glide.Glide
import com.bumptech.glide.load.model.GlideUrl
import com.bumptech.glide.load.model.LazyHeaders

class NewsAdapter : RecyclerView.Adapter<NewsAdapter.ViewHolder>() {
    /**
     * setData copies the caller's items into this list, so later changes to the passed list do not
     * appear until setData runs again.
     */
    private val mList = mutableListOf<NewsEntity>()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.adapter_news, parent, false)
        return ViewHolder(view)
    }

    override fun getItemCount() = mList.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(mList[position])
    }

    /**
     * Clearing first means an empty input empties the list, and notifyDataSetChanged rebinds every
     * visible row.
     */
    fun setData(datas: List<NewsEntity>) {
        mList.clear()
        mList.addAll(datas)
        notifyDataSetChanged()
    }

    inner class ViewHolder(v: View) : RecyclerView.ViewHolder(v) {
        fun bind(entity: NewsEntity) {
            itemView.findViewById<TextView>(R.id.news_title).text = entity.title
            itemView.findViewById<TextView>(R.id.news_author).text = entity.author
            itemView.findViewById<TextView>(R.id.news_time).text = entity.publishTime
            // Protocol-relative image URLs get an http scheme; the placeholder image is skipped and,
            // like an empty URL, clears what a recycled holder showed before
            val url = entity.imageUrl.replaceFirst(Regex("^//"), "http://")
            if (url.isNotEmpty() && url != "http://statics.itc.cn/web/static/images/pic/preload.png") {
                // Wrapping the URL in GlideUrl with LazyHeaders makes Glide send this fixed
                // User-Agent with the image request.
                val glideUrl = GlideUrl(
                    url, LazyHeaders.Builder()
                        .addHeader(
                            "User-Agent",
                            "Mozilla/5.0 (Windows NT 10.0; Win64; x64; rv:62.0) Gecko/20100101 Firefox/62.0"
                        )
                        .build()
                )
                Glide.with(itemView.context)
                    .load(glideUrl)
                    .into(itemView.findViewById<ImageView>(R.id.news_img))
            } else {
                Glide.with(itemView.context).clear(itemView.findViewById<ImageView>(R.id.news_img))
            }

            // A new listener is set on each bind and replaces the previous one, so a recycled row
            // always opens the entity it was bound to last.
            itemView.setOnClickListener {
                val intent = Intent(itemView.context, NewsDetailActivity::class.java)
                // The article link gets the same leading-slash rewrite as the image URL, and it is
                // passed along with the title under the url and title extras.
                intent.putExtra("url", entity.url.replaceFirst(Regex("^//"), "http://"))
                intent.putExtra("title", entity.title)
                itemView.context.startActivity(intent)
            }
        }
    }
}
