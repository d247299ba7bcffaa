/*
 * Runs one debounced sticker search: after the delay it builds a Pager over a search source
 * factory and passes each PagingData it emits to a collector bound to the fragment.
 */
package ly.img.android.pesdk.giphy.feed

import androidx.paging.Pager
import androidx.paging.PagingConfig
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.collectLatest
import ly.img.android.pesdk.giphy.network.ApiService.PAGINATION_LIMIT

class GiphyStickerSearchFlow(
    private val query: String,
    private val apiKey: String,
    private val rating: String,
    private val language: String,
    private val fragment: GiphyStickerFragment
) {

    suspend fun run() {
        // Wait for the user to stop typing before starting the search
        delay(GiphyStickerFragment.DEBOUNCE_DELAY_MS)
        val config = PagingConfig(pageSize = PAGINATION_LIMIT, enablePlaceholders = false)
        val pager = Pager(
            config = config,
            pagingSourceFactory = SearchSourceFactory(
                query,
                apiKey,
                rating,
                language,
            )
        )
        // collectLatest drops work on an older PagingData once a newer one is emitted.
        pager.flow.collectLatest(SearchDataCollector(fragment))
    }
}
