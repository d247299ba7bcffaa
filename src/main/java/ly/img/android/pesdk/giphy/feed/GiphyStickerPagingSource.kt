/*
 * Pages Giphy trending stickers for the Paging library by turning integer page keys into API
 * offsets. A null response gives an empty, final page, and any exception gives an error result.
 */
package ly.img.android.pesdk.giphy.feed

import androidx.paging.PagingSource
import androidx.paging.PagingState

import ly.img.android.pesdk.giphy.data.Data
import ly.img.android.pesdk.giphy.network.ApiService.PAGINATION_LIMIT
import ly.img.android.pesdk.giphy.network.GiphyEndpoints

class GiphyStickerPagingSource(
    private val giphyEndpoints: GiphyEndpoints,
    private val key: String,
    private val rating: String?,
    private val language: String?,
) : PagingSource<Int, Data>() {
    override suspend fun load(params: LoadParams<Int>): LoadResult<Int, Data> {
        // A null key, on first load or refresh, means page 0, and each page starts at page times
        // PAGINATION_LIMIT.
        val currentIndex = params.key ?: 0
        val startIndex = currentIndex * PAGINATION_LIMIT
        return try {
            val responseData = giphyEndpoints
                .getTrendingStickerFeed(
                    startIndex,
                    params.loadSize,
                    rating,
                    language,
                    key
                )?.data ?: emptyList()

            // Division binds before addition, so a load of three limits' worth from key 0 gives
            // nextKey 3. An empty page ends paging, and prevKey stays null, so paging only goes
            // forward.
            LoadResult.Page(
                data = responseData,
                prevKey = null,
                nextKey = if (responseData.isEmpty()) null else currentIndex + params.loadSize / PAGINATION_LIMIT
            )
        } catch (e: Exception) {
            LoadResult.Error(e)
        }
    }

    override fun getRefreshKey(state: PagingState<Int, Data>): Int? =
        null
}
