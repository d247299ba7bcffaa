/*
 * Defines the sticker category that opens GiphyStickerFragment under a fixed ID. When no thumbnail
 * source is set, the luminance of the background color picks the Giphy icon: the light icon over a
 * dark background and the dark icon over a light one. CREATOR restores instances from a Parcel.
 */
package ly.img.android.pesdk.giphy.panels.items

import android.graphics.Bitmap
import android.graphics.Color
import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.StringRes
import androidx.core.content.res.ResourcesCompat
import kotlin.math.roundToInt
import ly.img.android.PESDK
import ly.img.android.pesdk.backend.decoder.ImageSource
import ly.img.android.pesdk.giphy.feed.GiphyStickerFragment
import ly.img.android.pesdk.ui.giphy_sticker.R
import ly.img.android.pesdk.ui.panels.item.CustomStickerCategoryItem

class GiphyStickerCategoryItem : CustomStickerCategoryItem {

  private var lightIcon = ImageSource.create(R.drawable.imgly_giphy_icon_light)
  private var darkIcon = ImageSource.create(R.drawable.imgly_giphy_icon_dark)

  /*
   * ================= Has Thumbnail ====================================================================
   */

  override fun hasStaticThumbnail(): Boolean {
    return false
  }

  /**
   * Delegates with maxWidth 1, which becomes both the width and height if a fallback icon is
   * loaded.
   */
  override fun getThumbnailBitmap(): Bitmap? {
    return getThumbnailBitmap(1)
  }

  override fun getThumbnailBitmap(maxWidth: Int): Bitmap? {
    val thumbnailSource = thumbnailSource
    // A set thumbnail source takes precedence and is returned without using maxWidth.
    if (thumbnailSource != null) return thumbnailSource.bitmap

    val isDarkTheme: Boolean = isDarkTheme(
      ResourcesCompat.getColor(
        ImageSource.getResources(),
        R.color.imgly_background_color,
        PESDK.getAppContext().theme
      )
    )

    return if (isDarkTheme)
      lightIcon.getBitmap(maxWidth, maxWidth, false)
    else
      darkIcon.getBitmap(maxWidth, maxWidth, false)
  }

  // Relative luminance of the color in the range 0..1
  private fun isDarkTheme(color: Int): Boolean {
    // Weights red, green and blue by 0.2126, 0.7152 and 0.0722, then scales to 0..1. For example,
    // a background of (18, 18, 18) gives 18/255 ≈ 0.07.
    val luminance =
      (0.2126f * Color.red(color) + 0.7152f * Color.green(
        color
      ) + 0.0722f * Color.blue(color)).roundToInt() / 255f

    // A gray of 128 gives about 0.502, so it counts as light and the dark icon is shown.
    return luminance < 0.5
  }

  @JvmOverloads
  constructor(@StringRes name: Int, previewSource: ImageSource? = null) :
    super(ID, GiphyStickerFragment::class.java, name, previewSource)

  @JvmOverloads
  constructor(name: String = "giphy", previewSource: ImageSource? = null) :
    super(ID, GiphyStickerFragment::class.java, name, previewSource)
  constructor(parcel: Parcel) : super(parcel)

  companion object {
    const val ID = "imgly_sticker_category_giphy"

    @JvmField
    val CREATOR = object : Parcelable.Creator<GiphyStickerCategoryItem> {
      override fun createFromParcel(parcel: Parcel): GiphyStickerCategoryItem {
        return GiphyStickerCategoryItem(parcel)
      }

      override fun newArray(size: Int): Array<GiphyStickerCategoryItem?> {
        return arrayOfNulls(size)
      }
    }
  }
}
