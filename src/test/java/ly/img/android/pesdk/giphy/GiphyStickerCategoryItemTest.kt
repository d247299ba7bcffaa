/*
 * Checks the Giphy category item. Without a preview it draws the Giphy icon that suits the light
 * or dark theme, at the asked width. With a preview, the preview wins and survives a parcel along
 * with the id, fragment class and name.
 */
package ly.img.android.pesdk.giphy

import android.graphics.Bitmap
import android.graphics.Color
import android.os.Parcel
import ly.img.android.PESDK
import ly.img.android.pesdk.backend.decoder.ImageSource
import ly.img.android.pesdk.giphy.feed.GiphyStickerFragment
import ly.img.android.pesdk.giphy.panels.items.GiphyStickerCategoryItem
import ly.img.android.pesdk.ui.giphy_sticker.R
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
class GiphyStickerCategoryItemTest {
    @Before
    fun setUp() = PESDK.init(RuntimeEnvironment.getApplication())

    /**
     * Red channel of the centre pixel, which tells the dark icon from the light one.
     */
    private fun Bitmap.centre() = Color.red(getPixel(width / 2, height / 2))

    @Test
    fun lightBackgroundGetsTheDarkIconAtTheAskedWidth() {
        val thumbnail = GiphyStickerCategoryItem("Giphy").getThumbnailBitmap(30)!!
        assertEquals(30, thumbnail.width)
        assertEquals(40, thumbnail.centre())
    }

    @Test
    @Config(qualifiers = "night")
    fun darkBackgroundGetsTheLightIcon() {
        // The night qualifier turns on dark mode, where the light icon is expected.
        assertEquals(240, GiphyStickerCategoryItem(R.string.no_result).getThumbnailBitmap(30)!!.centre())
    }

    @Test
    fun previewWinsAndSurvivesAParcel() {
        val item = GiphyStickerCategoryItem("Giphy", ImageSource.create(R.drawable.imgly_giphy_icon_light))
        val parcel = Parcel.obtain().apply { item.writeToParcel(this, 0); setDataPosition(0) }
        val copy = GiphyStickerCategoryItem.CREATOR.createFromParcel(parcel)
        assertEquals(listOf(GiphyStickerCategoryItem.ID, GiphyStickerFragment::class.java, "Giphy"), listOf(copy.id, copy.fragmentClass, copy.name))
        assertEquals(48, copy.getThumbnailBitmap(30)!!.width)
    }
}
