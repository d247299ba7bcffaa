/*
 * Shows or hides the sticker list's empty and error views from the adapter's combined load states.
 */
package ly.img.android.pesdk.giphy.feed

import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView

import androidx.paging.CombinedLoadStates
import androidx.paging.LoadState

import ly.img.android.pesdk.ui.giphy_sticker.R

class LoadStateUpdater(
    private val emptyView: LinearLayout,
    private val fragment: GiphyStickerFragment,
    private val emptyText: TextView,
    private val searchBox: EditText,
    private val errorView: LinearLayout
) {

    fun update(loadState: CombinedLoadStates) {
        // Counts as empty only when appending has stopped at the end of pagination and the adapter
        // holds no items, so a running load never shows it.
        val isEmpty = loadState.append is LoadState.NotLoading
                && loadState.append.endOfPaginationReached
                && fragment.adapter.itemCount < 1
        emptyView.visibility = if (isEmpty) View.VISIBLE else View.GONE
        emptyText.text = fragment.resources.getString(R.string.no_result, searchBox.text.toString())
        // Only a refresh error shows the error view, and a failed append leaves it hidden.
        errorView.visibility = if (loadState.refresh is LoadState.Error) View.VISIBLE else View.GONE
    }
}
