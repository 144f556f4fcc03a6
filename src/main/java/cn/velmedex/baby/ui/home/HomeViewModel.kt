/*
 * Builds the home-screen state for a pregnancy app and exposes it as LiveData fields. Each public
 * method starts its own coroutine on GlobalScope and returns the Deferred, doing its work off the
 * main thread and posting results through a Main-dispatcher launch. prepareData derives week, day
 * and countdown figures from the expected date stored in the database. Scraped news is saved in
 * MMKV under "home_news", and getHomeNewsCache reads it back, so a cached list can be shown before
 * a fresh scrape replaces it.
 */
package cn.velmedex.baby.ui.home

import android.app.Application
import android.arch.lifecycle.MutableLiveData
import cn.velmedex.baby.db.MyDatabase
import cn.velmedex.baby.entity.NewsEntity
import cn.velmedex.baby.ui.BaseAndroidViewModel
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.tencent.mmkv.MMKV
import kotlinx.coroutines.experimental.Dispatchers
import kotlinx.coroutines.experimental.GlobalScope
import kotlinx.coroutines.experimental.async
import kotlinx.coroutines.experimental.launch
import okhttp3.OkHttpClient
import okhttp3.Request
import org.jsoup.Jsoup
import org.threeten.bp.DateTimeUtils
import org.threeten.bp.Instant
import org.threeten.bp.LocalDate
import org.threeten.bp.LocalDateTime
import org.threeten.bp.temporal.ChronoUnit
import timber.log.Timber
import java.util.TimeZone

class HomeViewModel(app: Application) : BaseAndroidViewModel(app) {

    val today: MutableLiveData<String> = MutableLiveData()
    /**
     * Holds exactly two entries, whole weeks then leftover days of pregnancy, as built by
     * prepareData.
     */
    val babyWeek: MutableLiveData<MutableList<Int>> = MutableLiveData()
    val bornTime: MutableLiveData<String> = MutableLiveData()
    val babySay: MutableLiveData<String> = MutableLiveData()
    val news: MutableLiveData<List<NewsEntity>> = MutableLiveData()

    /**
     * Reads the local date on a background dispatcher but assigns the LiveData inside a Main
     * launch, because setting value is only allowed on the main thread.
     */
    fun getTodayInfo() = GlobalScope.async {
        val now = LocalDate.now()
        val todayYear = now.year
        val todayMonth = now.monthValue
        val todayDay = now.dayOfMonth
        GlobalScope.launch(Dispatchers.Main) {
            today.value = "${todayYear}年${todayMonth}月${todayDay}日"
        }
    }

    fun prepareData() = GlobalScope.async {
        val db = MyDatabase.getInstance(getApplication())
        // Any missing row or null field throws here, and that failure is held in the returned
        // Deferred rather than reaching a caller that never awaits it.
        val expectedInfo = db.expectedDao.getExpectedInfo()!!
        val (y, m, d) = with(expectedInfo) { Triple(expectedYear!!, expectedMonth!!, expectedDay!!) }
        val expectedDate = LocalDate.of(y, m, d)
        val today = LocalDate.now()
        val remaining = today.until(expectedDate, ChronoUnit.DAYS)
        // Pregnancy is counted as 40 weeks ending on the due date, so the start point is that date
        // minus 40 weeks.
        val lastPeriodDate = expectedDate.minusWeeks(40)
        val untilNow = lastPeriodDate.until(today, ChronoUnit.DAYS)
        // For example, 100 days since the start gives week 14 and day 2, since 100 / 7 = 14 and
        // 100 % 7 = 2.
        val week = untilNow / 7
        val day = untilNow % 7
        val babyWeek: MutableList<Int> = mutableListOf()
        babyWeek.add(week.toInt())
        babyWeek.add(day.toInt())

        // Branches are tried in order, so the second one catches negative counts and anything past
        // 280. Only 22 to 280 fall through to an MMKV lookup keyed by the day count as a string,
        // defaulting to an empty string.
        val babySay = when (untilNow) {
            in 0..21 -> "我离开了爸爸向前跑，超越了亿万个兄弟姐妹，遇到了卵子，准备投入妈妈的怀抱"
            !in 22..280 -> "妈妈，我来啦！如果是男宝宝，身高48.0-51.38cm、重2.9-3.9kg；如果是女宝宝，身高47.3-51.0cm、重2.8-3.7kg"
            else -> MMKV.defaultMMKV().getString(untilNow.toString(), "")
        }

        launch(Dispatchers.Main) {
            // A due date of today or earlier gives remaining <= 0 and the ready message; otherwise
            // the day count is shown.
            if (remaining <= 0)
                bornTime.value = "宝宝已经准备好和您见面了~"
            else
                bornTime.value = "距离宝宝出生还有${remaining}天"

            // The qualified form is needed because the local babyWeek and babySay shadow the
            // LiveData fields.
            this@HomeViewModel.babyWeek.value = babyWeek
            this@HomeViewModel.babySay.value = babySay
        }
    }

    fun getHomeNewsCache() = GlobalScope.async {
        val cache = MMKV.defaultMMKV().getString("home_news", "")
        // An absent or empty cache leaves news untouched, so nothing is posted.
        if (!cache.isNullOrEmpty()) {
            val type = Types.newParameterizedType(List::class.java, NewsEntity::class.java)
            val adapter = Moshi.Builder().build().adapter<List<NewsEntity>>(type)
            val newsList = adapter.fromJson(cache)
            launch(Dispatchers.Main) {
                news.value = newsList
            }
        }
    }

    /**
     * Any exception from the request, parsing or timestamp conversion lands in the catch below and
     * is only logged.
     */
    fun getSohuNews() = GlobalScope.async {
        val client = OkHttpClient()
        val request = Request.Builder().url("http://baobao.sohu.com/")
                .addHeader("User-Agent", "Mozilla/5.0 (Windows NT 10.0; Win64; x64; rv:62.0) Gecko/20100101 Firefox/62.0")
                .build()
        try {
            val response = client.newCall(request).execute()
            if (response.isSuccessful) {
                val result = response.body()?.string()
                val selector = "div.news-box"
                val newsList = mutableListOf<NewsEntity>()
                // Each matched news-box block becomes one NewsEntity. Fields not found in a block
                // stay as empty strings.
                val cur = Jsoup.parse(result).select(selector)
                if (cur.isNotEmpty()) {
                    for (newsDiv in cur) {
                        var articleUrl = ""
                        var articleTitle = ""
                        var articleImg = ""
                        var articleAuthor = ""
                        var articleTime = ""

                        val h4 = newsDiv.getElementsByTag("h4")
                        val aUrl = h4[0].getElementsByTag("a")
                        articleUrl = aUrl.attr("href")
                        articleTitle = aUrl.text()

                        // Two image layouts are tried: a picture group first, then a single
                        // left-aligned picture. In both, the src sits two child levels down.
                        var picDiv = newsDiv.getElementsByClass("pic-group clear")
                        if (picDiv.isNotEmpty()) {
                            articleImg = picDiv[0].getElementsByClass("img-do")[0].child(0).child(0).attr("src")
                        } else {
                            picDiv = newsDiv.getElementsByClass("pic img-do left")
                            if (picDiv.isNotEmpty())
                                articleImg = picDiv[0].child(0).child(0).attr("src")
                        }

                        val author = newsDiv.getElementsByClass("name")
                        if (author.isNotEmpty()) {
                            articleAuthor = author[0].text()
                        }

                        val time = newsDiv.getElementsByClass("time")
                        if (time.isNotEmpty()) {
                            val timeStamp = time[0].attr("data-val")
                            // The data-val attribute is read as epoch milliseconds and converted
                            // in the device's default time zone.
                            val dateTime = LocalDateTime.ofInstant(Instant.ofEpochMilli(timeStamp.toLong()), DateTimeUtils.toZoneId(TimeZone.getDefault()))
                            val articleMonth = dateTime.monthValue
                            val articleDay = dateTime.dayOfMonth
                            val articleHour = dateTime.hour
                            val articleMinute = dateTime.minute
                            // Only minutes are zero-padded, so 9:05 on the 7th of March prints as
                            // "3-7 9:05".
                            articleTime = "$articleMonth-$articleDay $articleHour:${
                            if (articleMinute in 0..9) "0$articleMinute"
                            else articleMinute
                            }"
                        }

                        newsList.add(NewsEntity(articleUrl, articleTitle, articleImg, articleAuthor, articleTime))
                    }
                    // The list is published first, then written under the same key that
                    // getHomeNewsCache reads.
                    launch(Dispatchers.Main) {
                        news.value = newsList
                    }
                    val type = Types.newParameterizedType(List::class.java, NewsEntity::class.java)
                    val newsAdapter = Moshi.Builder().build().adapter<List<NewsEntity>>(type)
                    MMKV.defaultMMKV().putString("home_news", newsAdapter.toJson(newsList))
                } else {
                    Timber.e("not find father node")
                }
            } else {
                Timber.e("request error ${response.message()}")
                response.close()
            }
        } catch (e: Exception) {
            Timber.e("network error message is ${e.message}")
        }
    }
}
