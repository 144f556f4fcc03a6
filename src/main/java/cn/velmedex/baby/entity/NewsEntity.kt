/*
 * Immutable data class holding a news item's url, title, image, author and publish time.
 */
package cn.velmedex.baby.entity

data class NewsEntity(val url: String, val title: String, val imageUrl: String, val author: String, val publishTime: String)
