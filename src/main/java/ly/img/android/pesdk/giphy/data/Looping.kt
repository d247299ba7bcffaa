/*
 * Holds the mp4 and mp4_size strings read by Gson, each null when its key is absent.
 */
package ly.img.android.pesdk.giphy.data

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class Looping(
    @SerializedName("mp4") val mp4: String?,
    @SerializedName("mp4_size") val mp4Size: String?
)
