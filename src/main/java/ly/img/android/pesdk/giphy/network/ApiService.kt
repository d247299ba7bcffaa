/*
 * Builds one shared Retrofit instance for Giphy requests. It uses an OkHttp client with 30-second
 * connect, read and write timeouts and Gson response conversion, against a base URL that the
 * giphy.url system property can override.
 */
package ly.img.android.pesdk.giphy.network

import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

object ApiService {
  private val GIPHY_URL = System.getProperty("giphy.url", "https://api.giphy.com/")
  const val PAGINATION_LIMIT = 20
  const val TIME_OUT_SECONDS = 30L

  private val client = OkHttpClient.Builder()
    .connectTimeout(TIME_OUT_SECONDS, TimeUnit.SECONDS)
    .readTimeout(TIME_OUT_SECONDS, TimeUnit.SECONDS)
    .writeTimeout(TIME_OUT_SECONDS, TimeUnit.SECONDS)

  val retrofit: Retrofit = Retrofit.Builder()
    .baseUrl(GIPHY_URL)
    .addConverterFactory(GsonConverterFactory.create())
    .client(client.build())
    .build()
}
