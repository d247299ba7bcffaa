package ly.img.android.pesdk.giphy.network

import ly.img.android.pesdk.giphy.data.GiphyData
import retrofit2.http.GET
import retrofit2.http.Query

/**
 * Giphy network endpoints.
 */
interface GiphyEndpoints {

  /**
   * Loads trending stickers from Giphy `https://api.giphy.com/v1/stickers/trending`.
   */
  @GET("v1/stickers/trending")
  suspend fun getTrendingStickerFeed(
    @Query("offset") offset: Int,
    @Query("limit") limit: Int,
    @Query("rating") rating: String?,
    @Query("lang") lang: String?,
    @Query("api_key") key: String
  ): GiphyData?

  /**
   * Searches stickers on Giphy `https://api.giphy.com/v1/stickers/search`.
   */
  @GET("v1/stickers/search")
  suspend fun searchStickers(
    @Query("offset") offset: Int,
    @Query("limit") limit: Int,
    @Query("rating") rating: String?,
    @Query("lang") lang: String?,
    @Query("api_key") key: String,
    @Query("q") query: String
  ): GiphyData?
}
