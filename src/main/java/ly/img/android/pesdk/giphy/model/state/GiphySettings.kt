/*
 * Holds the Giphy sticker options (API key, content rating and language) as parcelable state built
 * on ImglySettings. CREATOR rebuilds the settings from a Parcel through the same constructor used
 * for new ones.
 */
package ly.img.android.pesdk.giphy.model.state

import android.os.Parcel
import android.os.Parcelable
import java.util.Locale
import ly.img.android.pesdk.backend.model.state.manager.ImglySettings

class GiphySettings @JvmOverloads constructor(parcel: Parcel? = null) : ImglySettings(parcel) {

    var apiKey by value<String?>(null)
    var rating by value<String?>(null)
    /**
     * Defaults to the device locale's language code, read when the settings object is constructed.
     */
    var language by value<String?>(Locale.getDefault().language)

    override fun clone(): Any {
        return super.clone()
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<GiphySettings> =
            object : Parcelable.Creator<GiphySettings> {
                override fun createFromParcel(source: Parcel): GiphySettings {
                    return GiphySettings(source)
                }

                override fun newArray(size: Int): Array<GiphySettings?> {
                    return arrayOfNulls(size)
                }
            }
    }
}
