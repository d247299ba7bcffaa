/*
 * Shows paged stickers as square image cells, filled from the PagingData that is submitted. Each
 * bind resets the recycled cell, points its tap at the original URL and starts a preview download.
 * The sticker id kept in the view's tag decides whether that download may still be shown.
 */
package ly.img.android.pesdk.giphy.feed

import android.net.Uri
import android.view.ViewGroup
import android.widget.ImageView
import androidx.paging.PagingDataAdapter
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import kotlin.concurrent.thread
import ly.img.android.pesdk.backend.decoder.ImageSource
import ly.img.android.pesdk.giphy.data.Data

/**
 * One cell a sticker showing its preview; a tap hands the sticker's original image to the listener.
 */
class GiphyStickerFeedAdapter(
    private val stickerSelectedListener: ((ImageSource) -> Unit)?,
) : PagingDataAdapter<Data, GiphyStickerFeedAdapter.ViewHolder>(DIFF) {

    class ViewHolder(val image: ImageView) : RecyclerView.ViewHolder(image)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        /**
         * Converts 96 dp to pixels: at density 3.0 each square cell is 288 px.
         */
        val size = (96 * parent.resources.displayMetrics.density).toInt()
        return ViewHolder(ImageView(parent.context).apply { layoutParams = ViewGroup.LayoutParams(size, size) })
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val sticker = getItem(position) ?: return
        val image = holder.image
        image.tag = sticker.id
        // Without this, a recycled cell would show the previous sticker until the new preview
        // arrives.
        image.setImageBitmap(null)
        image.setOnClickListener {
            stickerSelectedListener?.invoke(ImageSource.create(Uri.parse(sticker.images.original?.url)))
        }
        // The download runs off the main thread; a cell rebound to another sticker meanwhile drops it.
        thread {
            val bitmap = ImageSource.create(Uri.parse(sticker.images.previewGif?.url)).bitmap
            // post hands the bitmap back to the main thread, which alone may touch views.
            image.post { if (image.tag == sticker.id) image.setImageBitmap(bitmap) }
        }
    }

    companion object {
        private val DIFF = object : DiffUtil.ItemCallback<Data>() {
            // The same id means the same sticker; equal fields mean the cell needs no rebind.
            override fun areItemsTheSame(oldItem: Data, newItem: Data) = oldItem.id == newItem.id

            override fun areContentsTheSame(oldItem: Data, newItem: Data) = oldItem == newItem
        }
    }
}
