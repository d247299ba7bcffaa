// Stands in for the host editor's sticker category entry: an id, the fragment class that the host
// opens as the category's tab, a name (text or string resource) and an optional preview.
package ly.img.android.pesdk.ui.panels.item

import android.graphics.Bitmap
import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.StringRes
import ly.img.android.PESDK
import ly.img.android.pesdk.backend.decoder.ImageSource
import ly.img.android.pesdk.ui.sticker.custom.CustomStickersFragment

open class CustomStickerCategoryItem private constructor(
    val id: String,
    val fragmentClass: Class<out CustomStickersFragment>,
    @StringRes private val nameRes: Int,
    private val nameText: String?,
    val thumbnailSource: ImageSource?,
) : Parcelable {

    constructor(id: String, fragmentClass: Class<out CustomStickersFragment>, @StringRes name: Int, previewSource: ImageSource?) :
        this(id, fragmentClass, name, null, previewSource)

    constructor(id: String, fragmentClass: Class<out CustomStickersFragment>, name: String, previewSource: ImageSource?) :
        this(id, fragmentClass, 0, name, previewSource)

    @Suppress("UNCHECKED_CAST")
    protected constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        Class.forName(parcel.readString()!!) as Class<out CustomStickersFragment>,
        parcel.readInt(),
        parcel.readString(),
        parcel.readParcelable(ImageSource::class.java.classLoader),
    )

    val name: String get() = nameText ?: PESDK.getAppContext().getString(nameRes)

    open fun hasStaticThumbnail() = true

    open fun getThumbnailBitmap(): Bitmap? = thumbnailSource?.bitmap

    open fun getThumbnailBitmap(maxWidth: Int): Bitmap? = thumbnailSource?.getBitmap(maxWidth, maxWidth, false)

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(id)
        dest.writeString(fragmentClass.name)
        dest.writeInt(nameRes)
        dest.writeString(nameText)
        dest.writeParcelable(thumbnailSource, flags)
    }
}
