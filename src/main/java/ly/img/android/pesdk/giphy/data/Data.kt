/*
 * A Giphy sticker as Gson reads it: its id and renditions.
 */
package ly.img.android.pesdk.giphy.data

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class Data(
    @SerializedName("id") val id: String,
    @SerializedName("images") val images: Images
)
