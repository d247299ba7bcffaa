/*
 * Builds a fresh search paging source with a fixed query and settings each time Paging asks, since
 * a PagingSource can't be reused after invalidation.
 */
package ly.img.android.pesdk.giphy.feed

import androidx.paging.PagingSource
import ly.img.android.pesdk.giphy.data.Data
import ly.img.android.pesdk.giphy.network.GiphyAPI

class SearchSourceFactory(
    private val query: String,
    private val apiKey: String,
    private val rating: String,
    private val language: String,
) : () -> PagingSource<Int, Data> {
    override fun invoke(): PagingSource<Int, Data> =
        GiphyStickerSearchPagingSource(GiphyAPI.retrofitApiService, query, apiKey, rating, language)
}
