/*
 * Tests the home news list, which is fetched from an HTTP page the test serves on local port 80
 * and cached in MMKV under "home_news". The first test runs a separate Java process serving a
 * fixed page file, checks the rows and opens the first one in NewsDetailActivity. It then stops
 * that server and checks that a new MainActivity and a refetch still show the cached list. The
 * second test serves HTML from an in-process HttpServer, checks how each layout parses, and checks
 * that empty, partial or failing pages keep both the list and the cache. The third checks that
 * rebinding a row clears its image.
 */
package cn.velmedex.baby.ui.home;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.arch.lifecycle.ViewModelProviders;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.webkit.WebView;
import android.widget.ImageView;

import com.sun.net.httpserver.HttpServer;
import com.tencent.mmkv.MMKV;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.net.InetSocketAddress;
import java.time.Duration;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.util.Arrays;
import java.util.List;

import cn.velmedex.baby.AppTest;
import cn.velmedex.baby.R;
import cn.velmedex.baby.entity.NewsEntity;
import cn.velmedex.baby.ui.main.MainActivity;
import cn.velmedex.baby.ui.news_detail.NewsDetailActivity;
import kotlinx.coroutines.experimental.Deferred;

public class NewsTest extends AppTest {
    static final String FIRST = "孕早期补充叶酸，这些细节准妈妈要知道";

    @Before
    public void setDueDate() {
        // Gives the home page a due date before each test starts MainActivity.
        db.getOpenHelper().getWritableDatabase().execSQL(
                "insert into ExpectedEntity(expectedYear, expectedMonth, expectedDay) values(2030, 1, 1)");
    }

    @Test
    public void fetchedNewsShowOpenAndStayCachedWhenTheSiteIsDown() throws Exception {
        // Uses the java binary of the running JVM to launch the page server directly from its
        // source file.
        String java = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
        Process site = new ProcessBuilder(java, "stubs/news/NewsSite.java", "80", "stubs/news/news.txt")
                .redirectErrorStream(true).start();
        try {
            // Reading the first output line blocks until the process prints, so the line marks the
            // server as ready. Because stderr is merged into it, a startup error becomes the
            // assertion message.
            String line = new BufferedReader(new InputStreamReader(site.getInputStream())).readLine();
            assertTrue(line, line.startsWith("news stand-in"));
            MainActivity main = start(MainActivity.class);
            RecyclerView list = shownNews(main);
            assertEquals("健康孕育", text(list.getChildAt(0), R.id.news_author));
            // The cache must hold a title from the served page before the server goes down.
            waitUntil(() -> MMKV.defaultMMKV().getString("home_news", "").contains("产检时间表"));

            list.getChildAt(0).performClick();
            Intent intent = shadowOf(main).getNextStartedActivity();
            NewsDetailActivity detail = Robolectric.buildActivity(NewsDetailActivity.class, intent).setup().get();
            assertEquals(FIRST, text(detail, R.id.news_detail_title));
            WebView web = detail.findViewById(R.id.news_detail_web);
            // The detail screen loads the tapped item's link in its WebView.
            assertEquals("http://baobao.sohu.com/a/1", shadowOf(web).getLastLoadedUrl());
        } finally {
            site.destroy();
            // Waiting for the process to exit frees the port, so the later fetch really finds no
            // server.
            site.waitFor();
        }
        // A fresh activity must show the cached list, and an explicit refetch against the stopped
        // server must leave it showing.
        MainActivity again = start(MainActivity.class);
        shownNews(again);
        Deferred<?> fetch = viewModel(again).getSohuNews();
        waitUntil(fetch::isCompleted);
        shownNews(again);
    }

    @Test
    public void parsesBothImageLayoutsAndKeepsTheListWhenAPageAddsNothing() throws Exception {
        // Epoch milliseconds for 9:05 local time, which the list should render as month-day
        // hour:minute with no zero padding.
        long time = LocalDateTime.of(2024, 3, 7, 9, 5).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli();
        // Three boxes: a picture group, of which only the first image is used; a single-picture
        // layout; and a box with no picture, author or time.
        String[] page = {"<div class='news-box'><h4><a href='//n/1'>多图</a></h4><div class='pic-group clear'>"
                + "<div class='img-do'><a><img src='//n/1.png'></a></div><div class='img-do'><a><img src='//n/2.png'></a></div></div>"
                + "<span class='name'>甲</span><span class='time' data-val='" + time + "'></span></div>"
                + "<div class='news-box'><h4><a href='//n/2'>单图</a></h4><div class='pic img-do left'><a><img src='//n/3.png'></a></div></div>"
                + "<div class='news-box'><h4><a href='//n/3'>无图</a></h4></div>"};
        // One-element arrays let the handler lambda read the body and status the loop changes
        // later.
        int[] status = {200};
        HttpServer server = HttpServer.create(new InetSocketAddress(80), 0);
        server.createContext("/", exchange -> {
            byte[] body = page[0].getBytes(UTF_8);
            exchange.sendResponseHeaders(status[0], body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        try {
            HomeViewModel vm = viewModel(start(MainActivity.class));
            waitUntil(() -> vm.getNews().getValue() != null);
            List<NewsEntity> news = vm.getNews().getValue();
            assertEquals(new NewsEntity("//n/1", "多图", "//n/1.png", "甲", "3-7 9:05"), news.get(0));
            assertEquals("//n/3.png", news.get(1).getImageUrl());
            // Missing parts parse as empty strings, not null.
            assertEquals(new NewsEntity("//n/3", "无图", "", "", ""), news.get(2));
            waitUntil(() -> MMKV.defaultMMKV().getString("home_news", "").contains("无图"));
            String cache = MMKV.defaultMMKV().getString("home_news", "");

            String good = page[0];
            // Three bad responses: a list with no boxes, the good page plus an empty box, and the
            // good page sent with status 500.
            String[] bodies = {"<div class='news-list'></div>", good + "<div class='news-box'></div>", good};
            for (int i = 0; i < bodies.length; i++) {
                page[0] = bodies[i];
                // Only the last body is sent with status 500.
                status[0] = i == 2 ? 500 : 200;
                Deferred<?> fetch = vm.getSohuNews();
                waitUntil(fetch::isCompleted);
                idle();
                // assertSame requires the same list object, so a bad page must not replace the
                // LiveData value at all.
                assertSame(news, vm.getNews().getValue());
                assertEquals(cache, MMKV.defaultMMKV().getString("home_news", ""));
            }
        } finally {
            server.stop(0);
        }
    }

    private static RecyclerView shownNews(MainActivity main) {
        RecyclerView list = main.findViewById(R.id.home_baby_news);
        // Waits for all five rows, then idles 100 ms so they are laid out before child 0 is read.
        waitUntil(() -> list.getAdapter().getItemCount() == 5);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(FIRST, text(list.getChildAt(0), R.id.news_title));
        return list;
    }

    private static HomeViewModel viewModel(MainActivity main) {
        for (Fragment f : main.getSupportFragmentManager().getFragments())
            if (f instanceof HomeFragment) return ViewModelProviders.of(f).get(HomeViewModel.class);
        // Fails the test when MainActivity holds no HomeFragment.
        throw new AssertionError("no home");
    }

    @Test
    public void recycledRowWithoutImageNoLongerShowsThePreviousOne() {
        // The activity only supplies a parent view for the holder.
        RecyclerView list = start(MainActivity.class).findViewById(R.id.home_baby_news);
        NewsAdapter adapter = new NewsAdapter();
        adapter.setData(Arrays.asList(new NewsEntity("//n/1", "有图", "//n/1.png", "", ""),
                new NewsEntity("//n/2", "无图", "", "", "")));
        NewsAdapter.ViewHolder holder = adapter.createViewHolder(list, 0);
        adapter.bindViewHolder(holder, 0);
        ImageView image = holder.itemView.findViewById(R.id.news_img);
        // Simulates the first item's image arriving after binding.
        image.setImageDrawable(new ColorDrawable(0xFFFF0000)); // the first item's image has arrived
        adapter.bindViewHolder(holder, 1);
        // Binding a row with an empty image URL must clear whatever the recycled view showed.
        assertNull(image.getDrawable());
    }
}
