package ly.img.android.pesdk.giphy

import androidx.recyclerview.widget.RecyclerView
import ly.img.android.pesdk.giphy.feed.GiphyStickerFeedAdapter
import ly.img.android.pesdk.ui.giphy_sticker.R
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The start: the host opens the Giphy tab against the stand-in server; this prints what the tab
 * lists, then picks the first sticker. Run with `mvn test -Dtest=GiphyStickerExample`.
 */
@RunWith(RobolectricTestRunner::class)
class GiphyStickerExample {
    @Test
    fun run() {
        val list = HostActivity.start().findViewById<RecyclerView>(R.id.list)
        val adapter = list.adapter as GiphyStickerFeedAdapter
        // The first page loads on other threads, so wait until it arrives.
        settle { adapter.itemCount > 0 }
        println("\nGiphy tab lists ${adapter.itemCount} trending stickers:")
        adapter.snapshot().items.forEach { println("sticker ${it.id}: ${it.images.previewGif?.url}") }
        // Clicking the first cell sends its sticker to the host's listener, which prints it.
        list.findViewHolderForAdapterPosition(0)?.itemView?.performClick()
    }
}
