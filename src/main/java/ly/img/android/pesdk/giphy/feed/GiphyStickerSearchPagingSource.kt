/*
 * Pages Giphy sticker search results for one query with the same key-to-offset scheme as the
 * trending source. Only the endpoint call sits inside the try, so building the page happens
 * outside it.
 */
package ly.img.android.pesdk.giphy.feed

import androidx.paging.PagingSource
import androidx.paging.PagingState

import ly.img.android.pesdk.giphy.data.Data
import ly.img.android.pesdk.giphy.network.ApiService.PAGINATION_LIMIT
import ly.img.android.pesdk.giphy.network.GiphyEndpoints

class GiphyStickerSearchPagingSource(
    private val giphyEndpoints: GiphyEndpoints,
    private val query: String,
    private val key: String,
    private val rating: String?,
    private val language: String?
) : PagingSource<Int, Data>() {
    override fun getRefreshKey(state: PagingState<Int, Data>): Int? =
        null

    override suspend fun load(params: LoadParams<Int>): LoadResult<Int, Data> {
        val currentIndex = params.key ?: 0
        // Key 0 or null maps to offset 0, and key n starts at n times PAGINATION_LIMIT.
        val startIndex = currentIndex * PAGINATION_LIMIT
        val responseData = try {
            giphyEndpoints.searchStickers(
                startIndex,
                params.loadSize,
                rating,
                language,
                key,
                query
            )?.data ?: emptyList()
        } catch (exception: Exception) {
            return LoadResult.Error(exception)
        }
        // If loadSize is three limits, key 0 gives nextKey 3. An empty result stops paging.
        return LoadResult.Page(
            data = responseData,
            prevKey = null,
            nextKey = if (responseData.isEmpty()) null else currentIndex + params.loadSize / PAGINATION_LIMIT
        )
    }
}
