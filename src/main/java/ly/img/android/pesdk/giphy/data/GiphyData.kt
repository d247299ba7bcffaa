/*
 * A Giphy response as Gson reads it: the stickers under "data".
 */
package ly.img.android.pesdk.giphy.data

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class GiphyData(
    @SerializedName("data") val data: List<Data>
)
