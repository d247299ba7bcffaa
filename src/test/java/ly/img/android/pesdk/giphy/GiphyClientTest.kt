/*
 * Calls both paging sources directly against the local GiphyServer and checks page keys, page
 * contents, parsed renditions and how failed requests come back.
 */
package ly.img.android.pesdk.giphy

import androidx.paging.PagingSource.LoadParams
import androidx.paging.PagingSource.LoadResult
import kotlinx.coroutines.runBlocking
import ly.img.android.pesdk.giphy.HostActivity.Companion.KEY
import ly.img.android.pesdk.giphy.feed.GiphyStickerPagingSource
import ly.img.android.pesdk.giphy.feed.GiphyStickerSearchPagingSource
import ly.img.android.pesdk.giphy.network.GiphyAPI
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class GiphyClientTest {
    /**
     * Reading HostActivity.server starts the server and sets giphy.url before GiphyAPI is first
     * used.
     */
    private val api = HostActivity.server.let { GiphyAPI.retrofitApiService }

    @Test
    fun pagingKeysCountBlocksOf20AndAnEmptyPageEndsPaging() = runBlocking {
        val search = GiphyStickerSearchPagingSource(api, "a", KEY, "pg-13", "en")
        // Key 1 with load size 20 means offset 20, so the page holds the 21st to 40th stickers
        // whose title has "a", and nextKey is 2.
        val page = search.load(LoadParams.Append(1, 20, false)) as LoadResult.Page
        assertEquals(stickerIds("a").drop(20).take(20), page.data.map { it.id })
        assertEquals(2, page.nextKey)
        val images = page.data[0].images
        // The server gives the still PNG as the loop, so mp4 and original share one URL.
        assertEquals(images.original!!.url, images.looping!!.mp4)
        assertTrue(images.looping!!.mp4Size!!.toInt() > 0)
        val trending = GiphyStickerPagingSource(api, KEY, "pg-13", "en")
        // Key 4 starts at offset 80, beyond every sticker the rating admits, and that empty page
        // gives a null nextKey.
        assertNull((trending.load(LoadParams.Append(4, 20, false)) as LoadResult.Page).nextKey)
    }

    @Test
    fun failedRequestsBecomeErrors() = runBlocking {
        val sources = listOf(GiphyStickerPagingSource(api, "wrong", null, null), GiphyStickerSearchPagingSource(api, "a", "wrong", null, null))
        for (source in sources) assertTrue(source.load(LoadParams.Refresh(null, 20, false)) is LoadResult.Error)
    }
}
