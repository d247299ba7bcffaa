/*
 * Creates the Retrofit proxy for GiphyEndpoints lazily, on first access.
 */
package ly.img.android.pesdk.giphy.network

object GiphyAPI {
  val retrofitApiService: GiphyEndpoints by lazy {
    ApiService.retrofit.create(GiphyEndpoints::class.java)
  }
}
