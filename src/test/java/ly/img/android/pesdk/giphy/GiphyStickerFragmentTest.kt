/*
 * Drives GiphyStickerFragment inside HostActivity against the local GiphyServer under Robolectric.
 * Each test starts a fresh host, which clears the server's request log. settle() idles the main
 * looper while loads run on other threads, and pass() advances the looper's clock so the search
 * wait can be timed to the millisecond. Expected ids come from stickerIds(), which reads the same
 * list the server serves.
 */
package ly.img.android.pesdk.giphy

import android.graphics.drawable.BitmapDrawable
import android.os.Looper.getMainLooper
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import androidx.paging.CombinedLoadStates
import androidx.paging.LoadState
import androidx.paging.LoadStates
import androidx.paging.PagingData
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import java.time.Duration
import kotlinx.coroutines.launch
import ly.img.android.pesdk.giphy.HostActivity.Companion.KEY
import ly.img.android.pesdk.giphy.data.Data
import ly.img.android.pesdk.giphy.feed.GiphyStickerFeedAdapter
import ly.img.android.pesdk.giphy.feed.GiphyStickerFragment
import ly.img.android.pesdk.giphy.feed.GiphyStickerSearchFlow
import ly.img.android.pesdk.giphy.feed.LoadStateUpdater
import ly.img.android.pesdk.ui.giphy_sticker.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class GiphyStickerFragmentTest {
    private val server = HostActivity.server
    private lateinit var host: HostActivity
    /**
     * These are getters because each test replaces host and its views.
     */
    private val list get() = view<RecyclerView>(R.id.list)
    private val adapter get() = list.adapter as GiphyStickerFeedAdapter
    private val fragment get() = host.supportFragmentManager.fragments.single() as GiphyStickerFragment

    private fun <T : View> view(id: Int) = host.findViewById<T>(id)
    private fun ids() = adapter.snapshot().items.map { it.id }
    /**
     * Moves the main looper's clock ahead by millis and runs what falls due; other threads get no
     * real time.
     */
    private fun pass(millis: Long) = shadowOf(getMainLooper()).idleFor(Duration.ofMillis(millis))
    private fun searches() = server.requests.filter { "search" in it }.map { it.substringAfter("q=") }.distinct()

    private fun openTrending() {
        host = HostActivity.start()
        // 60 is the first load alone; later appends ask for 20 each.
        settle { adapter.itemCount == 60 }
        assertEquals(stickerIds().take(60), ids())
    }

    @Test
    fun trendingShowsPreviewsAndPagesAsTheListScrolls() {
        openTrending()
        assertTrue(server.requests[0].endsWith("offset=0&limit=60&rating=pg-13&lang=en&api_key=$KEY"))
        val cell = list.getChildAt(0) as ImageView
        settle { cell.drawable != null }
        // Previews come from /img/50/, so the bitmap is 50 px wide whatever the cell size.
        assertEquals(50, (cell.drawable as BitmapDrawable).bitmap.width)
        // Showing the last loaded cell makes Paging append from offset 60, which completes the
        // list.
        list.scrollToPosition(59)
        settle { adapter.itemCount > 60 }
        assertEquals(stickerIds(), ids())
        assertTrue(server.requests[1].contains("offset=60&limit=20"))
    }

    @Test
    fun noKeyOrNoStateHandlerShowsTheToastAndSendsNothing() {
        host = HostActivity.start(apiKey = "")
        // With no condition, settle idles ten times, about 200 ms, so that a stray request has
        // time to show up.
        settle(10)
        val error = host.getString(R.string.valid_giphy_key_error)
        assertEquals(error, ShadowToast.getTextOfLatestToast())
        assertEquals(listOf(0, 0), listOf(adapter.itemCount, server.requests.size))
        ShadowToast.reset()
        // A plain FragmentActivity made no StateHandler, so the tab finds no settings and must
        // show the same toast.
        val other = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        other.supportFragmentManager.beginTransaction().add(android.R.id.content, GiphyStickerFragment()).commitNow()
        assertEquals(error, ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun searchRunsAfterTypingPausesAndBlankBringsTrendingBack() {
        openTrending()
        val search = view<EditText>(R.id.search)
        search.setText("dog")
        pass(300)
        search.setText("cat")
        // Dog is typed at 0 ms and cat at 300. At 499 ms after cat nothing has been sent, and at
        // 500 only cat is, so each change restarts a 500 ms wait.
        pass(499)
        assertEquals(emptyList<String>(), searches())
        pass(1)
        settle { ids() == stickerIds("cat") }
        assertEquals(stickerIds("cat"), ids())
        assertEquals(listOf("cat"), searches())
        // Text of only spaces counts as no query and brings trending back, again with 60 first.
        search.setText("  ")
        settle { adapter.itemCount == 60 }
        assertEquals(stickerIds().take(60), ids())
    }

    @Test
    fun tappingACellHandsTheStickerToTheHost() {
        openTrending()
        // Position 2 holds sticker 2, whose original is served from /img/100/2.png at 100 px.
        list.findViewHolderForAdapterPosition(2)!!.itemView.performClick()
        val picked = host.picked.single()
        assertEquals("${server.url}img/100/2.png", picked.uri.toString())
        assertEquals(100, picked.bitmap!!.width)
    }

    @Test
    fun failedLoadShowsErrorUntilRetryAndEmptySearchNamesTheQuery() {
        // The shared server now rejects the host's key, so the first load fails.
        server.apiKey = "revoked"
        try {
            host = HostActivity.start()
            settle { view<View>(R.id.errorView).isVisible }
        } finally {
            // The key is put back even if the wait fails, since later tests use the same server.
            server.apiKey = KEY
        }
        assertEquals(0, adapter.itemCount)
        view<View>(R.id.retry).performClick()
        settle { adapter.itemCount == 60 }
        assertFalse(view<View>(R.id.errorView).isVisible)
        view<EditText>(R.id.search).setText("zebra")
        pass(500)
        // The zebra search finds nothing, so the empty view shows with the query filled into
        // no_result.
        settle { view<View>(R.id.emptyView).isVisible }
        val emptyText = view<TextView>(R.id.emptyText)
        assertTrue(emptyText.isVisible)
        assertEquals(host.getString(R.string.no_result, "zebra"), emptyText.text.toString())
    }

    @Test
    fun searchFlowPagesResultsAfterItsWaitAndSendsNothingWhenCancelled() {
        openTrending()
        fun run(query: String) = fragment.lifecycleScope.launch { GiphyStickerSearchFlow(query, KEY, "pg-13", "en", fragment).run() }
        val cancelled = run("dog")
        pass(499)
        // The dog flow is cancelled 1 ms before its 500 ms wait ends, so it must send nothing.
        cancelled.cancel()
        run("cat")
        pass(500)
        settle { ids() == stickerIds("cat") }
        assertEquals(stickerIds("cat"), ids())
        assertEquals(listOf("cat"), searches())
    }

    @Test
    fun loadStateUpdaterShowsEmptyOnlyAtTheEndWithNoItemsAndErrorOnlyForRefresh() {
        // An empty key keeps the tab from loading, so only the states given to the updater decide
        // what shows.
        host = HostActivity.start(apiKey = "")
        val search = view<EditText>(R.id.search).apply { setText("owl") }
        val updater = LoadStateUpdater(view(R.id.emptyView), fragment, view(R.id.emptyText), search, view(R.id.errorView))
        val idle = LoadState.NotLoading(false)
        val end = LoadState.NotLoading(true)
        // Gives the updater this refresh and append, with prepend idle, and reports whether the
        // empty and error views show.
        fun shown(refresh: LoadState, append: LoadState): List<Boolean> {
            updater.update(CombinedLoadStates(refresh, idle, append, LoadStates(refresh, idle, append)))
            return listOf(R.id.emptyView, R.id.errorView).map { view<View>(it).isVisible }
        }
        assertEquals(listOf(false, false), shown(LoadState.Loading, idle))
        assertEquals(listOf(true, false), shown(idle, end))
        assertEquals(host.getString(R.string.no_result, "owl"), view<TextView>(R.id.emptyText).text.toString())
        assertEquals(listOf(false, true), shown(LoadState.Error(Exception()), idle))
        val sticker = Gson().fromJson("""{"id":"1","images":{"preview_gif":{"url":""}}}""", Data::class.java)
        fragment.adapter.submitData(fragment.lifecycle, PagingData.from(listOf(sticker)))
        settle { fragment.adapter.itemCount == 1 }
        // With one item, the same end state no longer shows empty.
        assertEquals(listOf(false, false), shown(idle, end))
    }
}
