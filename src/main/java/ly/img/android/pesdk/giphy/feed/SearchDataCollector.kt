/*
 * Hands each PagingData to the fragment's adapter; submitData suspends until a newer one replaces
 * it.
 */
package ly.img.android.pesdk.giphy.feed

import androidx.paging.PagingData
import ly.img.android.pesdk.giphy.data.Data

class SearchDataCollector(private val fragment: GiphyStickerFragment) : suspend (PagingData<Data>) -> Unit {
    override suspend fun invoke(pagingData: PagingData<Data>) = fragment.adapter.submitData(pagingData)
}
