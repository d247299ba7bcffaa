// Stands in for the host editor's ImageSource: an image from a drawable resource or a URL, decoded
// for real (a URL is downloaded).
package ly.img.android.pesdk.backend.decoder

import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.DrawableRes
import java.net.URL
import kotlin.math.roundToInt
import ly.img.android.PESDK

class ImageSource private constructor(@DrawableRes private val resId: Int, val uri: Uri?) : Parcelable {

    /** The whole image, or null when it can't be had. */
    val bitmap: Bitmap?
        get() = runCatching {
            if (uri == null) BitmapFactory.decodeResource(getResources(), resId)
            else URL(uri.toString()).openStream().use(BitmapFactory::decodeStream)
        }.getOrNull()

    /** The image scaled to width x height, or, unless exact, to fit in them keeping its aspect. */
    fun getBitmap(width: Int, height: Int, exact: Boolean): Bitmap? = bitmap?.let {
        val scale = minOf(width.toFloat() / it.width, height.toFloat() / it.height)
        if (exact) Bitmap.createScaledBitmap(it, width, height, true)
        else Bitmap.createScaledBitmap(it, (it.width * scale).roundToInt(), (it.height * scale).roundToInt(), true)
    }

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(resId)
        dest.writeParcelable(uri, flags)
    }

    companion object {
        @JvmStatic
        fun create(@DrawableRes resId: Int) = ImageSource(resId, null)

        @JvmStatic
        fun create(uri: Uri) = ImageSource(0, uri)

        @JvmStatic
        fun getResources(): Resources = PESDK.getAppContext().resources

        @JvmField
        val CREATOR = object : Parcelable.Creator<ImageSource> {
            override fun createFromParcel(source: Parcel) =
                ImageSource(source.readInt(), source.readParcelable(Uri::class.java.classLoader))

            override fun newArray(size: Int) = arrayOfNulls<ImageSource>(size)
        }
    }
}
