package ly.img.android.pesdk.giphy.data

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * The renditions that the feed shows and hands on carry their URL; the others are not read.
 */
@Keep
data class Original(@SerializedName("url") val url: String?)

/**
 * url is nullable because Gson leaves it null when the response omits it.
 */
@Keep
data class PreviewGif(@SerializedName("url") val url: String?)

/**
 * These declare no fields, so Gson fills nothing in them even when the response carries that
 * rendition.
 */
@Keep class Downsized
@Keep class DownsizedLarge
@Keep class DownsizedMedium
@Keep class DownsizedSmall
@Keep class DownsizedStill
@Keep class FixedHeight
@Keep class FixedHeightDownsampled
@Keep class FixedHeightSmall
@Keep class FixedHeightSmallStill
@Keep class FixedHeightStill
@Keep class FixedWidth
@Keep class FixedWidthDownsampled
@Keep class FixedWidthSmall
@Keep class FixedWidthSmallStill
@Keep class FixedWidthStill
@Keep class Hd
@Keep class OriginalMp4
@Keep class OriginalStill
@Keep class Preview
@Keep class PreviewWebp
@Keep class WStill
